/*
 * Binds the fragment_service_task_list layout: a LinearLayout root holding a container, a
 * coordinator layout, an included empty-list view, a progress bar and a nested scroll view.
 * inflate creates the layout, optionally attaches it, and passes the root to bind. bind resolves
 * each id in order and wraps the empty-list view in its own binding before building the result.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.applock.R;

public final class ServiceTaskListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CoordinatorLayout coordinateLayout;

  /**
   * A nested binding, not a View; the included empty-list layout's views are reached through its
   * fields.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NestedScrollView serviceTasksScroll;

  public ServiceTaskListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull CoordinatorLayout coordinateLayout,
      @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull ProgressBar loading,
      @NonNull NestedScrollView serviceTasksScroll) {
    this.rootView = rootView;
    this.container = container;
    this.coordinateLayout = coordinateLayout;
    this.emptyListView = emptyListView;
    this.loading = loading;
    this.serviceTasksScroll = serviceTasksScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root that bind expects; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.fragment_service_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceTaskListBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // A break on the first null skips the rest, so the error names only the earliest missing id.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.empty_list_view;
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The nested bind runs right away, before the loading and scroll lookups.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = com.zoho.platform.fsm.R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.service_tasks_scroll;
      NestedScrollView serviceTasksScroll = ViewBindings.findChildViewById(rootView, id);
      if (serviceTasksScroll == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new ServiceTaskListBinding((LinearLayout) rootView, container, coordinateLayout,
          binding_emptyListView, loading, serviceTasksScroll);
    }
    // Turns the int id back into its resource name so the message is readable, for example one
    // ending in "id/service_tasks_scroll" when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
