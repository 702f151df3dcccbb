/*
 * Binds the timesheet_conflict layout: a RelativeLayout root holding an alert image, heading and
 * summary texts, a force-stop message, a cancel text, a start button, a ScrollView, a
 * LinearLayout, a timesheets heading and a view-more text. bind resolves these ten children by id
 * in a fixed order and stops at the first missing one with a NullPointerException. Otherwise it
 * stores them in final fields. Both inflate paths finish in bind, so every binding built through
 * them has been fully checked.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TimesheetConflictBinding implements ViewBinding {

  @NonNull public final RelativeLayout root;

  @NonNull public final ImageView alertImg;

  @NonNull public final TextView cancel;

  @NonNull public final TextView forceStopMsg;

  @NonNull public final TextView head;

  /**
   * Typed as an AppCompatButton rather than a TextView like cancel, so bind's typed assignment
   * fails with ClassCastException if the view at this id is another class.
   */
  @NonNull public final AppCompatButton start;

  @NonNull public final TextView summary;

  @NonNull public final LinearLayout timesheetLay;

  @NonNull public final TextView timesheetsHead;

  @NonNull public final ScrollView tsScroll;

  @NonNull public final TextView viewMore;

  /**
   * Takes the root plus ten children in the order bind passes them. Several parameters share the
   * TextView type, so swapping two of them would still compile and silently mix up the fields.
   */
  public TimesheetConflictBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg,
      @NonNull TextView cancel,
      @NonNull TextView forceStopMsg,
      @NonNull TextView head,
      @NonNull AppCompatButton start,
      @NonNull TextView summary,
      @NonNull LinearLayout timesheetLay,
      @NonNull TextView timesheetsHead,
      @NonNull ScrollView tsScroll,
      @NonNull TextView viewMore) {
    this.root = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.forceStopMsg = forceStopMsg;
    this.head = head;
    this.start = start;
    this.summary = summary;
    this.timesheetLay = timesheetLay;
    this.timesheetsHead = timesheetsHead;
    this.tsScroll = tsScroll;
    this.viewMore = viewMore;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TimesheetConflictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimesheetConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The addView below handles it and needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.timesheet_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimesheetConflictBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Leaving this block by a break skips the constructor and reaches the throw, with id set to
    // the failed lookup.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.force_stop_msg;
      TextView forceStopMsg = ViewBindings.findChildViewById(rootView, id);
      if (forceStopMsg == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      // Unlike the other ids, this one is read from a different R class; the lookup and any error
      // message use whatever int that field holds.
      id = com.zoho.applock.R.id.start;
      AppCompatButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.timesheet_lay;
      LinearLayout timesheetLay = ViewBindings.findChildViewById(rootView, id);
      if (timesheetLay == null) {
        break missingId;
      }

      id = R.id.timesheets_head;
      TextView timesheetsHead = ViewBindings.findChildViewById(rootView, id);
      if (timesheetsHead == null) {
        break missingId;
      }

      id = R.id.ts_scroll;
      ScrollView tsScroll = ViewBindings.findChildViewById(rootView, id);
      if (tsScroll == null) {
        break missingId;
      }

      id = R.id.view_more;
      TextView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all ten lookups succeed.
      return new TimesheetConflictBinding((RelativeLayout) rootView, alertImg, cancel, forceStopMsg,
          head, start, summary, timesheetLay, timesheetsHead, tsScroll, viewMore);
    }
    // For example, if ts_scroll is missing, the first eight checks pass, the ninth breaks, and the
    // message ends in id/ts_scroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
