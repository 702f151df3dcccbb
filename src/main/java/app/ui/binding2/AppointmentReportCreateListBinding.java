/*
 * Wraps an inflated row layout whose root is a RelativeLayout and exposes fifteen of its child
 * views as typed final fields. Both inflate methods inflate the layout and end in bind, and
 * callers that already hold the view can call bind directly. bind looks up each child by id in a
 * fixed order and builds an instance only after every lookup has succeeded, so a constructed
 * binding from bind never holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AppointmentReportCreateListBinding implements ViewBinding {

  /**
   * This is the layout's root view, which getRoot returns; bind fills it with the same view it
   * searched, cast to RelativeLayout.
   */
  @NonNull public final RelativeLayout root;

  @NonNull public final TextView billingStatus;

  @NonNull public final FrameLayout bottomDivider;

  @NonNull public final TextView company;

  @NonNull public final TextView companyHead;

  @NonNull public final LinearLayout companyLay;

  @NonNull public final TextView contact;

  @NonNull public final TextView contactHead;

  @NonNull public final LinearLayout contactLay;

  @NonNull public final FrameLayout divider;

  @NonNull public final LinearLayout mainLay;

  @NonNull public final TextView saName;

  @NonNull public final TextView saStatus;

  @NonNull public final TextView statusDivider;

  @NonNull public final TextView summary;

  @NonNull public final LinearLayout topLay;

  /**
   * Stores each argument as given without checking that the views belong to rootView; bind is the
   * path that guarantees they were found under it.
   */
  public AppointmentReportCreateListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView billingStatus, @NonNull FrameLayout bottomDivider,
      @NonNull TextView company, @NonNull TextView companyHead,
      @NonNull LinearLayout companyLay, @NonNull TextView contact,
      @NonNull TextView contactHead, @NonNull LinearLayout contactLay,
      @NonNull FrameLayout divider, @NonNull LinearLayout mainLay,
      @NonNull TextView saName, @NonNull TextView saStatus,
      @NonNull TextView statusDivider, @NonNull TextView summary,
      @NonNull LinearLayout topLay) {
    this.root = rootView;
    this.billingStatus = billingStatus;
    this.bottomDivider = bottomDivider;
    this.company = company;
    this.companyHead = companyHead;
    this.companyLay = companyLay;
    this.contact = contact;
    this.contactHead = contactHead;
    this.contactLay = contactLay;
    this.divider = divider;
    this.mainLay = mainLay;
    this.saName = saName;
    this.saStatus = saStatus;
    this.statusDivider = statusDivider;
    this.summary = summary;
    this.topLay = topLay;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppointmentReportCreateListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentReportCreateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // always false here and is done below by addView, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.appointment_report_create_list, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the root is already attached to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentReportCreateListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Every lookup either succeeds or breaks out of this block. Reaching the return means all
    // fifteen views were found, while any break falls through to the throw.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one in this
      // sequence is reported.
      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.company_head;
      TextView companyHead = ViewBindings.findChildViewById(rootView, id);
      if (companyHead == null) {
        break missingId;
      }

      id = R.id.company_lay;
      LinearLayout companyLay = ViewBindings.findChildViewById(rootView, id);
      if (companyLay == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contact_head;
      TextView contactHead = ViewBindings.findChildViewById(rootView, id);
      if (contactHead == null) {
        break missingId;
      }

      id = R.id.contact_lay;
      LinearLayout contactLay = ViewBindings.findChildViewById(rootView, id);
      if (contactLay == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.main_lay;
      LinearLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = ViewBindings.findChildViewById(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.sa_status;
      TextView saStatus = ViewBindings.findChildViewById(rootView, id);
      if (saStatus == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // The cast happens after the searches, so a root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view error.
      return new AppointmentReportCreateListBinding((RelativeLayout) rootView, billingStatus,
          bottomDivider, company, companyHead, companyLay, contact, contactHead, contactLay,
          divider, mainLay, saName, saStatus, statusDivider, summary, topLay);
    }
    // getResourceName turns the int into a full resource name. For example, if company_lay is the
    // first view that cannot be found, the message ends in id/company_lay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
