package org.ralteno.ui.charts.data;

public class ChartData {

    /**
     * One named line of a chart, drawn in its color.
     */
    public static class Series {
        public String name;
        public int color;
    }
}
