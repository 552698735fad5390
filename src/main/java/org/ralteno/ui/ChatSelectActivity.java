/*
 * Builds a ChatSelectView over a copy of the current account's chats, sorted by id, with a
 * ChatClickHandler as its delegate. onChatSelected stores the chat that getSelectedChat returns.
 */
package org.ralteno.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import org.ralteno.tgnet.TLChat;
import org.ralteno.ui.ActionBar.BaseFragment;

/**
 * Lists the known chats by id; a tap goes through ChatClickHandler and the chosen chat is kept.
 */
public class ChatSelectActivity extends BaseFragment {

    private TLChat selectedChat;
    ArrayList<TLChat> chats;

    @Override
    public View createView(Context context) {
        // Copying the values into a list gives a fixed order, so the position a row reports
        // indexes chats directly.
        chats = new ArrayList<>(getMessagesController().chats.values());
        chats.sort((a, b) -> Long.compare(a.id, b.id));

        ChatSelectView chatSelectView = new ChatSelectView(context);
        chatSelectView.setDelegate(new ChatClickHandler(this));
        chatSelectView.setChats(chats);

        fragmentView = chatSelectView;
        return fragmentView;
    }

    public void onChatSelected(TLChat chat, ChatSelectView view) {
        selectedChat = chat;
    }

    public TLChat getSelectedChat() {
        return selectedChat;
    }
}
