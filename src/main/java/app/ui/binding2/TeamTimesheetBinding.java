/*
 * Binds the team timesheet fragment layout. Its RelativeLayout root holds a list, a scroll view, a
 * progress bar, a totals row and an included empty-list layout. inflate creates the root
 * unattached, adds it to a parent only when asked and passes it to bind. bind finds each required
 * child in a fixed order and throws a NullPointerException with the resource name of the first one
 * missing. The included layout is exposed as its own nested binding rather than as a view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TeamTimesheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding over the included layout, so its child views are reached through this object
   * instead of as fields here.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @NonNull
  public final TextView groupTotal;

  @NonNull
  public final TextView groupTotalHrs;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final RecyclerView teamList;

  @NonNull
  public final RelativeLayout totalHrs;

  public TeamTimesheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull TextView groupTotal,
      @NonNull TextView groupTotalHrs, @NonNull ProgressBar loading,
      @NonNull NestedScrollView scroll, @NonNull RecyclerView teamList,
      @NonNull RelativeLayout totalHrs) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.groupTotal = groupTotal;
    this.groupTotalHrs = groupTotalHrs;
    this.loading = loading;
    this.scroll = scroll;
    this.teamList = teamList;
    this.totalHrs = totalHrs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamTimesheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamTimesheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_team_timesheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamTimesheetBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_list_view;
      // Found as a plain View because it is the root of an included layout, whose own children
      // ListPageEmptyLayoutBinding.bind resolves.
      View emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so anything it throws surfaces
      // before group_total and the later ids are checked.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      // From here on the order decides the reported id. If loading and team_list were both absent,
      // the message would name loading.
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

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.team_list;
      RecyclerView teamList = ViewBindings.findChildViewById(rootView, id);
      if (teamList == null) {
        break missingId;
      }

      id = R.id.total_hrs;
      RelativeLayout totalHrs = ViewBindings.findChildViewById(rootView, id);
      if (totalHrs == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout happens last, after every lookup and the nested bind
      // have passed.
      return new TeamTimesheetBinding((RelativeLayout) rootView, binding_emptyListView, groupTotal,
          groupTotalHrs, loading, scroll, teamList, totalHrs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
