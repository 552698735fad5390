/*
 * Builds a list screen from SharedConfig.proxyList with ad rows merged in. rows is the only data
 * the adapter reads. updateRows rebuilds it from the proxies plus every stored ad position, in
 * createView and again on each onNativeAdLoaded, and notifies the adapter once one exists. A tap
 * stores the chosen proxy, posts proxySettingsChanged and redraws so the check mark follows the
 * new current proxy.
 */
package org.ralteno.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.teleturbo.messenger.R;
import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.NotificationCenter;
import org.ralteno.messenger.SharedConfig;
import org.ralteno.ui.ActionBar.ActionBar;
import org.ralteno.ui.ActionBar.BaseFragment;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Cells.TextSettingsCell;
import org.ralteno.ui.Components.LayoutHelper;
import org.ralteno.ui.Components.RecyclerListView;
import org.ralteno.ui.components.NativeAdsHost;
import org.ralteno.util.NativeAdLoader;

/**
 * Lists our own proxies as "address:port", the current one marked with a check. A tap makes that
 * proxy current. Native ads add an "Ad" row at each position the loader reports.
 */
public class ProxySettingsActivity extends BaseFragment implements NativeAdsHost {

    /**
     * Both view types use the same TextSettingsCell, so viewType only decides how a row is bound,
     * not which view is created.
     */
    private static final int VIEW_TYPE_PROXY = 0;
    private static final int VIEW_TYPE_AD = 1;
    /**
     * Stands for an ad row in rows.
     */
    private static final Object AD_ROW = new Object();

    /**
     * Positions reported by the ad loader, in order of arrival.
     */
    final ArrayList<Integer> adPositions = new ArrayList<>();
    /**
     * The proxies with the ad rows inserted, as the list shows them.
     */
    private final ArrayList<Object> rows = new ArrayList<>();

    /**
     * Null until createView runs, which is why updateRows checks it before notifying.
     */
    private ListAdapter listAdapter;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("ProxySettings", R.string.ProxySettings));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1 is handled; any other menu item id does nothing.
                if (id == -1) {
                    ProxySettingsActivity.this.handleBackClick();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listAdapter = new ListAdapter(context);

        RecyclerListView listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((view, position) -> {
            // The bounds and type checks drop taps on ad rows and on positions that no longer
            // exist after rows was rebuilt.
            if (position < 0 || position >= rows.size() || !(rows.get(position) instanceof SharedConfig.ProxyInfo)) {
                return;
            }
            // The proxy is stored before the redraw so that onBindViewHolder reads the new
            // SharedConfig.currentProxy and moves the check.
            SharedConfig.setOurCurrentProxy((SharedConfig.ProxyInfo) rows.get(position));
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.proxySettingsChanged);
            listAdapter.notifyDataSetChanged();
        });

        // A rebuilt view loads its ads again, so the old positions go.
        adPositions.clear();
        // Rows are built from the proxies alone first, so the list shows before any ad arrives.
        // This fragment is then passed to the loader as the NativeAdsHost it reports to.
        updateRows();
        NativeAdLoader.loadNativeAds(this, context);

        return fragmentView;
    }

    @Override
    public void onNativeAdLoaded(int position) {
        // Positions are stored rather than inserted directly, because updateRows rebuilds rows
        // from scratch each time. A position that arrives twice adds two ad rows.
        adPositions.add(position);
        updateRows();
    }

    /**
     * Each ad position is clamped to the rows built so far.
     */
    private void updateRows() {
        // Positions are inserted in arrival order into the growing list. With 3 proxies and
        // positions [5, 1], 5 clamps to 3 giving P P P Ad, then 1 gives P Ad P P Ad. A negative
        // position lands at 0.
        rows.clear();
        rows.addAll(SharedConfig.proxyList);
        for (Integer position : adPositions) {
            rows.add(Math.max(0, Math.min(position, rows.size())), AD_ROW);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads rows directly, so every change to rows has to be followed by notifyDataSetChanged.
     */
    private class ListAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Ad rows are recognised by identity with AD_ROW, so no proxy entry can be taken for
            // one.
            return rows.get(position) == AD_ROW ? VIEW_TYPE_AD : VIEW_TYPE_PROXY;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextSettingsCell textCell = (TextSettingsCell) holder.itemView;
            // Every row except the last draws a divider; with 4 rows, positions 0 to 2 do.
            boolean divider = position != rows.size() - 1;
            if (getItemViewType(position) == VIEW_TYPE_AD) {
                textCell.setText("Ad", divider);
                return;
            }
            SharedConfig.ProxyInfo info = (SharedConfig.ProxyInfo) rows.get(position);
            String text = info.address + ":" + info.port;
            // The current proxy is matched by id rather than by object, so an entry with the same
            // id gets the check even if it is a different instance.
            if (SharedConfig.currentProxy != null && SharedConfig.currentProxy.id == info.id) {
                textCell.setTextAndValue(text, "\u2713", divider);
            } else {
                textCell.setText(text, divider);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every viewType gets the same plain TextSettingsCell on the white window background.
            View view = new TextSettingsCell(context);
            view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
