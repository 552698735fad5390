/*
 * A network-layer error, given to RequestDelegate, with its code and text.
 */
package org.ralteno.tgnet;

public class TLError {
    public int code;
    public String text;
}
