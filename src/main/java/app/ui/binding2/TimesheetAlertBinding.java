/*
 * Binds the timesheet_already_open_alert layout, which has a RelativeLayout root, a summary
 * TextView and a timesheet_list LinearLayout. inflate always inflates detached and may then add
 * the root to a parent before calling bind. bind checks for both children in turn and throws,
 * naming the missing ID, if either is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * This class provides access to the views of a layout resource file.
 */
public final class TimesheetAlertBinding implements ViewBinding {
  /**
   * The root view of the layout this binding represents.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView summary;

  @NonNull
  public final LinearLayout timesheetList;

  public TimesheetAlertBinding(@NonNull RelativeLayout rootView, @NonNull TextView summary,
      @NonNull LinearLayout timesheetList) {
    this.rootView = rootView;
    this.summary = summary;
    this.timesheetList = timesheetList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimesheetAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimesheetAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the root detached for bind. A non-null parent still
    // supplies layout params, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.timesheet_already_open_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimesheetAlertBinding bind(@NonNull View rootView) {
    int id;
    // summary is checked before timesheet_list. If summary is present but timesheet_list is not,
    // id stays at R.id.timesheet_list and the message names that resource.
    missingId: {
      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.timesheet_list;
      LinearLayout timesheetList = ViewBindings.findChildViewById(rootView, id);
      if (timesheetList == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a RelativeLayout, otherwise this cast throws a
      // ClassCastException.
      return new TimesheetAlertBinding((RelativeLayout) rootView, summary, timesheetList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
