package org.ralteno.ui.cells;

import android.graphics.Paint;

import org.ralteno.ui.charts.data.ChartData;

/**
 * Holds the paint that draws one chart series. The constructor already applies the series color.
 */
public class PaintCell {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color;
    public final ChartData.Series series;

    public PaintCell(ChartData.Series series) {
        this.series = series;
        updateColors();
    }

    public void updateColors() {
        color = series.color;
        paint.setColor(color);
    }
}
