/*
 * One string of a language pack: its key and its text.
 */
package org.ralteno.tgnet;

public class LanguageString extends TLObject {
    public String key;
    public String value;
}
