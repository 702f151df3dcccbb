/*
 * Feeds a RecyclerView with company rows and an optional loading row at the end, for paged
 * loading. All rows come from one list: addLoadingFooter appends an empty placeholder and sets
 * isLoadingAdded, and getItemViewType shows the last position as the loading type while that flag
 * holds, until removeLoadingFooter or clearItems drops it. Each row's card is built or rebound by
 * the CustomListView listener from the item's JSON. A tap hands a detail intent to the hosting
 * ScheduleActivity's view model. Exceptions in these steps are logged through ZennonixTracker and
 * not rethrown.
 */
package fsm.companylist;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.ZennonixTracker;
import app.notes.CustomListView;
import app.workorder.list.BaseViewHolder;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity;
import com.zoho.platform.fsm.data.model.responses.CompanyList;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CompanyListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * True while the last entry of items is the placeholder row rather than a company.
     */
    public boolean isLoadingAdded = false;
    public List<CompanyList> items = new ArrayList<>();
    public final CustomListView listener;
    public final FragmentActivity activity;

    /**
     * A non-null list is kept by reference, not copied, so later adds and clears also change the
     * caller's list; a null list leaves the empty default list in place.
     */
    public CompanyListAdapter(List<CompanyList> postItems, FragmentActivity activity, CustomListView customLV) {

        if (postItems != null) {
            this.items = postItems;
        }
        this.listener = customLV;
        this.activity = activity;
    }

    public void selectCustomView(String cvName) {
        listener.setCvName(cvName);
    }


    @Override
    public int getItemCount() {

        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 20 companies plus the footer give a size of 21, so only position 20 gets the
        // loading type.
        return (isLoadingAdded && position == items.size() - 1) ?  VIEW_TYPE_LOADING : VIEW_TYPE_ITEM ;
    }

    public void addItems(List<CompanyList> postItems) {
        try {
            // A null list makes addAll throw; the exception is logged and the adapter is left
            // unchanged.
            this.items.addAll(postItems);
            notifyDataSetChanged();
        } catch (final Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }


    public void addLoadingFooter() {
        try {
            // The flag is set before the insert so that the new last position is already reported
            // as the loading type when the view asks for it.
            isLoadingAdded = true;
            items.add(new CompanyList());
            notifyItemInserted(items.size() - 1);
        } catch (final Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }

    public void clearItems() {
        try {
            this.items.clear();
            // The loading row went with the items
            isLoadingAdded = false;
            notifyDataSetChanged();
        } catch (final Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }

    public CompanyList getItem(int position) {
        return items.get(position);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns only these two values.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                viewHolder = new ItemViewHolder(inflater.inflate(R.layout.item_module_list, parent, false));
                break;
            case VIEW_TYPE_LOADING:
                viewHolder = new LoadingViewHolder(inflater.inflate(R.layout.loading, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // LoadingViewHolder does not override bind, so its rows get only the base class behaviour.
        holder.bind(position);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public View rowView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            try {
                final LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.rowBG);

                // In right-to-left layouts the rowBG row is pinned to the parent's start instead
                // of its end. The cast needs a RelativeLayout parent; if it fails, the exception
                // is logged.
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    linearLayout.setLayoutParams(params);
                }
            } catch (final Exception exc) {
                ZennonixTracker.logThrowable(exc);
            }
        }

        @Override
        public void clear() {

        }

        @Override
        public void bind(final int position) {
            super.bind(position);

            try {
                ViewGroup rowCV = (ViewGroup) rowView.findViewById(R.id.rowFG);

                // The card reads the company name under the "name" key, so it is written into the
                // item's JSON before binding.
                JSONObject jsonObject = getItem(position).getRawJson();
                jsonObject.put("name", getItem(position).getCompanyName());


                // A recycled holder already has its card as the first child and is only rebound; a
                // new holder gets a card created once.
                if (rowCV.getChildCount() > 0) {
                    listener.bindCard(activity, jsonObject, rowCV.getChildAt(0));
                } else {
                    rowCV.addView(listener.createCard(activity, jsonObject));
                }
                // The click handler captures the position given at bind time.
                rowCV.setOnClickListener(view -> openDetail(position,view));
            }catch (final Exception exc) {
                ZennonixTracker.logThrowable(exc);
            }

        }

        public final void openDetail(int pos, View itemView) {
            // The company id and name travel as the WO_ID and WO_NAME extras.
            Intent woIntent = new Intent(activity, CompanyDetailActivity.class);
            woIntent.putExtra("WO_ID", getItem(pos).getId());
            woIntent.putExtra("WO_NAME", getItem(pos).getCompanyName());
            // Home starts it, so that a company changed there has the list load again
            ScheduleActivity.getScheduleViewModel((ScheduleActivity) activity).getIntentEvent().setValue(woIntent);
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

    /**
     * Expects the last item to be the placeholder from addLoadingFooter: it removes whatever
     * non-null item is last. On an empty list getItem(-1) throws, and the exception is logged.
     */
    public void removeLoadingFooter() {
        try {
            isLoadingAdded = false;
            int position = items.size() - 1;
            CompanyList item = getItem(position);
            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        } catch (final Exception exc) {
            ZennonixTracker.logThrowable(exc);
        }
    }
}
