/*
 * Inflates a list screen whose root is a SwipeRefreshLayout and exposes the list, a progress bar
 * and an included empty-state layout as typed fields. bind looks up the child views by id, wraps
 * the empty-state view in its own binding and reuses the root as swipeRefreshLayout. A missing
 * child ends bind with a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServiceReportsBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final ListPageEmptyLayoutBinding emptyListView;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final RecyclerView reportsContainer;

    /**
     * Same object as rootView, since bind assigns the root itself here.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    public ServiceReportsBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull ProgressBar loading,
            @NonNull RecyclerView reportsContainer,
            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.emptyListView = emptyListView;
        this.loading = loading;
        this.reportsContainer = reportsContainer;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceReportsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceReportsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so parent only shapes the root's layout params; a true
        // attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_service_reports, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceReportsBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Lookups run in a fixed order; if the empty-state view and the list are both absent, only
        // empty_list_view is reported.
        missingId: {
            id = R.id.empty_list_view;
            View emptyListView = ViewBindings.findChildViewById(rootView, id);
            if (emptyListView == null) {
                break missingId;
            }
            // The empty-state view is kept as its included layout's binding, not as a raw view.
            ListPageEmptyLayoutBinding bindingEmptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.reports_container;
            RecyclerView reportsContainer = ViewBindings.findChildViewById(rootView, id);
            if (reportsContainer == null) {
                break missingId;
            }

            // findChildViewById never matches the root, so the root is cast directly; a root of
            // another class throws ClassCastException here rather than the missing-view exception.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

            return new ServiceReportsBinding((SwipeRefreshLayout) rootView, bindingEmptyListView,
                    loading, reportsContainer, swipeRefreshLayout);
        }
        // Example: without reports_container, id still holds R.id.reports_container at the break,
        // so the message ends with a name of the form package:id/reports_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
