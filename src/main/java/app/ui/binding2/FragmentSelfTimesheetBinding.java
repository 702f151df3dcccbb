/*
 * Binds the fragment_self_timesheet layout, whose root is a RelativeLayout, to typed fields for
 * its list, loading, total and empty-state views. Either inflate overload inflates the layout and
 * passes the root to bind. bind looks up each required child in a fixed order, wrapping the
 * empty_list_view child in a nested ListPageEmptyLayoutBinding first. The instance is constructed
 * only when all eight children exist; the first missing one stops the lookups and raises a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSelfTimesheetBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the empty_list_view child, not the child view itself.
   */
  @androidx.annotation.NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @androidx.annotation.NonNull
  public final TextView groupTotal;

  @androidx.annotation.NonNull
  public final TextView groupTotalHrs;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  @androidx.annotation.NonNull
  public final NestedScrollView scrollView;

  @androidx.annotation.NonNull
  public final RecyclerView selfTimesheetList;

  @androidx.annotation.NonNull
  public final CardView timesheetListLay;

  @androidx.annotation.NonNull
  public final RelativeLayout totalHrs;

  /**
   * Takes every view already resolved and stores it unchanged; no null checks happen here.
   */
  public FragmentSelfTimesheetBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ListPageEmptyLayoutBinding emptyListView, @androidx.annotation.NonNull TextView groupTotal,
      @androidx.annotation.NonNull TextView groupTotalHrs, @androidx.annotation.NonNull ProgressBar loading,
      @androidx.annotation.NonNull NestedScrollView scrollview, @androidx.annotation.NonNull RecyclerView selfTimesheetList,
      @androidx.annotation.NonNull CardView timesheetListLay, @androidx.annotation.NonNull RelativeLayout totalHrs) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.groupTotal = groupTotal;
    this.groupTotalHrs = groupTotalHrs;
    this.loading = loading;
    this.scrollView = scrollview;
    this.selfTimesheetList = selfTimesheetList;
    this.timesheetListLay = timesheetListLay;
    this.totalHrs = totalHrs;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentSelfTimesheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentSelfTimesheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout parameters on the root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_self_timesheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentSelfTimesheetBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_list_view;
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // Built before the other lookups, so when a later child is missing, this nested binding is
      // created and then discarded along with the failure.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.group_total;
      TextView groupTotal = ViewBindings.findChildViewById(rootView, id);
      if (groupTotal == null) {
        break missingId;
      }

      id = R.id.group_total_hrs;
      TextView groupTotalHrs = ViewBindings.findChildViewById(rootView, id);
      if (groupTotalHrs == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The id is scrollview in lowercase, as is the constructor parameter, while the Java field
      // is scrollView.
      id = R.id.scrollview;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.self_timesheet_list;
      RecyclerView selfTimesheetList = ViewBindings.findChildViewById(rootView, id);
      if (selfTimesheetList == null) {
        break missingId;
      }

      id = R.id.timesheet_list_lay;
      CardView timesheetListLay = ViewBindings.findChildViewById(rootView, id);
      if (timesheetListLay == null) {
        break missingId;
      }

      id = R.id.total_hrs;
      RelativeLayout totalHrs = ViewBindings.findChildViewById(rootView, id);
      if (totalHrs == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all eight lookups; a root of another
      // type throws ClassCastException at this point.
      return new FragmentSelfTimesheetBinding((RelativeLayout) rootView, binding_emptyListView,
          groupTotal, groupTotalHrs, loading, scrollView, selfTimesheetList, timesheetListLay,
          totalHrs);
    }
    // Example: with every child present except timesheet_list_lay, the break leaves id as
    // R.id.timesheet_list_lay, and the thrown message ends with that id's package-qualified
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
