/*
 * Feeds a RecyclerView with product rows plus an optional trailing loading row used while more
 * data is fetched. addLoadingFooter appends an empty placeholder entry and sets
 * isLoadingFooterShown. getItemViewType then reports the last position as a loading row, so
 * onCreateViewHolder inflates a spinner for it. Product rows are drawn through the shared
 * CustomListView, which creates one card per holder and rebinds it when the holder is recycled;
 * tapping a row opens ProductDetailActivity. The mutators log exceptions to ZennonixTracker
 * instead of propagating them.
 */
package app.product.list;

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

import app.analytics3.ZennonixTracker;
import app.notes.CustomListView;
import app.strings.PickListSingleton;
import app.workorder.list.BaseViewHolder;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.responses.ProductList;
import com.zoho.platform.fsm.servicepart.detail.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * True only while an empty placeholder ProductList occupies the last slot of items.
     */
    public boolean isLoadingFooterShown = false;
    /**
     * Replaced by the constructor's list when that list is non-null, so the adapter then reads and
     * mutates the caller's list directly.
     */
    public List<ProductList> items = new ArrayList<>();
    public final CustomListView customListView;
    public final FragmentActivity activity;

    public ProductListAdapter(List<ProductList> items, FragmentActivity activity, CustomListView customListView) {
        if (items != null)
            this.items = items;
        this.customListView = customListView;
        this.activity = activity;
    }

    public void showCustomView(String cvName) {
        this.customListView.setCvName(cvName);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 inflates the spinner row and view type 1 inflates a product row, matching
        // the values from getItemViewType.
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                View itemView_ = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loading, viewGroup, false);
                return new LoadingViewHolder(itemView_);
            case VIEW_TYPE_ITEM:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_module_list, viewGroup, false);
                return new ProductViewHolder(itemView);
            default:
                return null;
        }
    }

    public void addItems(List<ProductList> dataList) {
        try {
            // If the loading placeholder is still present, new items land after it and the footer
            // type shifts onto the last real product, so removeLoadingFooter should run first.
            items.addAll(dataList);
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void clearItems() {
        try {
            items.clear();
            // The placeholder was removed by clear, so the flag is reset to keep getItemViewType
            // from marking a real row as loading.
            isLoadingFooterShown = false;
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * With the flag set and 21 entries, only position 20 is a loading row. Every other position,
     * and every position when the flag is false, is an item row.
     */
    @Override
    public int getItemViewType(int position) {
        // The last row is the loading footer while more items are being fetched
        return isLoadingFooterShown && (position == (items.size() - 1)) ?
                VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addLoadingFooter() {
        try {
            isLoadingFooterShown = true;
            // The placeholder gives the footer a real slot in items, so getItemCount and the
            // last-position check both include it.
            items.add(new ProductList());
            notifyItemInserted(items.size() - 1);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void removeLoadingFooter() {
        try {
            isLoadingFooterShown = false;

            // On an empty list the position is -1, items.get throws, and the catch logs the
            // exception with the flag already cleared.
            int position = items.size() - 1;
            if (getItem(position) != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public ProductList getItem(int position) {
        return items.get(position);
    }

    public class ProductViewHolder extends BaseViewHolder {
        public RelativeLayout rowForeground;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // At most one card lives here, added on the first bind and reused afterwards.
            rowForeground = (RelativeLayout) itemView.findViewById(R.id.rowFG);
            try {
                LinearLayout rowbackground = (LinearLayout) itemView.findViewById(R.id.rowBG);
                // Mirror the row background for right-to-left layouts
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // Moves the background to the start edge in place of the end edge.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowbackground.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    rowbackground.setLayoutParams(params);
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
                ProductList item = items.get(position);
                String type = PickListSingleton.getEngValue(item.getType());
                JSONObject json = item.getRawJson();
                // The card is built from this JSON, so name and description are written into it
                // before binding.
                json.put("name", item.getName());
                json.put("description", item.getDescription());
                // A recycled holder already has a card as its first child, so that card is rebound
                // instead of a second view being added.
                if (rowForeground.getChildCount() > 0)
                    customListView.bindCard(activity, json, rowForeground.getChildAt(0));
                else {
                    View view = customListView.createCard(activity, json);
                    rowForeground.addView(view);
                }
                // The listener captures the item and its translated type from this bind, so each
                // tap opens the row currently shown.
                rowForeground.setOnClickListener(view -> openDetail(item, type, view));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        public final void openDetail(ProductList item, String type, View view) {
            // The detail screen receives the id, the name and the translated type under the keys
            // WO_ID, WO_NAME and Type.
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("WO_ID", item.getId());
            intent.putExtra("WO_NAME", item.getName());
            intent.putExtra("Type", type);
            activity.startActivity(intent);
        }
    }

    /**
     * Has no bind override; the progress bar is shown as inflated from the loading layout.
     */
    public static class LoadingViewHolder extends BaseViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }

        @Override
        public void clear() {

        }
    }
}
