package org.ralteno.ui.ActionBar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.ralteno.ui.Components.LayoutHelper;

/**
 * The fragment stack. Only the top fragment's action bar and view are visible; the others stay
 * added but hidden.
 */
public class ActionBarLayout extends FrameLayout {

    public ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();

    public ActionBarLayout(Context context) {
        super(context);
    }

    public boolean presentFragment(BaseFragment fragment) {
        if (fragment == null || !fragment.onFragmentCreate()) {
            return false;
        }
        fragment.parentLayout = this;
        fragmentsStack.add(fragment);
        createFragmentView(fragment);
        addView(fragment.containerView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        updateVisibility();
        return true;
    }

    /**
     * Pops the top fragment. Returns false, and pops nothing, when only one is left.
     */
    public boolean onBackPressed() {
        if (fragmentsStack.size() <= 1) {
            return false;
        }
        removeFragmentFromStack(fragmentsStack.get(fragmentsStack.size() - 1));
        return true;
    }

    void removeFragmentFromStack(BaseFragment fragment) {
        if (!fragmentsStack.remove(fragment)) {
            return;
        }
        fragment.onFragmentDestroy();
        if (fragment.containerView != null) {
            removeView(fragment.containerView);
        }
        updateVisibility();
    }

    /**
     * Creates every fragment's action bar and view again (the last one only when last is true),
     * so a new font or theme shows. The top fragment is visible afterwards either way.
     */
    public void rebuildAllFragmentViews(boolean last, boolean showLastAfter) {
        int count = last ? fragmentsStack.size() : fragmentsStack.size() - 1;
        for (int a = 0; a < count; a++) {
            BaseFragment fragment = fragmentsStack.get(a);
            int index = indexOfChild(fragment.containerView);
            removeView(fragment.containerView);
            createFragmentView(fragment);
            addView(fragment.containerView, index, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        }
        updateVisibility();
    }

    private void createFragmentView(BaseFragment fragment) {
        Context context = getContext();
        fragment.actionBar = new ActionBar(context);
        View view = fragment.createView(context);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        container.addView(fragment.actionBar, LayoutHelper.createLayout(-1, 56));
        if (view != null) {
            container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        }
        fragment.containerView = container;
    }

    private void updateVisibility() {
        for (int a = 0; a < fragmentsStack.size(); a++) {
            fragmentsStack.get(a).containerView.setVisibility(a == fragmentsStack.size() - 1 ? VISIBLE : GONE);
        }
    }
}
