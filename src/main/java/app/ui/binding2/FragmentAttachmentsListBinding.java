/*
 * Binds the fragment_attachments_list layout, whose root is a SwipeRefreshLayout, to typed fields
 * for its list page, recycler, progress and shimmer views, search views and an included
 * empty-state layout. The inflate overloads create the view tree and pass its root to bind, which
 * finds each child by ID and stops at the first missing one with a NullPointerException naming it.
 * The empty-state child is found as a plain View and wrapped in its own
 * ListPageEmptyLayoutBinding, so it is exposed as a nested binding. The swipeRefreshLayout field
 * is never looked up: it is the root itself, so it and rootView refer to the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.customViews.SearchNotificationView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class FragmentAttachmentsListBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final SwipeRefreshLayout rootView;

  @androidx.annotation.NonNull
  public final RelativeLayout attachmentsListPage;

  @androidx.annotation.NonNull
  public final RecyclerView attachmentsRecyclerView;

  /**
   * This is a nested binding for the included empty-state layout, built in bind from the child
   * found under empty_list_view.
   */
  @androidx.annotation.NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final ShimmerLayout recyclerSkeleton;

  @androidx.annotation.NonNull
  public final SearchNotificationView searchLay;

  @androidx.annotation.NonNull
  public final NestedScrollView searchLayNested;

  /**
   * This is the same object as rootView, since bind assigns it from the cast root.
   */
  @androidx.annotation.NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentAttachmentsListBinding(@androidx.annotation.NonNull SwipeRefreshLayout rootView,
      @androidx.annotation.NonNull RelativeLayout attachmentsListPage,
      @androidx.annotation.NonNull RecyclerView attachmentsRecyclerView,
      @androidx.annotation.NonNull ListPageEmptyLayoutBinding emptyListView, @androidx.annotation.NonNull ProgressBar progressBar,
      @androidx.annotation.NonNull ShimmerLayout recyclerSkeleton, @androidx.annotation.NonNull SearchNotificationView searchLay,
      @androidx.annotation.NonNull NestedScrollView searchLayNested,
      @androidx.annotation.NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.attachmentsListPage = attachmentsListPage;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.emptyListView = emptyListView;
    this.progressBar = progressBar;
    this.recyclerSkeleton = recyclerSkeleton;
    this.searchLay = searchLay;
    this.searchLayNested = searchLayNested;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @androidx.annotation.NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentAttachmentsListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentAttachmentsListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned View is the SwipeRefreshLayout root
    // that bind casts; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_attachments_list, parent, false);
    // A true value needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentAttachmentsListBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still set
    // to the ID that was not found.
    missingId: {
      id = R.id.attachments_list_page;
      RelativeLayout attachmentsListPage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (attachmentsListPage == null) {
        break missingId;
      }

      id = R.id.attachments_recycler_view;
      RecyclerView attachmentsRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_list_view;
      // Found as a plain View and then passed to ListPageEmptyLayoutBinding.bind, which produces
      // the nested binding stored in emptyListView.
      View emptyListView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.progressBar;
      ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_skeleton;
      ShimmerLayout recyclerSkeleton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerSkeleton == null) {
        break missingId;
      }

      id = R.id.searchLay;
      SearchNotificationView searchLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.searchLayNested;
      NestedScrollView searchLayNested = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchLayNested == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a search, so id is not set here. A root that is
      // not a SwipeRefreshLayout fails with ClassCastException.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentAttachmentsListBinding((SwipeRefreshLayout) rootView,
          attachmentsListPage, attachmentsRecyclerView, binding_emptyListView, progressBar,
          recyclerSkeleton, searchLay, searchLayNested, swipeRefreshLayout);
    }
    // Builds the message from the resource name of the last ID assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
