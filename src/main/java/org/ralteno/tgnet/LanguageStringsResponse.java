package org.ralteno.tgnet;

import java.util.ArrayList;

/**
 * The answer to a LangPackRequest: the strings found, keys without a string left out.
 */
public class LanguageStringsResponse extends TLObject {
    public ArrayList<LanguageString> strings = new ArrayList<>();
}
