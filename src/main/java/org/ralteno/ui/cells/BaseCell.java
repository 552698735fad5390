package org.ralteno.ui.cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Components.LayoutHelper;

/**
 * A list row with an icon at its start. The constructor calls updateTheme, before any subclass
 * field is assigned.
 */
public class BaseCell extends FrameLayout {

    protected ImageView iconView;
    protected boolean interactive = true;
    /**
     * Fixed height in dp; 0 leaves the height to the content.
     */
    private int size;

    public BaseCell(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        addView(iconView, LayoutHelper.createFrame(24, 24, Gravity.START | Gravity.CENTER_VERTICAL));
        updateTheme();
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public void updateTheme() {
        setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (size > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(size), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
