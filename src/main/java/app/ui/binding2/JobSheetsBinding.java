package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Exposes a root view.
 */
public final class JobSheetsBinding implements a_2 {
  @o0_2
  public final SwipeRefreshLayout root;

  @o0_2
  public final ListPageEmptyLayoutBinding emptyListView;

  @o0_2
  public final RecyclerView jobsContainer;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final SwipeRefreshLayout swipeRefresh;

  public JobSheetsBinding(@o0_2 SwipeRefreshLayout rootView,
      @o0_2 ListPageEmptyLayoutBinding emptyListView,
      @o0_2 RecyclerView jobsContainer, @o0_2 ProgressBar loading,
      @o0_2 SwipeRefreshLayout swipeRefreshLayout) {
    this.root = rootView;
    this.emptyListView = emptyListView;
    this.jobsContainer = jobsContainer;
    this.loading = loading;
    this.swipeRefresh = swipeRefreshLayout;
  }

  @Override
  @o0_2
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @o0_2
  public static JobSheetsBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static JobSheetsBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so bind() receives the layout's own root. A non-null
    // parent only supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_job_sheets, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static JobSheetsBinding bind(@o0_2 View rootView) {
    // Any view that cannot be found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.empty_list_view;
      View emptyListView = b_2.a(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The nested bind can throw on its own for ids missing inside the empty-list layout.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.jobs_container;
      RecyclerView jobsContainer = b_2.a(rootView, id);
      if (jobsContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root doubles as swipeRefresh, so both fields hold the same view. A root that is not a
      // SwipeRefreshLayout throws ClassCastException here.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new JobSheetsBinding((SwipeRefreshLayout) rootView, binding_emptyListView,
          jobsContainer, loading, swipeRefresh);
    }
    // Only the first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
