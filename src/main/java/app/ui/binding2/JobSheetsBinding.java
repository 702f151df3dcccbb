/*
 * Holds typed references to the job sheets screen's views: a SwipeRefreshLayout root, an included
 * empty-state layout, a RecyclerView for jobs and a ProgressBar. Both inflate overloads build the
 * layout and pass its root to bind. bind looks up each child by id and throws on the first one
 * that is absent. bind can also be called directly on a view that is already inflated.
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

/**
 * Exposes a root view.
 */
public final class JobSheetsBinding implements ViewBinding {
  /**
   * The same object as swipeRefresh, because bind casts the one root view for both fields.
   */
  @NonNull
  public final SwipeRefreshLayout root;

  /**
   * Wrapper built by ListPageEmptyLayoutBinding.bind over the view found for empty_list_view, not
   * the raw view itself.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final RecyclerView jobsContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public JobSheetsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ListPageEmptyLayoutBinding emptyListView,
      @NonNull RecyclerView jobsContainer, @NonNull ProgressBar loading,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.root = rootView;
    this.emptyListView = emptyListView;
    this.jobsContainer = jobsContainer;
    this.loading = loading;
    this.swipeRefresh = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static JobSheetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobSheetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which is what bind needs.
    // The parent is still passed so its layout params apply, and any attaching is done by hand
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_job_sheets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobSheetsBinding bind(@NonNull View rootView) {
    // Any view that cannot be found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.empty_list_view;
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.jobs_container;
      RecyclerView jobsContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobsContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Taken by casting rather than lookup, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new JobSheetsBinding((SwipeRefreshLayout) rootView, binding_emptyListView,
          jobsContainer, loading, swipeRefresh);
    }
    // id still holds the lookup that failed, so the message names the first absent view. For
    // example, if loading is missing, the name resolved is that of R.id.loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
