/*
 * Collects a dialog's title, message, view, list items and two buttons in AlertDialogBuilder, then
 * create() copies whichever of them were set onto a new platform AlertDialog. The setters only
 * store values and return the builder for chaining. Nothing reaches a dialog until create(), and
 * each create() call builds a separate dialog from the stored values. When items are set, create()
 * wraps them in a ListView whose tap handler calls the item listener and then dismisses the
 * dialog.
 */
package org.ralteno.ui.ActionBar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The platform dialog, put together by AlertDialogBuilder.
 */
public class AlertDialog extends android.app.AlertDialog {

    public AlertDialog(Context context) {
        super(context);
    }

    /**
     * Holds the settings between the setter calls and create(). It is not tied to one dialog, so
     * it can be reused.
     */
    public static class AlertDialogBuilder {

        /**
         * Every field except context stays null until its setter runs, and create() applies only
         * the non-null ones.
         */
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View customView;
        private CharSequence positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonListener;
        private CharSequence[] items;
        private DialogInterface.OnClickListener onItemsClickListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            customView = view;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonListener = listener;
            return this;
        }

        /**
         * A null listener makes the button only close the dialog.
         */
        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonListener = listener;
            return this;
        }

        /**
         * A tap on an item calls the listener with its index, then closes the dialog.
         */
        public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            onItemsClickListener = listener;
            return this;
        }

        /**
         * Items, when set, take the place of a custom view.
         */
        public AlertDialog create() {
            // The dialog is created first so the list's tap handler below can capture it and pass
            // it to the listener.
            AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            View view = customView;
            if (items != null) {
                ListView listView = new ListView(context);
                // Each entry gets one simple_list_item_1 row, in array order, so a row's position
                // is its index in items.
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
                listView.setOnItemClickListener((parent, itemView, position, id) -> {
                    // With a null listener a tap still closes the dialog.
                    if (onItemsClickListener != null) {
                        onItemsClickListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                view = listView;
            }
            // With neither items nor a custom view, no view is set and only the title, message and
            // buttons show.
            if (view != null) {
                dialog.setView(view);
            }
            // The platform dialog closes itself after a button tap, whether a listener is set or not.
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
            }
            return dialog;
        }
    }
}
