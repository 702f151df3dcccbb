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

/**
 * Holds every view of the dialog_start_time_sheet layout that has an ID. All fields are final and
 * set once by the constructor, so one binding always belongs to one inflated tree.
 */
public final class DialogStartTimeSheetBinding implements kc.a_2 {
  @j.o0_2
  public final RelativeLayout rootView;

  @j.o0_2
  public final ImageView alertImg;

  @j.o0_2
  public final TextView apName;

  @j.o0_2
  public final TextView editDetails;

  @j.o0_2
  public final TextView moreService;

  @j.o0_2
  public final TextView resourceHead;

  @j.o0_2
  public final TextView resourceValue;

  @j.o0_2
  public final TextView serviceHead;

  @j.o0_2
  public final LinearLayout serviceLay;

  @j.o0_2
  public final ScrollView serviceLayScroll;

  @j.o0_2
  public final AppCompatButton start;

  @j.o0_2
  public final TextView timeHead;

  @j.o0_2
  public final TextView timeValue;

  public DialogStartTimeSheetBinding(@j.o0_2 RelativeLayout rootView,
      @j.o0_2 ImageView alertImg, @j.o0_2 TextView apName, @j.o0_2 TextView editDetails,
      @j.o0_2 TextView moreService, @j.o0_2 TextView resourceHead,
      @j.o0_2 TextView resourceValue, @j.o0_2 TextView serviceHead,
      @j.o0_2 LinearLayout serviceLay, @j.o0_2 ScrollView serviceLayScroll,
      @j.o0_2 AppCompatButton start, @j.o0_2 TextView timeHead,
      @j.o0_2 TextView timeValue) {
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
  @j.o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent to resolve against
   * and the result is left unattached.
   */
  @j.o0_2
  public static DialogStartTimeSheetBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to build the root's layout params. Attaching is done
   * separately through addView. Passing attachToParent as true with a null parent throws
   * NullPointerException at addView.
   */
  @j.o0_2
  public static DialogStartTimeSheetBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_start_time_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required view in a fixed order, and the first one missing stops the search. The
   * root must be a RelativeLayout, or the cast at the end throws ClassCastException.
   */
  @j.o0_2
  public static DialogStartTimeSheetBinding bind(@j.o0_2 View rootView) {
    int id;
    // Each failed check breaks out of this block while id still holds the ID just tried. The error
    // below therefore names the first missing view, not any later one.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = kc.b_2.a(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = kc.b_2.a(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.edit_details;
      TextView editDetails = kc.b_2.a(rootView, id);
      if (editDetails == null) {
        break missingId;
      }

      id = R.id.more_service;
      TextView moreService = kc.b_2.a(rootView, id);
      if (moreService == null) {
        break missingId;
      }

      id = R.id.resource_head;
      TextView resourceHead = kc.b_2.a(rootView, id);
      if (resourceHead == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = kc.b_2.a(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.service_head;
      TextView serviceHead = kc.b_2.a(rootView, id);
      if (serviceHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = kc.b_2.a(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.service_lay_scroll;
      ScrollView serviceLayScroll = kc.b_2.a(rootView, id);
      if (serviceLayScroll == null) {
        break missingId;
      }

      id = com.zoho.applock.R.id.start;
      AppCompatButton start = kc.b_2.a(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = kc.b_2.a(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = kc.b_2.a(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      return new DialogStartTimeSheetBinding((RelativeLayout) rootView, alertImg, apName,
          editDetails, moreService, resourceHead, resourceValue, serviceHead, serviceLay,
          serviceLayScroll, start, timeHead, timeValue);
    }
    // getResourceName gives the package:type/name form of the ID for the message. An ID unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
