/*
 * Paint cell that fills its shapes, and turns anti-aliasing off when the chart settings ask for
 * it.
 */
package org.ralteno.ui.cells;

import android.graphics.Paint;

import org.ralteno.ui.charts.ChartSettings;
import org.ralteno.ui.charts.data.ChartData;

public class FilledCell extends PaintCell {
    public FilledCell(ChartData.Series stats) {
        super(stats);
        paint.setStyle(Paint.Style.FILL);
        if(ChartSettings.noAntiAlias)
            paint.setAntiAlias(false);
    }
}
