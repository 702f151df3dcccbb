/*
 * Holds typed references to the views of the fragment_timesheets_list layout: a TabLayout with a
 * ViewPager, a HorizontalScrollView, a progress bar, six JobCostItemView fields and a nested
 * empty-list binding. inflate builds the tree from that layout, attaches it to a parent only on
 * request, and passes the root to bind. bind resolves each child by ID in a fixed order and
 * constructs the instance. The root is a RelativeLayout, and no other field refers to it.
 */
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimesheetsListBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding wrapping the view found under empty_list_view; its children are reached
   * through ListPageEmptyLayoutBinding, not through this class.
   */
  @androidx.annotation.NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final LinearLayout sheetScroll;

  @androidx.annotation.NonNull
  public final HorizontalScrollView timeSheetDashboard;

  @androidx.annotation.NonNull
  public final TabLayout timesheetTab;

  @androidx.annotation.NonNull
  public final ViewPager timesheetViewpager;

  /**
   * Six fields from here down share the JobCostItemView type, so only their position in the
   * constructor keeps each one bound to the right ID.
   */
  @androidx.annotation.NonNull
  public final JobCostItemView totalBillableHours;

  @androidx.annotation.NonNull
  public final JobCostItemView totalHours;

  @androidx.annotation.NonNull
  public final JobCostItemView totalLabourCost;

  @androidx.annotation.NonNull
  public final JobCostItemView totalNonBillableHours;

  @androidx.annotation.NonNull
  public final JobCostItemView totalTimeSheetCount;

  @androidx.annotation.NonNull
  public final JobCostItemView userCount;

  /**
   * Stores the references without checks; bind is the path that ensures each one was found.
   */
  public TimesheetsListBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ListPageEmptyLayoutBinding emptyListView, @androidx.annotation.NonNull ProgressBar progressBar,
      @androidx.annotation.NonNull LinearLayout sheetScroll,
      @androidx.annotation.NonNull HorizontalScrollView timeSheetDashboard, @androidx.annotation.NonNull TabLayout timesheetTab,
      @androidx.annotation.NonNull ViewPager timesheetViewpager, @androidx.annotation.NonNull JobCostItemView totalBillableHours,
      @androidx.annotation.NonNull JobCostItemView totalHours, @androidx.annotation.NonNull JobCostItemView totalLabourCost,
      @androidx.annotation.NonNull JobCostItemView totalNonBillableHours,
      @androidx.annotation.NonNull JobCostItemView totalTimeSheetCount, @androidx.annotation.NonNull JobCostItemView userCount) {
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

  /**
   * Returns RelativeLayout, the root's concrete type, instead of the View declared by ViewBinding.
   */
  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root carries no parent layout params until the caller adds
   * it somewhere.
   */
  @androidx.annotation.NonNull
  public static TimesheetsListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TimesheetsListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // false limits parent to supplying layout params; addView attaches the root only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_timesheets_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing child is reported after the root is already attached to
    // parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TimesheetsListBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out here with id holding the ID just tried, which the code after the
    // block turns into the exception message.
    missingId: {
      id = R.id.empty_list_view;
      // Checked first, and found as a plain View because it is the root of the empty-list layout
      // that the next line binds.
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // Wrapped before any other lookup in this method runs; ListPageEmptyLayoutBinding.bind
      // resolves its children against this view.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sheet_scroll;
      LinearLayout sheetScroll = ViewBindings.findChildViewById(rootView, id);
      if (sheetScroll == null) {
        break missingId;
      }

      id = R.id.timeSheetDashboard;
      HorizontalScrollView timeSheetDashboard = ViewBindings.findChildViewById(rootView, id);
      if (timeSheetDashboard == null) {
        break missingId;
      }

      id = R.id.timesheet_tab;
      TabLayout timesheetTab = ViewBindings.findChildViewById(rootView, id);
      if (timesheetTab == null) {
        break missingId;
      }

      id = R.id.timesheet_viewpager;
      ViewPager timesheetViewpager = ViewBindings.findChildViewById(rootView, id);
      if (timesheetViewpager == null) {
        break missingId;
      }

      // The six JobCostItemView lookups run in the same order as the fields, and the first one
      // missing stops the rest.
      id = R.id.totalBillableHours;
      JobCostItemView totalBillableHours = ViewBindings.findChildViewById(rootView, id);
      if (totalBillableHours == null) {
        break missingId;
      }

      id = R.id.totalHours;
      JobCostItemView totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      id = R.id.totalLabourCost;
      JobCostItemView totalLabourCost = ViewBindings.findChildViewById(rootView, id);
      if (totalLabourCost == null) {
        break missingId;
      }

      id = R.id.totalNonBillableHours;
      JobCostItemView totalNonBillableHours = ViewBindings.findChildViewById(rootView, id);
      if (totalNonBillableHours == null) {
        break missingId;
      }

      id = R.id.totalTimeSheetCount;
      JobCostItemView totalTimeSheetCount = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeSheetCount == null) {
        break missingId;
      }

      id = R.id.userCount;
      JobCostItemView userCount = ViewBindings.findChildViewById(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fails with ClassCastException for any other root type.
      // The six JobCostItemView arguments must follow the constructor's order, because swapping
      // any two would still compile.
      return new TimesheetsListBinding((RelativeLayout) rootView, binding_emptyListView, progressBar,
          sheetScroll, timeSheetDashboard, timesheetTab, timesheetViewpager, totalBillableHours,
          totalHours, totalLabourCost, totalNonBillableHours, totalTimeSheetCount, userCount);
    }
    // getResourceName gives package:type/entry form; for example, a missing totalHours gives
    // "Missing required view with ID: <package>:id/totalHours".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
