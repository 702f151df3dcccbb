/*
 * Feeds a RecyclerView of time-off entries. The CustomListView passed in builds and refreshes each
 * row's card, and tapping a row opens the detail screen. Paging works by appending an empty
 * placeholder entry while hasLoadingFooter is set: getItemViewType turns the last position into a
 * progress row, and removeLoadingItem drops that entry again. The placeholder is recognised only
 * at the last position, so it must be removed before addItems appends the next page. The adapter
 * holds the caller's list itself, so the caller and the adapter see each other's changes.
 */
package timeoff;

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
import com.zoho.platform.fsm.absence.detail.TimeOffDetailActivity;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.responses.TimeOffList;

import app.notes.CustomListView;

import app.analytics3.ZennonixTracker;

import app.workorder.list.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TimeOffAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Starts the detail screens and is handed to the card builder.
     */
    public final FragmentActivity activity;
    /**
     * onCreateViewHolder switches over these two values: 1 for a time-off row and 0 for the
     * loading footer.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_LOADING = 0;
    public List<TimeOffList> items = new ArrayList<>();
    public final CustomListView listener;
    /**
     * True between addLoadingItem and removeLoadingItem; only then is the last position a progress
     * row.
     */
    public boolean hasLoadingFooter = false;


    public TimeOffAdapter(List<TimeOffList> postItems, FragmentActivity activity, CustomListView customLV) {
        // A null list keeps the empty default, so items is not null after construction.
        if (postItems != null) {
            items = postItems;
        }
        listener = customLV;
        this.activity = activity;
    }

    /**
     * Call only after addLoadingItem. The flag is cleared first, and then the last entry is
     * removed without a check that it is the placeholder.
     */
    public void removeLoadingItem() {
        try {
            hasLoadingFooter = false;
            // On an empty list this is -1, get throws, and the catch logs the error.
            int position = items.size() - 1;
            TimeOffList item = getItem(position);
            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void openCustomView(String cv) {
        listener.setCvName(cv);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 entries and the footer on, position 9 is the progress row and positions 0 to 8
        // are items.
        if (hasLoadingFooter && position == items.size() - 1) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void addItems(List<TimeOffList> postItems) {
        try {
            items.addAll(postItems);
            // Rebinds every row rather than notifying only the inserted range.
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void addLoadingItem() {
        try {
            hasLoadingFooter = true;
            // An empty TimeOffList serves as the placeholder, and getItemCount counts it like any
            // other entry.
            items.add(new TimeOffList());
            notifyItemInserted(items.size() - 1);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void clearItems() {
        try {
            // This also drops a placeholder, but hasLoadingFooter keeps its value.
            items.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public TimeOffList getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Both holders bind through BaseViewHolder.bind; the loading holder uses the base version
        // unchanged.
        holder.bind(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                // Inflated against the parent without attaching it, because RecyclerView attaches
                // rows itself.
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false));
            case VIEW_TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_list, parent, false));
        }
        return null;
    }


    public class ItemViewHolder extends BaseViewHolder {

        public RelativeLayout rowContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Holds the single card built for this row; bind creates the card when the container
            // has no child.
            rowContainer = itemView.findViewById(R.id.rowFG);
            try {
                LinearLayout rowBG = itemView.findViewById(R.id.rowBG);
                // In right-to-left layouts the background row is pinned to the parent's start edge
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // The layout direction is read from the application's resources, not from the
                    // row. A rowBG that is not in a RelativeLayout fails the cast, and the catch
                    // logs it.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowBG.getLayoutParams();
                    layoutParams.addRule(20);
                    layoutParams.removeRule(21);
                    rowBG.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            try {
                // A placeholder position gets a LoadingViewHolder and never reaches this bind.
                TimeOffList item = items.get(position);
                JSONObject jsonObject = item.getRawJson();
                // Adds the entry's name under "name" in the JSON handed to the card builder.
                jsonObject.put("name", item.getName());
                View viewAtPosition = rowContainer.getChildAt(0);
                // A reused row already holds a card, which bindCard refills with the new data; a
                // fresh row gets a card from createCard. viewAtPosition is null on a fresh row but
                // is only used in the first branch.
                if (rowContainer.getChildCount() > 0) {
                    listener.bindCard(activity, jsonObject, viewAtPosition);
                } else {
                    rowContainer.addView(listener.createCard(activity, jsonObject));
                }
                // The listener is replaced on every bind, so a tap opens the entry bound last.
                rowContainer.setOnClickListener(view -> openDetail(item, view));

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        public final void openDetail(TimeOffList item, View v) {
            Intent intent = new Intent(activity, TimeOffDetailActivity.class);
            // The detail screen receives the entry's id and name under WO_ID and WO_NAME.
            intent.putExtra("WO_ID", item.getId());
            intent.putExtra("WO_NAME", item.getName());
            activity.startActivity(intent);
        }

        @Override
        public void clear() {

        }
    }

    public static class LoadingViewHolder extends BaseViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }

        @Override
        public void clear() {

        }
    }


}
