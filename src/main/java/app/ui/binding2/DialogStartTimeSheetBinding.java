/*
 * Holds direct references to the views of the dialog_start_time_sheet layout, a RelativeLayout
 * root with twelve required children, so callers read them as fields instead of searching the
 * tree. Either inflate overload builds the view tree and hands its root to bind. bind looks up
 * each child by ID in a fixed order and builds the holder only when all twelve are found. A
 * missing child stops the lookup at once and is reported by its resource name in a
 * NullPointerException, so a binding is never returned with a null field.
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

/**
 * All fields are final and set once in the constructor, and getRoot returns the same
 * RelativeLayout that was passed in as rootView.
 */
public final class DialogStartTimeSheetBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView alertImg;

  @androidx.annotation.NonNull
  public final TextView apName;

  @androidx.annotation.NonNull
  public final TextView editDetails;

  @androidx.annotation.NonNull
  public final TextView moreService;

  @androidx.annotation.NonNull
  public final TextView resourceHead;

  @androidx.annotation.NonNull
  public final TextView resourceValue;

  @androidx.annotation.NonNull
  public final TextView serviceHead;

  @androidx.annotation.NonNull
  public final LinearLayout serviceLay;

  @androidx.annotation.NonNull
  public final ScrollView serviceLayScroll;

  @androidx.annotation.NonNull
  public final AppCompatButton start;

  @androidx.annotation.NonNull
  public final TextView timeHead;

  @androidx.annotation.NonNull
  public final TextView timeValue;

  /**
   * Stores the references exactly as given, without checks; going through bind is what guarantees
   * that each one is non-null.
   */
  public DialogStartTimeSheetBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageView alertImg, @androidx.annotation.NonNull TextView apName, @androidx.annotation.NonNull TextView editDetails,
      @androidx.annotation.NonNull TextView moreService, @androidx.annotation.NonNull TextView resourceHead,
      @androidx.annotation.NonNull TextView resourceValue, @androidx.annotation.NonNull TextView serviceHead,
      @androidx.annotation.NonNull LinearLayout serviceLay, @androidx.annotation.NonNull ScrollView serviceLayScroll,
      @androidx.annotation.NonNull AppCompatButton start, @androidx.annotation.NonNull TextView timeHead,
      @androidx.annotation.NonNull TextView timeValue) {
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
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogStartTimeSheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent there is no container to supply LayoutParams, so the root's own layout
    // attributes get no parent to apply to.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogStartTimeSheetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. Because
    // attachToRoot is false, inflate returns the layout root itself rather than the parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.dialog_start_time_sheet, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogStartTimeSheetBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first ID that was not
    // found. For example, if alert_img is found but ap_name is not, the block exits with id equal
    // to R.id.ap_name.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.edit_details;
      TextView editDetails = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editDetails == null) {
        break missingId;
      }

      id = R.id.more_service;
      TextView moreService = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (moreService == null) {
        break missingId;
      }

      id = R.id.resource_head;
      TextView resourceHead = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resourceHead == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.service_head;
      TextView serviceHead = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.service_lay_scroll;
      ScrollView serviceLayScroll = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (serviceLayScroll == null) {
        break missingId;
      }

      id = com.zoho.applock.R.id.start;
      AppCompatButton start = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout, otherwise it throws ClassCastException.
      return new DialogStartTimeSheetBinding((RelativeLayout) rootView, alertImg, apName,
          editDetails, moreService, resourceHead, resourceValue, serviceHead, serviceLay,
          serviceLayScroll, start, timeHead, timeValue);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
