/*
 * Binds the timesheet conflict item layout. Its RelativeLayout root holds three text views
 * (apName, fromTime and sheetName), an arrow image and a FrameLayout divider. inflate builds the
 * view tree and calls bind. bind finds the five children by id in a fixed order and only then
 * builds the binding. The first missing id ends in a NullPointerException that names it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TimesheetConflictItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView apName;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView fromTime;

  @NonNull
  public final TextView sheetName;

  /**
   * Stores each view as given. bind is the path that ensures all five were found in one layout.
   */
  public TimesheetConflictItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView apName,
      @NonNull ImageView arrow, @NonNull FrameLayout divider, @NonNull TextView fromTime,
      @NonNull TextView sheetName) {
    this.rootView = rootView;
    this.apName = apName;
    this.arrow = arrow;
    this.divider = divider;
    this.fromTime = fromTime;
    this.sheetName = sheetName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root keeps no container layout params until the caller adds getRoot()
   * somewhere.
   */
  @NonNull
  public static TimesheetConflictItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimesheetConflictItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from that container, and the method
    // still returns the layout root itself.
    View root = inflater.inflate(R.layout.timesheet_conflict_item, parent, false);
    // A true attachToParent needs a non-null parent. The add comes before bind, so a failure in
    // bind leaves the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimesheetConflictItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    // ap_name is tried first and sheet_name last, so the error names the earliest missing id in
    // that order. For example, if only divider is missing, id is R.id.divider at the throw.
    missingId: {
      id = R.id.ap_name;
      TextView apName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider must be a FrameLayout or a subclass. Another type fails the cast with
      // ClassCastException instead of the missing-view message.
      FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.from_time;
      TextView fromTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.sheet_name;
      TextView sheetName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sheetName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. This cast runs only after all five children were found.
      return new TimesheetConflictItemBinding((RelativeLayout) rootView, apName, arrow, divider,
          fromTime, sheetName);
    }
    // Reached only by a break. getResourceName maps the failed id to its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
