/*
 * Gives typed access to the views of the report_overview_card layout. The inflate overloads build
 * the layout and hand its root to bind, which looks up eleven children by id in a fixed order and
 * throws at the first one missing. The root must be a CardView and is exposed twice, as root and
 * as contactCard. The binding holds only references to views inside the one inflated tree, so it
 * is tied to that tree for as long as callers keep it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ReportOverviewCardBinding implements ViewBinding {
  /**
   * Same CardView that bind received; getRoot returns it.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView appointmentName;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it and root are the same object.
   */
  @NonNull
  public final CardView contactCard;

  @NonNull
  public final LinearLayout reportCreatedBy;

  @NonNull
  public final TextView reportCreatedByLabel;

  @NonNull
  public final TextView reportCreatedByValue;

  @NonNull
  public final LinearLayout reportCreatedTime;

  @NonNull
  public final TextView reportCreatedTimeLabel;

  @NonNull
  public final TextView reportCreatedTimeValue;

  @NonNull
  public final TextView reportName;

  @NonNull
  public final TextView reportSeperator;

  @NonNull
  public final ShimmerLayout reportSkeleton;

  @NonNull
  public final LinearLayout reportTitle;

  /**
   * Stores the given views with no checks; bind is the path that guarantees none of them is null.
   */
  public ReportOverviewCardBinding(@NonNull CardView rootView, @NonNull TextView appointmentName,
      @NonNull CardView contactCard, @NonNull LinearLayout reportCreatedBy,
      @NonNull TextView reportCreatedByLabel, @NonNull TextView reportCreatedByValue,
      @NonNull LinearLayout reportCreatedTime, @NonNull TextView reportCreatedTimeLabel,
      @NonNull TextView reportCreatedTimeValue, @NonNull TextView reportName,
      @NonNull TextView reportSeperator, @NonNull ShimmerLayout reportSkeleton,
      @NonNull LinearLayout reportTitle) {
    this.root = rootView;
    this.appointmentName = appointmentName;
    this.contactCard = contactCard;
    this.reportCreatedBy = reportCreatedBy;
    this.reportCreatedByLabel = reportCreatedByLabel;
    this.reportCreatedByValue = reportCreatedByValue;
    this.reportCreatedTime = reportCreatedTime;
    this.reportCreatedTimeLabel = reportCreatedTimeLabel;
    this.reportCreatedTimeValue = reportCreatedTimeValue;
    this.reportName = reportName;
    this.reportSeperator = reportSeperator;
    this.reportSkeleton = reportSkeleton;
    this.reportTitle = reportTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ReportOverviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent-supplied layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params while false keeps the root unattached, so the root
    // is returned rather than parent. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.report_overview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportOverviewCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Every lookup records its id first; a miss breaks to the code after this block, which reports
    // that id. Only the first missing view in this order is reported, even if several are absent.
    missingId: {
      id = R.id.appointmentName;
      TextView appointmentName = ViewBindings.findChildViewById(rootView, id);
      if (appointmentName == null) {
        break missingId;
      }

      // The root stands in as contactCard because the child lookups search below rootView and
      // never match rootView itself. If appointmentName was missing, the code throws before
      // reaching this cast.
      CardView contactCard = (CardView) rootView;

      id = R.id.reportCreatedBy;
      LinearLayout reportCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (reportCreatedBy == null) {
        break missingId;
      }

      id = R.id.reportCreatedByLabel;
      TextView reportCreatedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportCreatedByLabel == null) {
        break missingId;
      }

      id = R.id.reportCreatedByValue;
      TextView reportCreatedByValue = ViewBindings.findChildViewById(rootView, id);
      if (reportCreatedByValue == null) {
        break missingId;
      }

      id = R.id.reportCreatedTime;
      LinearLayout reportCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (reportCreatedTime == null) {
        break missingId;
      }

      id = R.id.reportCreatedTimeLabel;
      TextView reportCreatedTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportCreatedTimeLabel == null) {
        break missingId;
      }

      id = R.id.reportCreatedTimeValue;
      TextView reportCreatedTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (reportCreatedTimeValue == null) {
        break missingId;
      }

      id = R.id.reportName;
      TextView reportName = ViewBindings.findChildViewById(rootView, id);
      if (reportName == null) {
        break missingId;
      }

      id = R.id.reportSeperator;
      TextView reportSeperator = ViewBindings.findChildViewById(rootView, id);
      if (reportSeperator == null) {
        break missingId;
      }

      id = R.id.reportSkeleton;
      ShimmerLayout reportSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (reportSkeleton == null) {
        break missingId;
      }

      id = R.id.reportTitle;
      LinearLayout reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      // The second cast of the same root gives root; both casts throw ClassCastException if the
      // layout root is not a CardView.
      return new ReportOverviewCardBinding((CardView) rootView, appointmentName, contactCard,
          reportCreatedBy, reportCreatedByLabel, reportCreatedByValue, reportCreatedTime,
          reportCreatedTimeLabel, reportCreatedTimeValue, reportName, reportSeperator,
          reportSkeleton, reportTitle);
    }
    // Converts the id left by the failed step into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
