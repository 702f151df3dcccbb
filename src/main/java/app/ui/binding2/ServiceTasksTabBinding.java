/*
 * Binds the fragment_service_tasks_tab layout, whose root is a ConstraintLayout, to a progress
 * bar, a RecyclerView, and a nested binding for the empty-list view. inflate creates the layout
 * and passes the root to bind. bind resolves each view by ID in order and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ServiceTasksTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field holds the binding built over the empty_list_view view, so that view's children are
   * reached through this object.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView taskRecyclerView;

  public ServiceTasksTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull ProgressBar loading,
      @NonNull RecyclerView taskRecyclerView) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.loading = loading;
    this.taskRecyclerView = taskRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceTasksTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceTasksTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only when asked. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_service_tasks_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceTasksTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_list_view;
      // Found as a plain View and then wrapped by the nested binding's bind, instead of being cast
      // to a widget type.
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // This nested bind runs before loading and task_recycler_view are looked up, so any error it
      // raises comes first.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.task_recycler_view;
      RecyclerView taskRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (taskRecyclerView == null) {
        break missingId;
      }

      // This line is reached only when all three lookups succeeded. The root cast throws a
      // ClassCastException if the root is not a ConstraintLayout.
      return new ServiceTasksTabBinding((ConstraintLayout) rootView, binding_emptyListView, loading,
          taskRecyclerView);
    }
    // The message ends with the missing view's resource name, for example id/task_recycler_view
    // when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
