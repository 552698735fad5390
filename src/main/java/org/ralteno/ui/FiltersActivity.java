/*
 * Sets up the action bar and a RecyclerListView whose adapter shows one TextSettingsCell per entry
 * of TokenConfig.proxyFilters, each with the filter's title and no value. The adapter reads
 * TokenConfig.proxyFilters on every call instead of keeping a copy, so counts and titles follow
 * whatever list is there when the RecyclerView asks.
 */
package org.ralteno.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.models.responses.ProxiesResponse;

import java.util.List;

import org.teleturbo.messenger.R;
import org.ralteno.messenger.LocaleController;
import org.ralteno.ui.ActionBar.ActionBar;
import org.ralteno.ui.ActionBar.BaseFragment;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Cells.TextSettingsCell;
import org.ralteno.ui.Components.LayoutHelper;
import org.ralteno.ui.Components.RecyclerListView;
import org.ralteno.util.TokenConfig;

/**
 * Lists the titles of the proxy filters from the token response. No filters gives an empty list.
 */
public class FiltersActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("Filters", R.string.Filters));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1 is handled. It calls handleBackClick, which removes this fragment, or
                // finishes the activity when this is the last fragment on the stack.
                if (id == -1) {
                    FiltersActivity.this.handleBackClick();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        RecyclerListView listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(new ListAdapter(context));

        return fragmentView;
    }

    private class ListAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            List<ProxiesResponse.Filters> filters = TokenConfig.proxyFilters;
            // A null list counts as no rows, so the screen is just empty.
            return filters == null ? 0 : filters.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
            // Every row but the last gets a divider: with three filters, rows 0 and 1 have one and
            // row 2 does not.
            textCell.setText(TokenConfig.proxyFilters.get(position).getTitle(), position != getItemCount() - 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell gets the theme's white window background when created and a full-width,
            // wrap-height row size; TextSettingsCell then fixes its own height.
            View view = new TextSettingsCell(context);
            view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
