/*
 * Measures as a blank row that takes whatever width its parent offers, with a fixed height of
 * 50dp.
 */
package org.ralteno.ui.Cells;

import android.content.Context;
import android.view.View;

import org.ralteno.messenger.AndroidUtilities;

/**
 * An empty 50dp row.
 */
public class PlainCell extends View {

    public PlainCell(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(50));
    }
}
