/*
 * A static hook that takes a group-create delegate and a chat; calling it changes nothing.
 */
package org.ralteno.ui;

import org.ralteno.tgnet.TLChat;

public final class GroupCreateHelper {
    public static void handleGroupCreated(GroupCreateActivity.GroupCreateDelegate listener, TLChat chat) {
    }
}
