/*
 * Shows estimate records in a RecyclerView, with each row built by customListView as a card from
 * the record's JSON, and a tap on a row opening the estimate detail screen. Paging appends a
 * placeholder entry to items. While showLoading is true, the last position gets the loading view
 * type. removeLoadingFooter must therefore run before appendItems adds the next page, or the
 * placeholder ends up among real rows.
 */
package ui.estimate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.responses.EstimateList;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;

import app.analytics3.ZennonixTracker;
import app.notes.CustomListView;
import app.workorder.list.BaseViewHolder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EstimateListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private final FragmentActivity activity;
    private final CustomListView customListView;
    /**
     * The constructor replaces this with the caller's list when one is given. That list object is
     * then shared, so clearItems and appendItems change it for the caller too.
     */
    private List<EstimateList> items = new ArrayList<>();
    private boolean showLoading = false;


    public EstimateListAdapter(
            List<EstimateList> postItems,
            FragmentActivity activity,
            CustomListView customListView) {

        if (postItems != null) {
            this.items = postItems;
        }
        this.customListView = customListView;
        this.activity = activity;
    }

    public void clearItems() {
        try {
            items.clear();
            showLoading = false;
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void applyCustomView(String cvName) {
        customListView.setCvName(cvName);
    }

    /**
     * The empty EstimateList only reserves a position; getItemViewType, not its contents, makes it
     * show the progress row.
     */
    public void addLoadingFooter() {
        try {
            showLoading = true;
            items.add(new EstimateList());
            notifyItemInserted(items.size() - 1);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Removes whatever item is last. On an empty list the index is -1, get throws, and the
     * exception is only logged.
     */
    public void removeLoadingFooter() {
        try {
            showLoading = false;

            int position = items.size() - 1;
            EstimateList item = getItem(position);

            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A null list throws inside addAll and is logged with no change made.
     */
    public void appendItems(List<EstimateList> postItems) {
        try {
            items.addAll(postItems);
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public EstimateList getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {

        if (items == null) {
            return 0;
        } else {
            return items.size();
        }

    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder;

        // getItemViewType only returns the two constants; any other type yields null.
        switch (viewType) {

            case VIEW_TYPE_LOADING:
                viewHolder = new LoadingHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.loading, parent, false));
                break;

            case VIEW_TYPE_ITEM:
                viewHolder = new EstimateRowHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_module_list, parent, false));
                break;

            default:
                viewHolder = null;
        }

        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {

        // With showLoading set and 11 entries, position 10 is the footer and positions 0 to 9 are
        // rows.
        if (showLoading && (position == items.size() - 1)) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }

    }

    public static class LoadingHolder extends BaseViewHolder {

        private final ProgressBar progressBar;

        public LoadingHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }

        /**
         * There is nothing to reset, since the holder keeps no per-item state.
         */
        @Override
        public void clear() {
        }

    }

    public class EstimateRowHolder extends BaseViewHolder {

        private final RelativeLayout rowFG;

        public EstimateRowHolder(View itemView) {
            super(itemView);
            rowFG = itemView.findViewById(R.id.rowFG);

            try {
                LinearLayout rowBG = itemView.findViewById(R.id.rowBG);
                // The layout direction is read from the application's resources, not from the
                // row's own view.
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // Rule change needed to move the layout right, for rtl support
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowBG.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    rowBG.setLayoutParams(params);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        @Override
        public void clear() {
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            try {

                final EstimateList item = items.get(position);

                JSONObject row = item.getRawJson();
                // The displayed name and description are written into the row JSON before the card
                // reads it.
                row.put("name", item.getName());
                row.put("description", item.getDescription());

                // A recycled holder already holds a card at child 0 and is rebound in place. Only
                // a holder with no child creates and adds one, so a row never gets two cards.
                if (rowFG.getChildCount() > 0) {
                    customListView.bindCard(activity, row, rowFG.getChildAt(0));
                } else {
                    rowFG.addView(customListView.createCard(activity, row));
                }

                // The listener is reset on each bind, so a recycled row opens the item it now
                // shows.
                rowFG.setOnClickListener(view -> openEstimateDetail(item, view));

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }

        }

        /**
         * The detail screen receives the estimate's id and name under the WO_ID and WO_NAME
         * extras.
         */
        private void openEstimateDetail(EstimateList item, View view) {

            Intent intentTicketDet;
            intentTicketDet = new Intent(activity, EstimateDetailActivity.class);
            intentTicketDet.putExtra("WO_ID", item.getId());
            intentTicketDet.putExtra("WO_NAME", item.getName());
            activity.startActivity(intentTicketDet);
        }

    }

}
