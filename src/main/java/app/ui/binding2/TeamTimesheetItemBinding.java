/*
 * Binds the team timesheet item layout: a LinearLayout root with four text views, a RecyclerView
 * and a CardView. The inflate overloads pass the new root to bind, which finds the six children by
 * id in a fixed order and aborts at the first absent one. The RecyclerView is only referenced;
 * this class sets no adapter or layout manager on it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TeamTimesheetItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView durationHead;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final TextView resourceHead;

  @NonNull
  public final TextView resourceValue;

  @NonNull
  public final RecyclerView teamTimesheetList;

  @NonNull
  public final CardView timesheetListLay;

  /**
   * Keeps the given views without checks; bind is what guarantees they came from one inflated
   * tree.
   */
  public TeamTimesheetItemBinding(@NonNull LinearLayout rootView, @NonNull TextView durationHead,
      @NonNull TextView durationValue, @NonNull TextView resourceHead,
      @NonNull TextView resourceValue, @NonNull RecyclerView teamTimesheetList,
      @NonNull CardView timesheetListLay) {
    this.rootView = rootView;
    this.durationHead = durationHead;
    this.durationValue = durationValue;
    this.resourceHead = resourceHead;
    this.resourceValue = resourceValue;
    this.teamTimesheetList = teamTimesheetList;
    this.timesheetListLay = timesheetListLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamTimesheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamTimesheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached because with attach true LayoutInflater returns the parent, which bind
    // would then search instead of the item root.
    View root = inflater.inflate(R.layout.team_timesheet_item, parent, false);
    // A true attachToParent with a null parent fails at this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamTimesheetItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.duration_head;
      TextView durationHead = ViewBindings.findChildViewById(rootView, id);
      if (durationHead == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.resource_head;
      TextView resourceHead = ViewBindings.findChildViewById(rootView, id);
      if (resourceHead == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = ViewBindings.findChildViewById(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.team_timesheet_list;
      // The RecyclerView and CardView assignments throw ClassCastException if the view with that
      // id is of another class.
      RecyclerView teamTimesheetList = ViewBindings.findChildViewById(rootView, id);
      if (teamTimesheetList == null) {
        break missingId;
      }

      id = R.id.timesheet_list_lay;
      CardView timesheetListLay = ViewBindings.findChildViewById(rootView, id);
      if (timesheetListLay == null) {
        break missingId;
      }

      // Runs only when all six lookups succeed; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new TeamTimesheetItemBinding((LinearLayout) rootView, durationHead, durationValue,
          resourceHead, resourceValue, teamTimesheetList, timesheetListLay);
    }
    // For example, a layout without timesheet_list_lay passes the five earlier lookups and throws
    // with a message ending in id/timesheet_list_lay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
