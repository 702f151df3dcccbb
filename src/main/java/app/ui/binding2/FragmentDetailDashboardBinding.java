/*
 * Wraps the detail dashboard fragment layout: a toolbar with a filter name and an arrow, a
 * swipe-to-refresh scroll area, two recycler views, four KPI card views each paired with a table
 * view, skeleton and KPI containers, loading and error indicators, and a status-bar spacer. Both
 * inflate overloads inflate the layout and delegate to bind. bind looks up twenty-two children by
 * id in a fixed order and stops at the first one that is missing, throwing a NullPointerException
 * that names it. The root RelativeLayout fills two fields, rootView and displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICardView;
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICustomTableView;

public final class FragmentDetailDashboardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Toolbar dashboardToolbar;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RecyclerView cardRecycleView;

  @NonNull
  public final LinearLayout customViewBar;

  @NonNull
  public final NestedScrollView dashboard;

  /**
   * Not a separate child: bind passes the root RelativeLayout for both displayLayout and rootView,
   * so the two fields refer to the same view.
   */
  @NonNull
  public final RelativeLayout displayLayout;

  @NonNull
  public final TextView filterName;

  /**
   * The four KPI card fields and the four table fields are filled from ids named with matching
   * ordinals, first through fourth, so each card and table pair comes from layout ids of the same
   * ordinal.
   */
  @NonNull
  public final DashboardKPICardView firstDashboardKPICardView;

  @NonNull
  public final DashboardKPICustomTableView firstDashboardTableView;

  @NonNull
  public final DashboardKPICardView fourthDashboardKPICardView;

  @NonNull
  public final DashboardKPICustomTableView fourthDashboardTableView;

  @NonNull
  public final TextView homeError;

  @NonNull
  public final ProgressBar homeLoading;

  @NonNull
  public final LinearLayout kpiViewSkeleton;

  @NonNull
  public final LinearLayout kpiViews;

  @NonNull
  public final LinearLayout mainLay;

  @NonNull
  public final DashboardKPICardView secondDashboardKPICardView;

  @NonNull
  public final DashboardKPICustomTableView secondDashboardTableView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tableRecycleView;

  @NonNull
  public final DashboardKPICardView thirdDashboardKPICardView;

  @NonNull
  public final DashboardKPICustomTableView thirdDashboardTableView;

  /**
   * Typed as a plain View, so bind accepts any view class placed under view_status_bar_spacer.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Only stores the references and checks nothing about them. A caller that uses this constructor
   * directly instead of bind must pass views that belong to one inflated hierarchy.
   */
  public FragmentDetailDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar dashboardToolbar, @NonNull ImageView arrow,
      @NonNull RecyclerView cardRecycleView, @NonNull LinearLayout customViewBar,
      @NonNull NestedScrollView dashboard, @NonNull RelativeLayout displayLayout,
      @NonNull TextView filterName,
      @NonNull DashboardKPICardView firstDashboardKPICardView,
      @NonNull DashboardKPICustomTableView firstDashboardTableView,
      @NonNull DashboardKPICardView fourthDashboardKPICardView,
      @NonNull DashboardKPICustomTableView fourthDashboardTableView,
      @NonNull TextView homeError, @NonNull ProgressBar homeLoading,
      @NonNull LinearLayout kpiViewSkeleton, @NonNull LinearLayout kpiViews,
      @NonNull LinearLayout mainLay,
      @NonNull DashboardKPICardView secondDashboardKPICardView,
      @NonNull DashboardKPICustomTableView secondDashboardTableView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView tableRecycleView,
      @NonNull DashboardKPICardView thirdDashboardKPICardView,
      @NonNull DashboardKPICustomTableView thirdDashboardTableView,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.dashboardToolbar = dashboardToolbar;
    this.arrow = arrow;
    this.cardRecycleView = cardRecycleView;
    this.customViewBar = customViewBar;
    this.dashboard = dashboard;
    this.displayLayout = displayLayout;
    this.filterName = filterName;
    this.firstDashboardKPICardView = firstDashboardKPICardView;
    this.firstDashboardTableView = firstDashboardTableView;
    this.fourthDashboardKPICardView = fourthDashboardKPICardView;
    this.fourthDashboardTableView = fourthDashboardTableView;
    this.homeError = homeError;
    this.homeLoading = homeLoading;
    this.kpiViewSkeleton = kpiViewSkeleton;
    this.kpiViews = kpiViews;
    this.mainLay = mainLay;
    this.secondDashboardKPICardView = secondDashboardKPICardView;
    this.secondDashboardTableView = secondDashboardTableView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tableRecycleView = tableRecycleView;
    this.thirdDashboardKPICardView = thirdDashboardKPICardView;
    this.thirdDashboardTableView = thirdDashboardTableView;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params and the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view manually afterwards, so bind always
    // receives the layout's own root rather than the parent. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_detail_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailDashboardBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it holds the id that failed. For
    // example, if home_loading is absent, the block exits with id equal to R.id.home_loading, and
    // the exception names that resource, not a later one.
    int id;
    missingId: {
      id = R.id.DashboardToolbar;
      Toolbar dashboardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dashboardToolbar == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cardRecycleView;
      RecyclerView cardRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecycleView == null) {
        break missingId;
      }

      id = R.id.customViewBar;
      LinearLayout customViewBar = ViewBindings.findChildViewById(rootView, id);
      if (customViewBar == null) {
        break missingId;
      }

      id = R.id.dashboard;
      NestedScrollView dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      // The root is cast here, after the first five lookups have succeeded. A root that is not a
      // RelativeLayout therefore throws a ClassCastException at this point instead of the
      // missing-view NullPointerException.
      RelativeLayout displayLayout = (RelativeLayout) rootView;

      id = R.id.filterName;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.firstDashboardKPICardView;
      DashboardKPICardView firstDashboardKPICardView = ViewBindings.findChildViewById(rootView, id);
      if (firstDashboardKPICardView == null) {
        break missingId;
      }

      id = R.id.firstDashboardTableView;
      DashboardKPICustomTableView firstDashboardTableView = ViewBindings.findChildViewById(rootView, id);
      if (firstDashboardTableView == null) {
        break missingId;
      }

      id = R.id.fourthDashboardKPICardView;
      DashboardKPICardView fourthDashboardKPICardView = ViewBindings.findChildViewById(rootView, id);
      if (fourthDashboardKPICardView == null) {
        break missingId;
      }

      id = R.id.fourthDashboardTableView;
      DashboardKPICustomTableView fourthDashboardTableView = ViewBindings.findChildViewById(rootView, id);
      if (fourthDashboardTableView == null) {
        break missingId;
      }

      id = R.id.home_error;
      TextView homeError = ViewBindings.findChildViewById(rootView, id);
      if (homeError == null) {
        break missingId;
      }

      id = R.id.home_loading;
      ProgressBar homeLoading = ViewBindings.findChildViewById(rootView, id);
      if (homeLoading == null) {
        break missingId;
      }

      id = R.id.kpiViewSkeleton;
      LinearLayout kpiViewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (kpiViewSkeleton == null) {
        break missingId;
      }

      id = R.id.kpiViews;
      LinearLayout kpiViews = ViewBindings.findChildViewById(rootView, id);
      if (kpiViews == null) {
        break missingId;
      }

      id = R.id.mainLay;
      LinearLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.secondDashboardKPICardView;
      DashboardKPICardView secondDashboardKPICardView = ViewBindings.findChildViewById(rootView, id);
      if (secondDashboardKPICardView == null) {
        break missingId;
      }

      id = R.id.secondDashboardTableView;
      DashboardKPICustomTableView secondDashboardTableView = ViewBindings.findChildViewById(rootView, id);
      if (secondDashboardTableView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tableRecycleView;
      RecyclerView tableRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (tableRecycleView == null) {
        break missingId;
      }

      id = R.id.thirdDashboardKPICardView;
      DashboardKPICardView thirdDashboardKPICardView = ViewBindings.findChildViewById(rootView, id);
      if (thirdDashboardKPICardView == null) {
        break missingId;
      }

      id = R.id.thirdDashboardTableView;
      DashboardKPICustomTableView thirdDashboardTableView = ViewBindings.findChildViewById(rootView, id);
      if (thirdDashboardTableView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several share a type
      // (four card views, four table views, two recycler views, four LinearLayouts), so swapping
      // two of the same type still compiles but binds the wrong views to fields.
      return new FragmentDetailDashboardBinding((RelativeLayout) rootView, dashboardToolbar, arrow,
          cardRecycleView, customViewBar, dashboard, displayLayout, filterName,
          firstDashboardKPICardView, firstDashboardTableView, fourthDashboardKPICardView,
          fourthDashboardTableView, homeError, homeLoading, kpiViewSkeleton, kpiViews, mainLay,
          secondDashboardKPICardView, secondDashboardTableView, swipeRefreshLayout,
          tableRecycleView, thirdDashboardKPICardView, thirdDashboardTableView, viewStatusBarSpacer);
    }
    // Reached only through a break from the block above; getResourceName turns the numeric id into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
