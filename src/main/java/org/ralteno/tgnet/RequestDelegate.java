package org.ralteno.tgnet;

/**
 * Gets either a response or an error; the other one is null.
 */
public interface RequestDelegate {
    void run(TLObject response, TLError error);
}
