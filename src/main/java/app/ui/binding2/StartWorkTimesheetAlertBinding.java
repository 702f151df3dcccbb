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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds start_work_timesheet_alert. The root must be a RelativeLayout, and all twelve child views
 * must be present, or binding throws.
 */
public final class StartWorkTimesheetAlertBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final ImageView alertImg;

  @o0_2
  public final TextView apName;

  @o0_2
  public final TextView editDetails;

  @o0_2
  public final TextView moreService;

  @o0_2
  public final TextView resourceHead;

  @o0_2
  public final TextView resourceValue;

  @o0_2
  public final TextView serviceHead;

  @o0_2
  public final LinearLayout serviceLay;

  @o0_2
  public final ScrollView serviceLayScroll;

  @o0_2
  public final AppCompatButton start;

  @o0_2
  public final TextView timeHead;

  @o0_2
  public final TextView timeValue;

  public StartWorkTimesheetAlertBinding(@o0_2 RelativeLayout rootView,
      @o0_2 ImageView alertImg, @o0_2 TextView apName, @o0_2 TextView editDetails,
      @o0_2 TextView moreService, @o0_2 TextView resourceHead,
      @o0_2 TextView resourceValue, @o0_2 TextView serviceHead,
      @o0_2 LinearLayout serviceLay, @o0_2 ScrollView serviceLayScroll,
      @o0_2 AppCompatButton start, @o0_2 TextView timeHead, @o0_2 TextView timeValue) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static StartWorkTimesheetAlertBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static StartWorkTimesheetAlertBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the add below is the only attach. A null parent with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.start_work_timesheet_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static StartWorkTimesheetAlertBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing only the first one is
    // reported.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = b_2.a(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = b_2.a(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.edit_details;
      TextView editDetails = b_2.a(rootView, id);
      if (editDetails == null) {
        break missingId;
      }

      id = R.id.more_service;
      TextView moreService = b_2.a(rootView, id);
      if (moreService == null) {
        break missingId;
      }

      id = R.id.resource_head;
      TextView resourceHead = b_2.a(rootView, id);
      if (resourceHead == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = b_2.a(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.service_head;
      TextView serviceHead = b_2.a(rootView, id);
      if (serviceHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = b_2.a(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.service_lay_scroll;
      ScrollView serviceLayScroll = b_2.a(rootView, id);
      if (serviceLayScroll == null) {
        break missingId;
      }

      // This id comes from a different R class than every other lookup here. The layout's button
      // must carry that same id value, or binding fails at this step and the message names that
      // resource.
      id = com.zoho.applock.R.id.start;
      AppCompatButton start = b_2.a(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = b_2.a(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = b_2.a(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, after all twelve
      // lookups have succeeded.
      return new StartWorkTimesheetAlertBinding((RelativeLayout) rootView, alertImg, apName,
          editDetails, moreService, resourceHead, resourceValue, serviceHead, serviceLay,
          serviceLayScroll, start, timeHead, timeValue);
    }
    // The id holds the last value set, which is the id whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
