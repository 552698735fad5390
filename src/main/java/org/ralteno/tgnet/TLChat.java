/*
 * A chat with the id that keys MessagesController.chats, and its title.
 */
package org.ralteno.tgnet;

public class TLChat extends TLObject {
    public long id;
    public String title;
}
