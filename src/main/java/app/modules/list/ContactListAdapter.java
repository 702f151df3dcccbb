/*
 * Shows a paged list of contacts in a RecyclerView, drawing each row as a card that the
 * CustomListView listener creates and binds from the contact's JSON. Pages arrive through
 * appendItems. While the next page loads, showLoadingFooter appends a blank ContactList
 * placeholder that getItemViewType maps to a spinner row. Tapping a row builds a detail Intent and
 * posts it to the ScheduleActivity view model instead of starting it directly. Each method that
 * changes items catches exceptions and logs them through ZennonixTracker rather than throwing.
 */
package app.modules.list;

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
import app.workorder.list.BaseViewHolder;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity;
import com.zoho.platform.fsm.data.model.responses.ContactList;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type IDs returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public final FragmentActivity activity;
    public CustomListView listener;
    public List<ContactList> items = new ArrayList<>();
    /**
     * True while the last entry of items is the loading placeholder; getItemViewType relies on it.
     */
    public boolean hasLoadingFooter = false;

    /**
     * A non-null posts list is kept by reference, not copied, so later appends and clears change
     * the caller's list too; null leaves the empty list in place.
     */
    public ContactListAdapter(List<ContactList> posts, FragmentActivity activity, CustomListView cuslistener) {
        if (posts != null) this.items = posts;
        listener = cuslistener;
        this.activity = activity;
    }

    /**
     * Only forwards the name to the listener; no rows are refreshed here, so cards already shown
     * change only when they are bound again.
     */
    public void applyCustomView(String cvName) {
        listener.setCvName(cvName);
    }

    @Override
    public int getItemCount() {
        // The footer placeholder is a real list entry, so it is counted too.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is checked, so the footer must be the final entry: call
        // removeLoadingFooter before appendItems, or the placeholder ends up mid-list and the new
        // page's last contact renders as a spinner.
        if (hasLoadingFooter && position == items.size() - 1) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    public void appendItems(List<ContactList> posts) {
        try {
            // Redraws the whole list rather than notifying just the inserted range; a null posts
            // throws and is only logged.
            items.addAll(posts);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void showLoadingFooter() {
        try {
            hasLoadingFooter = true;
            // An empty placeholder item stands for the loading footer row
            items.add(new ContactList());
            // Notifies only the one inserted row at the new last index; with 20 contacts the
            // placeholder lands at index 20.
            this.notifyItemInserted(items.size() - 1);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void removeLoadingFooter() {
        try {
            hasLoadingFooter = false;
            // Removes whatever entry is last without checking that a footer was shown, so call it
            // only after showLoadingFooter; on an empty list, index -1 makes getItem throw, and
            // that exception is logged.
            int position = items.size() - 1;
            ContactList item = getItem(position);
            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void clearItems() {
        try {
            items.clear();
            // The footer placeholder went with the items: a page appended next must not render its last row as the footer
            hasLoadingFooter = false;
            this.notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public ContactList getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other type yields null; getItemViewType only produces these two.
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading, parent, false));

            case VIEW_TYPE_ITEM:
                return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_list, parent, false));

            default:
                return null;

        }
    }

    /**
     * Spinner row for the loading placeholder; it binds no contact data.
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

    /**
     * An inner class, so rows can reach the adapter's items, activity and listener.
     */
    public class ContactViewHolder extends BaseViewHolder {
        public View itemView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.rowBG);

            // In a right-to-left configuration, rowBG is moved from the parent's end to its start;
            // this needs rowBG's params to be RelativeLayout params, and a failed cast or a
            // missing view is logged while the row keeps its layout.
            boolean isRTL = false;
            try {
                isRTL = FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

                if (isRTL) {
                    RelativeLayout.LayoutParams layourParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                    layourParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layourParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    linearLayout.setLayoutParams(layourParams);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Puts the contact's ID and full name into WO_ID and WO_NAME; the adapter's activity must
         * be a ScheduleActivity, because this cast runs on click, outside any try block.
         */
        private void openContactDetail(int pos, View v) {
            Intent intent;

            intent = new Intent(activity, ContactDetailActivity.class);
            intent.putExtra("WO_ID", (getItem(pos).getId()));
            intent.putExtra("WO_NAME", (getItem(pos).getFullName()));
            // Home starts it, so that a contact changed there has the list load again
            ScheduleActivity.getScheduleViewModel((ScheduleActivity) activity).getIntentEvent().setValue(intent);
        }

        @Override
        public void clear() {
        }

        @Override
        public void bind(int pos) {
            super.bind(pos);
            try {
                // rowFG holds one card view. A recycled holder already has it and only rebinds, so
                // createCard runs once per holder, not once per bind.
                ViewGroup vg = (ViewGroup) itemView.findViewById(R.id.rowFG);
                JSONObject rawJson = getItem(pos).getRawJson();
                // Adds the full name under "name" in the JSON the card reads.
                rawJson.put("name", (getItem(pos).getFullName()));
                if (vg.getChildCount() > 0) {
                    View child = vg.getChildAt(0);
                    listener.bindCard(activity, rawJson, child);

                } else {
                    View v = listener.createCard(activity, rawJson);
                    vg.addView(v);

                }
                // The click uses the position from this bind, so rows must be rebound whenever
                // items shift, which the adapter's notify calls trigger.
                vg.setOnClickListener(v -> openContactDetail(pos, v));
            } catch (Exception e) {
                // A failed bind is only logged, so a recycled row can keep showing its previous
                // contact's card.
                ZennonixTracker.logThrowable(e);
            }
        }
    }

}
