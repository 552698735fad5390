package org.ralteno.tgnet;

/**
 * Base type of the requests and responses of the network layer.
 */
public class TLObject {
}
