/*
 * Wraps an inflated attendance list row so callers reach its fifteen child views through final
 * fields instead of repeated lookups. Both inflate overloads inflate R.layout.item_attendance_list
 * and hand the root to bind. bind finds each required child by ID and builds the object through
 * the constructor. Callers that already hold an inflated row can call bind directly. The object
 * keeps no other state, and no field changes after bind returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AttendanceItemBinding implements ViewBinding {
  /**
   * The row's top-level view, which getRoot returns; bind gets it by casting the view it was
   * given.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView attendanceName;

  @NonNull
  public final TextView checkInHead;

  @NonNull
  public final LinearLayout checkInLay;

  @NonNull
  public final TextView checkInTime;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateHead;

  @NonNull
  public final LinearLayout dateLay;

  @NonNull
  public final LinearLayout deleteTask;

  @NonNull
  public final LinearLayout editTask;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView resource;

  @NonNull
  public final TextView resourceHead;

  @NonNull
  public final LinearLayout resourceLay;

  @NonNull
  public final LinearLayout rowBG;

  @NonNull
  public final RelativeLayout rowFG;

  /**
   * Stores the given references as they are, with no null or type checks; bind is the path that
   * makes sure each one was found before this runs.
   */
  public AttendanceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attendanceName, @NonNull TextView checkInHead,
      @NonNull LinearLayout checkInLay, @NonNull TextView checkInTime, @NonNull TextView date,
      @NonNull TextView dateHead, @NonNull LinearLayout dateLay,
      @NonNull LinearLayout deleteTask, @NonNull LinearLayout editTask, @NonNull ImageView menu,
      @NonNull TextView resource, @NonNull TextView resourceHead, @NonNull LinearLayout resourceLay,
      @NonNull LinearLayout rowBG, @NonNull RelativeLayout rowFG) {
    this.rootView = rootView;
    this.attendanceName = attendanceName;
    this.checkInHead = checkInHead;
    this.checkInLay = checkInLay;
    this.checkInTime = checkInTime;
    this.date = date;
    this.dateHead = dateHead;
    this.dateLay = dateLay;
    this.deleteTask = deleteTask;
    this.editTask = editTask;
    this.menu = menu;
    this.resource = resource;
    this.resourceHead = resourceHead;
    this.resourceLay = resourceLay;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the row gets no layout parameters from a
   * container and the caller must add it to one.
   */
  @NonNull
  public static AttendanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is asked for, so root is always the row itself
    // rather than the parent; parent only supplies layout parameters, and the addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.item_attendance_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Each lookup writes its ID into id before searching, so breaking out of this labeled block
    // leaves id naming the first view not found. For example, if every view before date is present
    // but date is absent, the block exits with id equal to R.id.date and the later lookups never
    // run.
    missingId: {
      id = R.id.attendance_name;
      TextView attendanceName = ViewBindings.findChildViewById(rootView, id);
      if (attendanceName == null) {
        break missingId;
      }

      id = R.id.check_in_head;
      TextView checkInHead = ViewBindings.findChildViewById(rootView, id);
      if (checkInHead == null) {
        break missingId;
      }

      id = R.id.check_in_lay;
      LinearLayout checkInLay = ViewBindings.findChildViewById(rootView, id);
      if (checkInLay == null) {
        break missingId;
      }

      id = R.id.check_in_time;
      TextView checkInTime = ViewBindings.findChildViewById(rootView, id);
      if (checkInTime == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_head;
      TextView dateHead = ViewBindings.findChildViewById(rootView, id);
      if (dateHead == null) {
        break missingId;
      }

      id = R.id.date_lay;
      LinearLayout dateLay = ViewBindings.findChildViewById(rootView, id);
      if (dateLay == null) {
        break missingId;
      }

      id = R.id.delete_task;
      LinearLayout deleteTask = ViewBindings.findChildViewById(rootView, id);
      if (deleteTask == null) {
        break missingId;
      }

      id = R.id.edit_task;
      LinearLayout editTask = ViewBindings.findChildViewById(rootView, id);
      if (editTask == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.resource;
      TextView resource = ViewBindings.findChildViewById(rootView, id);
      if (resource == null) {
        break missingId;
      }

      id = R.id.resource_head;
      TextView resourceHead = ViewBindings.findChildViewById(rootView, id);
      if (resourceHead == null) {
        break missingId;
      }

      id = R.id.resource_lay;
      LinearLayout resourceLay = ViewBindings.findChildViewById(rootView, id);
      if (resourceLay == null) {
        break missingId;
      }

      id = R.id.rowBG;
      LinearLayout rowBG = ViewBindings.findChildViewById(rootView, id);
      if (rowBG == null) {
        break missingId;
      }

      id = R.id.rowFG;
      RelativeLayout rowFG = ViewBindings.findChildViewById(rootView, id);
      if (rowFG == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view error below.
      return new AttendanceItemBinding((RelativeLayout) rootView, attendanceName, checkInHead,
          checkInLay, checkInTime, date, dateHead, dateLay, deleteTask, editTask, menu, resource,
          resourceHead, resourceLay, rowBG, rowFG);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows a readable
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
