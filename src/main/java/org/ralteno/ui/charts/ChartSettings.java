package org.ralteno.ui.charts;

/**
 * Chart drawing settings shared by the cells.
 */
public class ChartSettings {
    /**
     * When set, filled cells draw without anti-aliasing.
     */
    public static boolean noAntiAlias;
}
