/*
 * Non-interactive cell with no icon that shows a 96dp-wide title next to a medium-weight number.
 * The constructor builds a padded horizontal row of two text views, and setValues fills them.
 */
package org.ralteno.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.ui.ActionBar.Theme;

public class TwoColumnCell extends BaseCell {

    TextView countView, titleView;

    public TwoColumnCell(Context context) {
        super(context);
        LinearLayout container = new LinearLayout(getContext());
        container.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(2), AndroidUtilities.dp(4), AndroidUtilities.dp(2));
        container.addView(titleView = new TextView(getContext()));
        // Layout params exist only after addView, so the width is set once the title view has been
        // added.
        titleView.getLayoutParams().width = AndroidUtilities.dp(96);

        container.addView(countView = new TextView(getContext()));
        addView(container);
        countView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(12), AndroidUtilities.dp(12), AndroidUtilities.dp(12));
        iconView.setVisibility(GONE);
        interactive = false;
    }

    /**
     * Empty override: size requests leave this cell unchanged.
     */
    @Override
    public void setSize(int size) {
    }

    @Override
    public void updateTheme() {
        // Returns early while titleView is unset, so a call made before the constructor has
        // created the views neither styles anything nor throws.
        if (titleView == null) {
            return;
        }
        super.updateTheme();
        titleView.setTextColor(Theme.getColor("dialogTextBlack"));
    }

    /**
     * Shows the value as a decimal string in the given color; the title keeps its theme color.
     */
    public void setValues(String key, int value, int color) {
        titleView.setText(key);
        countView.setText(Integer.toString(value));
        countView.setTextColor(color);
    }
}
