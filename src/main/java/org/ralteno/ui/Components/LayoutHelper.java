package org.ralteno.ui.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.ralteno.messenger.AndroidUtilities;

/**
 * Layout params in dp. A size of -1 is MATCH_PARENT and -2 is WRAP_CONTENT; other sizes are dp.
 */
public class LayoutHelper {

    private static int getSize(float size) {
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static LinearLayout.LayoutParams createLayout(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }
}
