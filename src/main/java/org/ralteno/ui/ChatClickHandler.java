package org.ralteno.ui;

/**
 * Delegate for the chat list: a tap selects the chat, while dismiss and retry do nothing.
 */
class ChatClickHandler implements ChatSelectView.Delegate {
    final ChatSelectActivity owner;

    ChatClickHandler(ChatSelectActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onChatClick(ChatSelectView cell, int position) {
        // The tapped row's position picks the chat from the list that the owner shows.
        this.owner.onChatSelected(this.owner.chats.get(position), cell);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onRetry() {
    }
}
