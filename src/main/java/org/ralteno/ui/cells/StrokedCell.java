/*
 * Paint cell drawn as 1dp outlines without anti-aliasing. It also keeps a second stroke paint and
 * a color blended toward the theme background.
 */
package org.ralteno.ui.cells;

import android.graphics.Paint;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.charts.data.ChartData;

public class StrokedCell extends PaintCell {
    public final Paint strokePaint = new Paint();
    public int blendedColor = 0;

    public StrokedCell(ChartData.Series stats) {
        super(stats);
        paint.setStrokeWidth(AndroidUtilities.dpf2(1));
        paint.setStyle(Paint.Style.STROKE);
        strokePaint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
    }

    @Override
    public void updateColors() {
        super.updateColors();
        // Runs after super.updateColors so the blend uses the current color field; a ratio of 0.30
        // keeps 70% of the background color.
        blendedColor = androidx.core.graphics.ColorUtils.blendARGB(Theme.getColor("windowBackgroundWhite"), color, 0.30f);
    }
}
