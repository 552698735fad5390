/*
 * A static hook that takes one list item; calling it has no effect.
 */
package org.ralteno.ui;

public final class ItemHelper {
    public static void handleSelection(ItemListActivity.Item item) {
    }
}
