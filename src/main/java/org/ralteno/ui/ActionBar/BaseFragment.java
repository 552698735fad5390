package org.ralteno.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.LinearLayout;

import org.ralteno.messenger.MessagesController;
import org.ralteno.messenger.UserConfig;

/**
 * A screen in the ActionBarLayout stack. The layout sets parentLayout and actionBar before it
 * calls createView.
 */
public class BaseFragment {

    protected ActionBar actionBar;
    protected View fragmentView;
    protected ActionBarLayout parentLayout;
    protected int currentAccount = UserConfig.selectedAccount;
    /**
     * The action bar and fragmentView together, as the layout shows them.
     */
    LinearLayout containerView;

    /**
     * Returning false refuses the fragment, and it is not shown.
     */
    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
    }

    public View createView(Context context) {
        return null;
    }

    public Activity getParentActivity() {
        if (parentLayout == null) {
            return null;
        }
        Context context = parentLayout.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public Dialog showDialog(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    /**
     * Closes this fragment, or the activity when this is the last fragment.
     */
    public void handleBackClick() {
        if (parentLayout == null) {
            return;
        }
        if (parentLayout.fragmentsStack.size() > 1) {
            parentLayout.removeFragmentFromStack(this);
        } else {
            Activity activity = getParentActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }
}
