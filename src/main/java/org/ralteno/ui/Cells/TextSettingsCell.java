/*
 * Builds a row with a label on the start side and an optional value on the end side, both
 * single-line and ellipsized, with the sides chosen by LocaleController.isRTL at construction.
 * setText hides the value and setTextAndValue shows it. Both go through setDivider, which decides
 * whether a one-pixel line is drawn along the bottom and the row is measured one pixel taller.
 */
package org.ralteno.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.messenger.LocaleController;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Components.LayoutHelper;

/**
 * A 50dp row with a text on the start side and an optional value on the end side.
 */
public class TextSettingsCell extends FrameLayout {

    private TextView textView;
    private TextView valueTextView;
    private boolean needDivider;

    public TextSettingsCell(Context context) {
        super(context);
        setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setTypeface(Theme.getTypeface());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // The text has wrap width and full height, so its own gravity centres it vertically.
        addView(textView, LayoutHelper.createFrame(-2, -1, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP));

        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteValueText"));
        valueTextView.setTypeface(Theme.getTypeface());
        valueTextView.setSingleLine(true);
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
        valueTextView.setGravity((LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        addView(valueTextView, LayoutHelper.createFrame(-2, -1, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is exactly 50dp, or 50dp plus one pixel with a divider; the extra row holds
        // the line that onDraw draws at getHeight() - 1.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setText(String text, boolean divider) {
        textView.setText(text);
        // The value is set to GONE rather than given a blank text, so an earlier value from a
        // reused cell no longer shows.
        valueTextView.setVisibility(GONE);
        setDivider(divider);
    }

    public void setTextAndValue(String text, String value, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        valueTextView.setVisibility(VISIBLE);
        setDivider(divider);
    }

    private void setDivider(boolean divider) {
        needDivider = divider;
        // requestLayout is needed because the measured height depends on needDivider;
        // setWillNotDraw lets onDraw run only when there is a line to draw.
        setWillNotDraw(!divider);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, Theme.getDividerPaint());
        }
    }
}
