/*
 * Binds the fragment_list_tab layout, whose root is a SwipeRefreshLayout, to typed fields: two
 * TextViews, a RelativeLayout, a RecyclerView, a LinearLayout, a ShimmerLayout and a nested
 * empty-list binding. The inflate overloads inflate the layout and pass it to bind. bind finds
 * each required child by id in field order, wraps the empty_list_view child in its own
 * ListPageEmptyLayoutBinding and casts the root. A missing child ends the lookups with a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentListTabBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final TextView crewBtn;

    @NonNull
    public final RelativeLayout details;

    /**
     * Holds a binding built from the empty_list_view child rather than the view itself, so callers
     * reach that layout's children through it.
     */
    @NonNull
    public final ListPageEmptyLayoutBinding emptyListView;

    @NonNull
    public final RecyclerView listContainer;

    @NonNull
    public final LinearLayout listTab;

    @NonNull
    public final ShimmerLayout shimmerLay;

    @NonNull
    public final TextView srBtn;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public FragmentListTabBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView crewBtn,
                                   @NonNull RelativeLayout details, @NonNull ListPageEmptyLayoutBinding emptyListView,
                                   @NonNull RecyclerView listContainer, @NonNull LinearLayout listTab,
                                   @NonNull ShimmerLayout shimmerLay, @NonNull TextView srBtn,
                                   @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.crewBtn = crewBtn;
        this.details = details;
        this.emptyListView = emptyListView;
        this.listContainer = listContainer;
        this.listTab = listTab;
        this.shimmerLay = shimmerLay;
        this.srBtn = srBtn;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_list_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListTabBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so once a break exits the block it still holds the missing
        // child's id, which the code after the block reports.
        int id;
        // A missing required view breaks out to the error below.
        missingId: {
            id = R.id.crew_btn;
            TextView crewBtn = ViewBindings.findChildViewById(rootView, id);
            if (crewBtn == null) {
                break missingId;
            }

            id = R.id.details;
            RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }

            id = R.id.empty_list_view;
            // Found as a plain View and checked for null here, so ListPageEmptyLayoutBinding.bind
            // is only ever given a non-null child.
            View emptyListView = ViewBindings.findChildViewById(rootView, id);
            if (emptyListView == null) {
                break missingId;
            }
            // This nested bind runs before list_container and the later ids are checked. Anything
            // it throws therefore surfaces ahead of a missing-view error for those later children.
            ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

            id = R.id.list_container;
            RecyclerView listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.list_tab;
            LinearLayout listTab = ViewBindings.findChildViewById(rootView, id);
            if (listTab == null) {
                break missingId;
            }

            id = R.id.shimmer_lay;
            ShimmerLayout shimmerLay = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLay == null) {
                break missingId;
            }

            id = R.id.sr_btn;
            TextView srBtn = ViewBindings.findChildViewById(rootView, id);
            if (srBtn == null) {
                break missingId;
            }

            // swipeRefresh is the root itself, not a child, so it needs no lookup, and the
            // rootView and swipeRefresh fields refer to the same object. A root of another type
            // makes this cast throw ClassCastException.
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

            return new FragmentListTabBinding((SwipeRefreshLayout) rootView, crewBtn, details,
                    binding_emptyListView, listContainer, listTab, shimmerLay, srBtn, swipeRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
