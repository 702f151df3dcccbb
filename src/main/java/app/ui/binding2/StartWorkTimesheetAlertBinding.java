/*
 * Binds the start-work timesheet alert layout, rooted in a relative layout, to typed fields for
 * its icon, the apName text, resource, service and time heads and values, an edit link, a
 * more-service text, a scrolling service list and a start button. inflate turns the layout into
 * views and passes the root to bind. bind looks up twelve children in a fixed order and stops at
 * the first one that is absent, reporting its resource name in a NullPointerException. Only when
 * all twelve are present does it construct the binding, whose final fields keep referring to the
 * same view instances.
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

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartWorkTimesheetAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView apName;

  @NonNull
  public final TextView editDetails;

  @NonNull
  public final TextView moreService;

  @NonNull
  public final TextView resourceHead;

  @NonNull
  public final TextView resourceValue;

  @NonNull
  public final TextView serviceHead;

  @NonNull
  public final LinearLayout serviceLay;

  @NonNull
  public final ScrollView serviceLayScroll;

  @NonNull
  public final AppCompatButton start;

  @NonNull
  public final TextView timeHead;

  @NonNull
  public final TextView timeValue;

  public StartWorkTimesheetAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg, @NonNull TextView apName, @NonNull TextView editDetails,
      @NonNull TextView moreService, @NonNull TextView resourceHead,
      @NonNull TextView resourceValue, @NonNull TextView serviceHead,
      @NonNull LinearLayout serviceLay, @NonNull ScrollView serviceLayScroll,
      @NonNull AppCompatButton start, @NonNull TextView timeHead, @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.apName = apName;
    this.editDetails = editDetails;
    this.moreService = moreService;
    this.resourceHead = resourceHead;
    this.resourceValue = resourceValue;
    this.serviceHead = serviceHead;
    this.serviceLay = serviceLay;
    this.serviceLayScroll = serviceLayScroll;
    this.start = start;
    this.timeHead = timeHead;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartWorkTimesheetAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartWorkTimesheetAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflated root gets matching layout parameters; adding it to
    // the parent is done by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.start_work_timesheet_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartWorkTimesheetAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves this block with id set to the lookup that failed, and the code after the
    // block turns that id into the message.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.edit_details;
      TextView editDetails = ViewBindings.findChildViewById(rootView, id);
      if (editDetails == null) {
        break missingId;
      }

      id = R.id.more_service;
      TextView moreService = ViewBindings.findChildViewById(rootView, id);
      if (moreService == null) {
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

      id = R.id.service_head;
      TextView serviceHead = ViewBindings.findChildViewById(rootView, id);
      if (serviceHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.service_lay_scroll;
      ScrollView serviceLayScroll = ViewBindings.findChildViewById(rootView, id);
      if (serviceLayScroll == null) {
        break missingId;
      }

      // The start button's id comes from a different R class than every other lookup here, so the
      // layout must declare its button with that same id value or this lookup fails and start is
      // reported missing.
      id = com.zoho.applock.R.id.start;
      AppCompatButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = ViewBindings.findChildViewById(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root must be a RelativeLayout or this
      // cast throws a ClassCastException.
      return new StartWorkTimesheetAlertBinding((RelativeLayout) rootView, alertImg, apName,
          editDetails, moreService, resourceHead, resourceValue, serviceHead, serviceLay,
          serviceLayScroll, start, timeHead, timeValue);
    }
    // For example, a layout without the time value view reaches here with id equal to
    // R.id.time_value, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
