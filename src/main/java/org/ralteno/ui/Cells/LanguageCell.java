/*
 * Builds a row whose name and subtitle texts, stacked and single-line, fill the cell, with a check
 * mark over the end side. The start and end sides follow LocaleController.isRTL at construction.
 * setLocale fills both texts, stores the locale for getCurrentLocale and switches the bottom
 * divider, and setLanguageSelected only shows or hides the check mark.
 */
package org.ralteno.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.messenger.LocaleController;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Components.LayoutHelper;

/**
 * A language row: the name above its subtitle, and a check mark while selected. dialog picks the
 * dialog text colour and padding.
 */
public class LanguageCell extends FrameLayout {

    private TextView textView;
    private TextView textView2;
    private TextView checkView;
    private LocaleController.LocaleInfo currentLocale;
    private boolean needDivider;

    public LanguageCell(Context context, boolean dialog) {
        super(context);
        // Dialog rows get 23dp of side padding and list rows 20dp; the children and the divider
        // both stay inside it.
        setPadding(AndroidUtilities.dp(dialog ? 23 : 20), 0, AndroidUtilities.dp(dialog ? 23 : 20), 0);
        // The start side is right in RTL and left otherwise; the texts and their container all use
        // it.
        int gravity = (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(gravity | Gravity.CENTER_VERTICAL);
        // Leaves room for the check mark on the end side.
        titles.setPadding(LocaleController.isRTL ? AndroidUtilities.dp(30) : 0, 0, LocaleController.isRTL ? 0 : AndroidUtilities.dp(30), 0);
        addView(titles, LayoutHelper.createFrame(-1, -1, gravity | Gravity.TOP));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Only the name's colour depends on dialog; the subtitle uses the same grey either way.
        textView.setTextColor(Theme.getColor(dialog ? "dialogTextBlack" : "windowBackgroundWhiteBlackText"));
        textView.setTypeface(Theme.getTypeface());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(gravity);
        titles.addView(textView, LayoutHelper.createLayout(-1, -2));

        textView2 = new TextView(context);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView2.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        textView2.setTypeface(Theme.getTypeface());
        textView2.setSingleLine(true);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setGravity(gravity);
        titles.addView(textView2, LayoutHelper.createLayout(-1, -2));

        checkView = new TextView(context);
        checkView.setText("\u2713");
        checkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        checkView.setTextColor(Theme.getColor("windowBackgroundWhiteValueText"));
        checkView.setGravity(Gravity.CENTER_VERTICAL);
        checkView.setVisibility(INVISIBLE);
        addView(checkView, LayoutHelper.createFrame(-2, -1, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 50dp, plus one pixel when there is a divider. If dp(50)
        // is 100 pixels, the row is 101 pixels with a divider, and onDraw draws on row y = 100.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    /**
     * The subtitle is the given text, or the language's English name when it is null.
     */
    public void setLocale(LocaleController.LocaleInfo localeInfo, String subtitle, boolean divider) {
        textView.setText(localeInfo.name);
        textView2.setText(subtitle != null ? subtitle : localeInfo.nameEnglish);
        currentLocale = localeInfo;
        needDivider = divider;
        // A FrameLayout skips onDraw while willNotDraw is set, so drawing is turned on only for
        // rows with a divider.
        setWillNotDraw(!divider);
    }

    /**
     * Changes only the texts; the stored locale and the divider stay as the last setLocale left
     * them.
     */
    public void setTitles(String title, String subtitle) {
        textView.setText(title);
        textView2.setText(subtitle);
    }

    public LocaleController.LocaleInfo getCurrentLocale() {
        return currentLocale;
    }

    public void setLanguageSelected(boolean value) {
        checkView.setVisibility(value ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, Theme.getDividerPaint());
        }
    }
}
