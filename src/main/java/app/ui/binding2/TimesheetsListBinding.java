package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.jobCost.JobCostItemView;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.fragment_timesheets_list, whose root is a RelativeLayout. Every
 * field is required and non-null after bind succeeds.
 */
public final class TimesheetsListBinding implements a_2 {
  @j.o0_2
  public final RelativeLayout rootView;

  @j.o0_2
  public final ListPageEmptyLayoutBinding emptyListView;

  @j.o0_2
  public final ProgressBar progressBar;

  @j.o0_2
  public final LinearLayout sheetScroll;

  @j.o0_2
  public final HorizontalScrollView timeSheetDashboard;

  @j.o0_2
  public final TabLayout timesheetTab;

  @j.o0_2
  public final ViewPager timesheetViewpager;

  @j.o0_2
  public final JobCostItemView totalBillableHours;

  @j.o0_2
  public final JobCostItemView totalHours;

  @j.o0_2
  public final JobCostItemView totalLabourCost;

  @j.o0_2
  public final JobCostItemView totalNonBillableHours;

  @j.o0_2
  public final JobCostItemView totalTimeSheetCount;

  @j.o0_2
  public final JobCostItemView userCount;

  public TimesheetsListBinding(@j.o0_2 RelativeLayout rootView,
      @j.o0_2 ListPageEmptyLayoutBinding emptyListView, @j.o0_2 ProgressBar progressBar,
      @j.o0_2 LinearLayout sheetScroll,
      @j.o0_2 HorizontalScrollView timeSheetDashboard, @j.o0_2 TabLayout timesheetTab,
      @j.o0_2 ViewPager timesheetViewpager, @j.o0_2 JobCostItemView totalBillableHours,
      @j.o0_2 JobCostItemView totalHours, @j.o0_2 JobCostItemView totalLabourCost,
      @j.o0_2 JobCostItemView totalNonBillableHours,
      @j.o0_2 JobCostItemView totalTimeSheetCount, @j.o0_2 JobCostItemView userCount) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.progressBar = progressBar;
    this.sheetScroll = sheetScroll;
    this.timeSheetDashboard = timeSheetDashboard;
    this.timesheetTab = timesheetTab;
    this.timesheetViewpager = timesheetViewpager;
    this.totalBillableHours = totalBillableHours;
    this.totalHours = totalHours;
    this.totalLabourCost = totalLabourCost;
    this.totalNonBillableHours = totalNonBillableHours;
    this.totalTimeSheetCount = totalTimeSheetCount;
    this.userCount = userCount;
  }

  @Override
  @j.o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static TimesheetsListBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static TimesheetsListBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root only because attachToRoot is false. parent, if any,
    // supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_timesheets_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static TimesheetsListBinding bind(@j.o0_2 View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view that was missing when the
      // block is left.
      id = R.id.empty_list_view;
      View emptyListView = b_2.a(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The empty-list sub-layout is bound only after its root is found. Its own missing views
      // throw from that nested bind.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.progressBar;
      ProgressBar progressBar = b_2.a(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sheet_scroll;
      LinearLayout sheetScroll = b_2.a(rootView, id);
      if (sheetScroll == null) {
        break missingId;
      }

      id = R.id.timeSheetDashboard;
      HorizontalScrollView timeSheetDashboard = b_2.a(rootView, id);
      if (timeSheetDashboard == null) {
        break missingId;
      }

      id = R.id.timesheet_tab;
      TabLayout timesheetTab = b_2.a(rootView, id);
      if (timesheetTab == null) {
        break missingId;
      }

      id = R.id.timesheet_viewpager;
      ViewPager timesheetViewpager = b_2.a(rootView, id);
      if (timesheetViewpager == null) {
        break missingId;
      }

      id = R.id.totalBillableHours;
      JobCostItemView totalBillableHours = b_2.a(rootView, id);
      if (totalBillableHours == null) {
        break missingId;
      }

      id = R.id.totalHours;
      JobCostItemView totalHours = b_2.a(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      id = R.id.totalLabourCost;
      JobCostItemView totalLabourCost = b_2.a(rootView, id);
      if (totalLabourCost == null) {
        break missingId;
      }

      id = R.id.totalNonBillableHours;
      JobCostItemView totalNonBillableHours = b_2.a(rootView, id);
      if (totalNonBillableHours == null) {
        break missingId;
      }

      id = R.id.totalTimeSheetCount;
      JobCostItemView totalTimeSheetCount = b_2.a(rootView, id);
      if (totalTimeSheetCount == null) {
        break missingId;
      }

      id = R.id.userCount;
      JobCostItemView userCount = b_2.a(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new TimesheetsListBinding((RelativeLayout) rootView, binding_emptyListView, progressBar,
          sheetScroll, timeSheetDashboard, timesheetTab, timesheetViewpager, totalBillableHours,
          totalHours, totalLabourCost, totalNonBillableHours, totalTimeSheetCount, userCount);
    }
    // An ID the resources don't know makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
