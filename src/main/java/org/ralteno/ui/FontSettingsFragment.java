/*
 * Shows a settings screen with three rows: font, filters and proxy. onFragmentCreate numbers the
 * rows, and createView builds the action bar and a list whose adapter turns each position into a
 * view type equal to that row's index. Tapping the font row opens a dialog listing
 * Theme.availableFonts; a pick is saved with Theme.setFont, the font row is rebound, and every
 * fragment view is rebuilt. Tapping the filters or proxy row pushes a separate screen.
 */
package org.ralteno.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.teleturbo.messenger.R;
import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.NotificationCenter;
import org.ralteno.ui.ActionBar.ActionBar;
import org.ralteno.ui.ActionBar.AlertDialog;
import org.ralteno.ui.ActionBar.BaseFragment;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Cells.PlainCell;
import org.ralteno.ui.Cells.TextSettingsCell;
import org.ralteno.ui.Components.LayoutHelper;
import org.ralteno.ui.Components.RecyclerListView;

public class FontSettingsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Number of rows; the adapter also uses it as its item count.
     */
    private int rowCount;

    private int fontRowIndex;
    private int filtersRowIndex;
    private int proxyRowIndex;

    @Override
    public boolean onFragmentCreate() {

        // A counter hands out the indices in order, so font is 0, filters is 1 and proxy is 2. The
        // adapter's getItemViewType hard-codes those same positions, so any reordering here must
        // be matched there.
        rowCount = 0;
        fontRowIndex = rowCount++;
        filtersRowIndex = rowCount++;
        proxyRowIndex = rowCount++;

        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("TeleturboSettings", R.string.TeleturboSettings));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is handled as the back action and goes to handleBackClick.
                if (id == -1) {
                    FontSettingsFragment.this.handleBackClick();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        // Returning true consumes every touch that reaches the frame itself, so none passes to
        // whatever lies behind this screen.
        frameLayout.setOnTouchListener((v, event) -> true);

        FontSettingsAdapter fontSettingsAdapter = new FontSettingsAdapter(context);

        RecyclerListView listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        // Predictive animations are turned off, in line with the null item animator set below.
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        listView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(fontSettingsAdapter);
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        listView.setOnItemClickListener((view, position) -> {
            // Negative positions and positions beyond rowCount return early; a position that
            // matches no row index does nothing.
            if (position < 0 || position > rowCount)
                return;

            if (position == fontRowIndex) {
                // The dialog is built on the parent activity, so without one there is nothing to
                // show.
                if (getParentActivity() == null) {
                    return;
                }

                int size = Theme.availableFonts.size();
                CharSequence[] items = new CharSequence[size];

                // Names are copied in list order, so the index the dialog reports lines up with
                // Theme.availableFonts.
                for (int a = 0; a < size; a++) {
                    items[a] = Theme.availableFonts.get(a).name;
                }

                AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(getParentActivity());
                builder.setTitle(LocaleController.getString("Fonts", R.string.Fonts));
                builder.setItems(items, (dialog, which) -> {
                    // which indexes availableFonts directly: picking the third name gives which =
                    // 2 and saves availableFonts.get(2).key.
                    Theme.setFont(Theme.availableFonts.get(which).key);

                    // Rebinds the font row in place so it shows the new name; when the row is off
                    // screen there is no holder, and its next bind picks up the change.
                    RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(fontRowIndex);
                    if (holder != null)
                        fontSettingsAdapter.onBindViewHolder(holder, fontRowIndex);

                    // Rebuilds the views of every fragment in the stack so the new font appears
                    // beyond this screen as well.
                    parentLayout.rebuildAllFragmentViews(true, true);
                });
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                showDialog(builder.create());

            } else if (position == filtersRowIndex) {
                presentFragment(new FiltersActivity());
            } else if (position == proxyRowIndex) {
                presentFragment(new ProxySettingsActivity());
            }
        });

        return fragmentView;
    }

    public class FontSettingsAdapter extends RecyclerListView.SelectionAdapter {

        /**
         * Used to build the cells in onCreateViewHolder.
         */
        private Context context;

        public FontSettingsAdapter(Context mContext) {
            context = mContext;
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return true;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public int getItemViewType(int i) {
            if (i == 0) {
                return fontRowIndex;
            } else if (i == 1) {
                return filtersRowIndex;
            } else if (i == 2) {
                return proxyRowIndex;
            }
            return super.getItemViewType(i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (getItemViewType(i) == fontRowIndex) {
                TextSettingsCell textCell = (TextSettingsCell) holder.itemView;

                // Shown when no font key matches the current key. When several match, the loop
                // keeps the last one: if entries 1 and 3 share the current key, entry 3's name is
                // shown.
                String fontName = "default";
                for (Theme.FontInfo f : Theme.availableFonts) {
                    if (f.key.equals(Theme.currentFontKey)) {
                        fontName = f.name;
                    }
                }

                textCell.setTextAndValue(LocaleController.getString("Fonts", R.string.Fonts), fontName, false);

            } else if (getItemViewType(i) == filtersRowIndex) {
                TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
                textCell.setText(LocaleController.getString("Filters", R.string.Filters), true);
            } else if (getItemViewType(i) == proxyRowIndex) {
                TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
                textCell.setText(LocaleController.getString("ProxySettings", R.string.ProxySettings), true);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Font, filters and proxy rows each get a full-width TextSettingsCell on the white
            // window background.
            if (viewType == filtersRowIndex || viewType == proxyRowIndex) {
                view = new TextSettingsCell(context);
                view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerListView.Holder(view);
            } else if (viewType == fontRowIndex) {
                view = new TextSettingsCell(context);
                view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerListView.Holder(view);
            }
            // Fallback for a view type that matches no row.
            view = new PlainCell(context);
            view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return new RecyclerListView.Holder(view);
        }
    }
}
