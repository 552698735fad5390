/*
 * Builds a 56 dp bar from theme colors. It holds a back button that stays hidden until
 * setBackButtonImage and a single-line title. Back clicks go to the listener set by
 * setActionBarMenuOnItemClick, if one is set.
 */
package org.ralteno.ui.ActionBar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.ui.Components.LayoutHelper;

/**
 * A bar with a back button and a title. The back button reports id -1 to the item click handler.
 */
public class ActionBar extends FrameLayout {

    /**
     * Subclass it and override onItemClick. The default does nothing.
     */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    private ImageView backButtonImageView;
    private TextView titleTextView;
    private ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    private boolean allowOverlayTitle;

    public ActionBar(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor("actionBarDefault"));

        backButtonImageView = new ImageView(context);
        backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
        backButtonImageView.setColorFilter(Theme.getColor("actionBarDefaultTitle"));
        // Hidden until an image is set.
        backButtonImageView.setVisibility(GONE);
        // The listener is read at click time, so it can be set or replaced after construction.
        // Clicks before then are dropped.
        backButtonImageView.setOnClickListener(v -> {
            if (actionBarMenuOnItemClick != null) {
                actionBarMenuOnItemClick.onItemClick(-1);
            }
        });
        // The title is placed from the same top-left corner, so only its left padding keeps the
        // text clear of this 54 dp button.
        addView(backButtonImageView, LayoutHelper.createFrame(54, 56, Gravity.LEFT | Gravity.TOP));

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setTextColor(Theme.getColor("actionBarDefaultTitle"));
        titleTextView.setTypeface(Theme.getTypeface());
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // 18 dp on each side while no back button is shown.
        titleTextView.setPadding(AndroidUtilities.dp(18), 0, AndroidUtilities.dp(18), 0);
        addView(titleTextView, LayoutHelper.createFrame(-1, 56, Gravity.LEFT | Gravity.TOP));
    }

    public void setBackButtonImage(int resource) {
        backButtonImageView.setImageResource(resource);
        // Nothing in this class hides the button again. Calling this again only swaps the image.
        backButtonImageView.setVisibility(VISIBLE);
        // The title starts after the back button.
        titleTextView.setPadding(AndroidUtilities.dp(72), 0, AndroidUtilities.dp(18), 0);
    }

    public void setAllowOverlayTitle(boolean value) {
        allowOverlayTitle = value;
    }

    /**
     * Text longer than the bar stays on one line and is cut with an ellipsis at the end.
     */
    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public CharSequence getTitle() {
        return titleTextView.getText();
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }
}
