/*
 * Shows one text row per chat in a vertical list inside a ScrollView, and turns a tap into a
 * Delegate.onChatClick call carrying the row's index. setChats rebuilds every row each time it is
 * called. The delegate can be set before or after, since each tap reads it at that moment.
 */
package org.ralteno.ui;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.tgnet.TLChat;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Components.LayoutHelper;

/**
 * Scrollable list of chat titles. Tapping row i reports position i to the delegate.
 */
public class ChatSelectView extends ScrollView {

    public interface Delegate {
        void onChatClick(ChatSelectView cell, int position);

        void onDismiss();

        void onRetry();
    }

    private final LinearLayout listLayout;
    private Delegate delegate;

    public ChatSelectView(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one child, so all rows go into this wrap-height list.
        addView(listLayout, LayoutHelper.createFrame(-1, -2, 0));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces the rows with one row per chat, in the list's order.
     */
    public void setChats(List<TLChat> chats) {
        // Old rows are dropped first, so an empty list leaves an empty view.
        listLayout.removeAllViews();
        for (int a = 0; a < chats.size(); a++) {
            TextView row = new TextView(getContext());
            row.setText(chats.get(a).title);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            row.setTextColor(Theme.getColor("dialogTextBlack"));
            row.setTypeface(Theme.getTypeface());
            row.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
            // A final copy of the index for the listener; row a reports a, matching chats.get(a).
            final int position = a;
            row.setOnClickListener(v -> {
                // Taps are ignored while no delegate is set.
                if (delegate != null) {
                    delegate.onChatClick(this, position);
                }
            });
            listLayout.addView(row, LayoutHelper.createLayout(-1, -2));
        }
    }
}
