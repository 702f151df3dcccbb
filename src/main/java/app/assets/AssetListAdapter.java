package app.assets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity;
import com.zoho.platform.fsm.data.model.responses.AssetList;

import app.analytics3.ZennonixTracker;
import app.notes.CustomListView;
import app.workorder.list.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter class for populating asset data in recycler view
 *
 */
public class AssetListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on.
     */
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_ITEM = 1;
    public final FragmentActivity activity;
    public List<AssetList> items;
    public final CustomListView itemHelper;
    /**
     * While true, getItemViewType treats the last position as the loading row.
     */
    public boolean loadingShown = false;

    /**
     * Asset List Adapter constructor
     *
     * @param postItems  list containing asset data
     * @param activity   the calling activity
     * @param customLV   custom list to create UI for asset details
     */
    public AssetListAdapter(List<AssetList> postItems, FragmentActivity activity, CustomListView customLV) {
        // A null postItems leaves an empty list. Otherwise the caller's list is used directly, so
        // clearItems, addItems and the loading row change that same list.
        this.items = new ArrayList<>();
        if (postItems != null) {
            this.items = postItems;
        }
        this.itemHelper = customLV;
        this.activity = activity;
    }

    /**
     * Clear old items
     */
    public void clearItems() {
        try {
            items.clear();
            notifyDataSetChanged();
        } catch (Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }

    /**
     * Add all new items
     *
     * @param postItems  list containing asset data
     */
    public void addItems(List<AssetList> postItems) {
        try {
            // A null postItems throws here; the exception is logged and the list stays unchanged.
            items.addAll(postItems);
            notifyDataSetChanged();
        } catch (Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }

    /**
     * Add loading progress bar at the end of RecyclerView
     */
    public void addLoading() {
        try {
            // The flag is set before the insert notification so the new last position is created
            // as TYPE_LOADING.
            loadingShown = true;
            // A placeholder AssetList takes up the loading row's slot in items.
            items.add(new AssetList());
            notifyItemInserted(items.size() - 1);
        } catch (Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }

    /**
     * Remove loading progress bar from the end of RecyclerView
     */
    public void removeLoading() {
        try {
            // The flag clears first. On an empty list the position is -1 and get throws, so only
            // the flag changes and the exception is logged.
            loadingShown = false;
            int position = items.size() - 1;
            if (getItem(position) != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }

    /**
     * Get the item at the specified position
     *
     * @param position of the item to be retrieved
     */
    public AssetList getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which gives a count of 0.
        return items == null ? 0 : items.size();
    }

    /**
     * Bind view holder based on position in RecyclerView
     *
     * @param holder   BaseViewHolder
     * @param position of View Holder in RecyclerView
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Get type of view holder for specified position
     *
     * @param position of View Holder
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items and loadingShown true, position 9 is TYPE_LOADING and 0 to 8 are
        // TYPE_ITEM.
        return loadingShown && position == items.size() - 1 ? TYPE_LOADING : TYPE_ITEM;
    }

    /**
     * Create view holder at specified parent's position
     *
     * @param parent   parent view group
     * @param viewType view type
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_list, parent, false);
                return new AssetViewHolder(v1);
            case TYPE_LOADING:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false);
                return new LoadingViewHolder(v);
            default:
                return null;
        }
    }

    /**
     * Change CV by cvName
     *
     * @param cvName of CV to be set
     */
    public void openCustomView(String cvName) {
        itemHelper.setCvName(cvName);
    }

    /**
     *  AssetViewHolder extending BaseViewHolder
     */
    public class AssetViewHolder extends BaseViewHolder {
        public View rowView;

        public AssetViewHolder(View v) {
            super(v);
            rowView = v;

            try {
                LinearLayout rowBG = v.findViewById(R.id.rowBG);

                // In right-to-left layouts rowBG is aligned to the parent start instead of the
                // end. The cast requires rowBG to sit inside a RelativeLayout; otherwise the
                // exception is logged.
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowBG.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    rowBG.setLayoutParams(params);
                }
            } catch (Exception exc) {
                ZennonixTracker.logThrowable(exc);
            }
        }

        /**
         * Populate asset detail in retrieved item passed in constructor
         *
         * @param position of View Holder in RecyclerView
         */
        @Override
        public void bind(int position) {
            super.bind(position);
            try {
                RelativeLayout rowFG = rowView.findViewById(R.id.rowFG);

                final AssetList item = items.get(position);

                JSONObject rowObject = item.getRawJson();
                // The card receives the raw JSON with "name" set from getName().
                rowObject.put("name", item.getName());

                JSONObject row = rowObject;
                // A recycled holder already has a card, so it is rebound in place instead of a
                // second card being added.
                if (rowFG.getChildCount() > 0) {
                    itemHelper.bindCard(activity, row, rowFG.getChildAt(0));
                } else {
                    rowFG.addView(itemHelper.createCard(activity, row));
                }

                // Every bind replaces the listener, so a click opens the item bound last.
                rowFG.setOnClickListener(view -> onItemClick(item, view));
            } catch (Exception exc) {
                ZennonixTracker.logThrowable(exc);
            }
        }

        /**
         * Implement item on click event
         *
         * @param item  asset data
         * @param view  the view
         */
        public final void onItemClick(AssetList item, View view) {
            Intent details = new Intent(activity, AssetDetailActivity.class);
            details.putExtra("WO_ID", item.getId());
            details.putExtra("WO_NAME", item.getName());
            activity.startActivity(details);
        }

        /**
         * Nothing is held beyond the row view, so there is nothing to free.
         */
        @Override
        public void clear() {

        }
    }

    /**
     *  LoadingViewHolder extending BaseViewHolder
     */
    public static class LoadingViewHolder extends BaseViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }

        /**
         * Nothing beyond the progress bar reference is held.
         */
        @Override
        public void clear() {

        }
    }
}
