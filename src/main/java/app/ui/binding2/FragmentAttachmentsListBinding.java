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

/**
 * Binding for fragment_attachments_list, whose root is a SwipeRefreshLayout. rootView and
 * swipeRefreshLayout are the same object.
 */
public final class FragmentAttachmentsListBinding implements kc.a_2 {
  @j.o0_2
  public final SwipeRefreshLayout rootView;

  @j.o0_2
  public final RelativeLayout attachmentsListPage;

  @j.o0_2
  public final RecyclerView attachmentsRecyclerView;

  @j.o0_2
  public final ListPageEmptyLayoutBinding emptyListView;

  @j.o0_2
  public final ProgressBar progressBar;

  @j.o0_2
  public final ShimmerLayout recyclerSkeleton;

  @j.o0_2
  public final SearchNotificationView searchLay;

  @j.o0_2
  public final NestedScrollView searchLayNested;

  @j.o0_2
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentAttachmentsListBinding(@j.o0_2 SwipeRefreshLayout rootView,
      @j.o0_2 RelativeLayout attachmentsListPage,
      @j.o0_2 RecyclerView attachmentsRecyclerView,
      @j.o0_2 ListPageEmptyLayoutBinding emptyListView, @j.o0_2 ProgressBar progressBar,
      @j.o0_2 ShimmerLayout recyclerSkeleton, @j.o0_2 SearchNotificationView searchLay,
      @j.o0_2 NestedScrollView searchLayNested,
      @j.o0_2 SwipeRefreshLayout swipeRefreshLayout) {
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
  @j.o0_2
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static FragmentAttachmentsListBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params for the root, and attachment happens through addView. A
   * null parent with attachToParent set to true throws NullPointerException.
   */
  @j.o0_2
  public static FragmentAttachmentsListBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_attachments_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order below. The first absent ID ends binding with a
   * NullPointerException that names it.
   */
  @j.o0_2
  public static FragmentAttachmentsListBinding bind(@j.o0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.attachments_list_page;
      RelativeLayout attachmentsListPage = kc.b_2.a(rootView, id);
      if (attachmentsListPage == null) {
        break missingId;
      }

      id = R.id.attachments_recycler_view;
      RecyclerView attachmentsRecyclerView = kc.b_2.a(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      // empty_list_view is an included layout. Only its presence is checked here, and then it is
      // wrapped in its own binding before the next lookup.
      id = R.id.empty_list_view;
      View emptyListView = kc.b_2.a(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.progressBar;
      ProgressBar progressBar = kc.b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_skeleton;
      ShimmerLayout recyclerSkeleton = kc.b_2.a(rootView, id);
      if (recyclerSkeleton == null) {
        break missingId;
      }

      id = R.id.searchLay;
      SearchNotificationView searchLay = kc.b_2.a(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.searchLayNested;
      NestedScrollView searchLayNested = kc.b_2.a(rootView, id);
      if (searchLayNested == null) {
        break missingId;
      }

      // The root is stored again as swipeRefreshLayout without a lookup, so this view can never be
      // reported missing. If the root is not a SwipeRefreshLayout, this throws ClassCastException
      // instead.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentAttachmentsListBinding((SwipeRefreshLayout) rootView,
          attachmentsListPage, attachmentsRecyclerView, binding_emptyListView, progressBar,
          recyclerSkeleton, searchLay, searchLayNested, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
