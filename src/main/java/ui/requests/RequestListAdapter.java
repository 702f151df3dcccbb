/*
 * Feeds a RecyclerView with request rows and a trailing progress row used while another page
 * loads. showLoading appends an empty placeholder and sets loading, so getItemViewType reports the
 * last position as TYPE_LOADING, and removeLoading drops that last entry again. Item rows draw
 * their content through the shared CustomListView and reuse the card view once it exists. A tap
 * opens RequestDetailActivity for that request. The mutating methods catch any exception and log
 * it through ZennonixTracker instead of throwing.
 */
package ui.requests;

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
import androidx.annotation.NonNull;
import app.notes.CustomListView;
import app.workorder.list.BaseViewHolder;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.responses.RequestList;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RequestListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_ITEM = 1;
    public List<RequestList> requests = new ArrayList<>();
    public boolean loading = false;
    public final FragmentActivity activity;
    public final CustomListView customListView;


    /**
     * A null postItems keeps the empty ArrayList. Otherwise the caller's list object is used, so
     * later adds and removes here change that list too.
     */
    public RequestListAdapter(List<RequestList> postItems, FragmentActivity activity, CustomListView customListView) {
        if (postItems != null) {
            requests = postItems;
        }
        this.customListView = customListView;
        this.activity = activity;
    }

    public void showCustomView(String cvName) {
        customListView.setCvName(cvName);
    }

    @Override
    public int getItemCount() {
        if (requests == null) {
            return 0;
        }
        return requests.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row is the loader, and only while loading is true. For example, with 10
        // items plus the placeholder, size is 11 and position 10 returns TYPE_LOADING.
        return loading && position == requests.size() - 1 ? TYPE_LOADING : TYPE_ITEM;
    }

    public void addItems(List<RequestList> postItems) {
        try {
            // A null postItems makes addAll throw; the exception is logged and the list is left
            // unchanged.
            requests.addAll(postItems);
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void showLoading() {
        try {
            loading = true;
            // The placeholder is an empty RequestList, so adapter positions still match list
            // indexes. Each call appends one more placeholder.
            requests.add(new RequestList());
            notifyItemInserted(requests.size() - 1);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void removeLoading() {
        try {
            loading = false;
            // Takes the last entry as the placeholder. On an empty list, position is -1 and get
            // throws; that is caught and logged after loading has already been cleared.
            int position = requests.size() - 1;
            RequestList item = getItem(position);
            if (item != null) {
                requests.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void clearItems() {
        try {
            requests.clear();
            // The loading row went with the items
            loading = false;
            notifyDataSetChanged();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public RequestList getItem(int position) {
        return requests.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                // Both view types inflate with attachToParent false because RecyclerView attaches
                // holders itself.
                return new RequestViewHolder(LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.item_module_list, parent, false));
            case TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.loading, parent, false));
        }
        // Reached only for a view type other than the two declared, and getItemViewType returns
        // only those two.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Binding is left to the holder, which reads its own row from the outer list by position.
        holder.bind(position);
    }

    public class RequestViewHolder extends BaseViewHolder {
        public RelativeLayout foreground;

        public RequestViewHolder(View itemView) {
            super(itemView);
            foreground = itemView.findViewById(R.id.rowFG);

            try {
                LinearLayout rowBG = itemView.findViewById(R.id.rowBG);
                // In right-to-left layouts, the background row is moved from the end edge to the
                // start edge. The direction comes from the application instance's configuration,
                // not from the item view's context.
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection() ==
                        View.LAYOUT_DIRECTION_RTL) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowBG.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    rowBG.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        @Override
        public void bind(final int position) {
            super.bind(position);

            try {
                final RequestList item = requests.get(position);
                JSONObject data = item.getRawJson();

                // name and description are written into the JSON that the card is built or rebound
                // from, so the card can read them as plain keys.
                data.put("name", item.getName());
                data.put("description", item.getDescription());

                // A recycled holder already has its card as child 0, so only its contents are
                // rebound. A fresh holder gets a new card added once.
                if (foreground.getChildCount() > 0) {
                    customListView.bindCard(activity, data, foreground.getChildAt(0));
                } else {
                    foreground.addView(customListView.createCard(activity, data));
                }
                // The listener captures this bind's item, so a recycled holder opens the request
                // it is showing now.
                foreground.setOnClickListener(v -> openDetail(item, v));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        public final void openDetail(RequestList item, View v) {
            Intent intent = new Intent(activity, RequestDetailActivity.class);
            // The id and name are passed to the detail screen as extras keyed WO_ID and WO_NAME.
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
