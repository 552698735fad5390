/*
 * Declares an empty class that holds an empty nested interface; neither has any members.
 */
package org.ralteno.ui;

public class GroupCreateActivity {

    public interface GroupCreateDelegate {
    }
}
