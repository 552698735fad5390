/*
 * Declares an empty class that holds an empty static nested class.
 */
package org.ralteno.ui;

public class ItemListActivity {

    public static class Item {
    }
}
