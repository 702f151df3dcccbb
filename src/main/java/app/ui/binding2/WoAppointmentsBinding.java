/*
 * Holds typed references to the fragment_wo_appointments layout. Its SwipeRefreshLayout root has a
 * RecyclerView, a ProgressBar and an empty-list view beneath it, and the empty-list view is
 * wrapped in ListPageEmptyLayoutBinding. bind looks up those three children in order and throws
 * naming the first absent id. Otherwise it returns a binding whose rootView and swipeRefreshLayout
 * fields refer to the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class WoAppointmentsBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView appointmentsRecyclerView;

  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final ProgressBar loading;

  /**
   * This is always the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public WoAppointmentsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView appointmentsRecyclerView,
      @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull ProgressBar loading,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appointmentsRecyclerView = appointmentsRecyclerView;
    this.emptyListView = emptyListView;
    this.loading = loading;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root, which must be a SwipeRefreshLayout for bind's
    // casts to work.
    View root = inflater.inflate(R.layout.fragment_wo_appointments, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoAppointmentsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.appointments_recycler_view;
      RecyclerView appointmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_list_view;
      // The empty-list view is taken as a plain View and wrapped only after its null check.
      // Failures inside ListPageEmptyLayoutBinding.bind propagate from here.
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root view is itself the swipe refresh layout.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // This cast and the one above both require a SwipeRefreshLayout root. With any other root, a
      // ClassCastException occurs after all lookups succeed, instead of the missing-view
      // exception.
      return new WoAppointmentsBinding((SwipeRefreshLayout) rootView, appointmentsRecyclerView,
          binding_emptyListView, loading, swipeRefreshLayout);
    }
    // If appointments_recycler_view is absent, id still holds that id here and no later lookup
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
