package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed references to the views of fragment_service_tasks_tab. All three are required, and bind
 * fails rather than leave any field null.
 */
public final class ServiceTasksTabBinding implements a_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ListPageEmptyLayoutBinding emptyListView;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final RecyclerView taskRecyclerView;

  public ServiceTasksTabBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ListPageEmptyLayoutBinding emptyListView, @o0_2 ProgressBar loading,
      @o0_2 RecyclerView taskRecyclerView) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.loading = loading;
    this.taskRecyclerView = taskRecyclerView;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ServiceTasksTabBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ServiceTasksTabBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToParent true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_service_tasks_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ServiceTasksTabBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.empty_list_view;
      View emptyListView = b_2.a(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The empty-state view is wrapped in its own binding, which checks its own children and
      // throws on its own.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.task_recycler_view;
      RecyclerView taskRecyclerView = (RecyclerView) b_2.a(rootView, id);
      if (taskRecyclerView == null) {
        break missingId;
      }

      return new ServiceTasksTabBinding((ConstraintLayout) rootView, binding_emptyListView, loading,
          taskRecyclerView);
    }
    // id still holds the view that was missing when the block was left, and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
