package org.ralteno.tgnet;

import java.util.ArrayList;

/**
 * Asks for the strings with these keys in the language langCode.
 */
public class LangPackRequest extends TLObject {
    public String langCode;
    public ArrayList<String> keys = new ArrayList<>();
}
