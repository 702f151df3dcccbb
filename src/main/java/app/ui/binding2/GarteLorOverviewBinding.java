/*
 * Holds typed references to the 31 views of the fragment_job_sheet_overview layout: the
 * LinearLayout root plus 30 children found beneath it. inflate builds the layout and hands its
 * root to bind. bind looks up every child in a fixed order, stops at the first absent one and
 * throws naming that id; otherwise it passes all of them to the constructor. The fields are final,
 * so a binding keeps pointing at the same view objects for its lifetime, and a freshly inflated
 * layout needs a fresh binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.HorizontalDottedProgress;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class GarteLorOverviewBinding implements ViewBinding {
  /**
   * This is the layout's root, and getRoot returns this same object typed as LinearLayout rather
   * than View.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar actionLoading;

  @NonNull
  public final TextView appointment;

  @NonNull
  public final TextView appointmentLabel;

  @NonNull
  public final CoordinatorLayout coordinateLayout;

  /**
   * formLoading uses the app's own HorizontalDottedProgress class, so the layout must declare that
   * class, or a subclass, under form_loading.
   */
  @NonNull
  public final HorizontalDottedProgress formLoading;

  /**
   * The nine fields named garteLor... are filled from ids that begin with job_sheet_; for example,
   * garteLorCard comes from R.id.job_sheet_card. Field names and id names therefore differ for
   * these views.
   */
  @NonNull
  public final LinearLayout garteLorAppointment;

  @NonNull
  public final CardView garteLorCard;

  @NonNull
  public final TextView garteLorName;

  @NonNull
  public final LinearLayout garteLorOwner;

  @NonNull
  public final LinearLayout garteLorService;

  /**
   * garteLorSkeleton and serviceDetailsSkeleton are ShimmerLayout views from the shimmer library.
   * The layout must declare that class under their ids.
   */
  @NonNull
  public final ShimmerLayout garteLorSkeleton;

  @NonNull
  public final TextView garteLorStatus;

  @NonNull
  public final LinearLayout garteLorTime;

  @NonNull
  public final LinearLayout garteLorWo;

  @NonNull
  public final AppCompatButton markAsCompleted;

  @NonNull
  public final AppCompatButton markAsDraft;

  @NonNull
  public final NestedScrollView overviewContainer;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final LinearLayout readForm;

  @NonNull
  public final CardView serviceDetailsCard;

  @NonNull
  public final ShimmerLayout serviceDetailsSkeleton;

  @NonNull
  public final TextView serviceHeader;

  @NonNull
  public final TextView services;

  @NonNull
  public final TextView servicesLabel;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final RelativeLayout topLay;

  @NonNull
  public final TextView wo;

  @NonNull
  public final TextView woLabel;

  /**
   * The constructor only assigns and checks nothing. A caller building an instance directly must
   * pass real, non-null views in the same order as the parameters, which is the guarantee bind
   * normally gives.
   */
  public GarteLorOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar actionLoading, @NonNull TextView appointment,
      @NonNull TextView appointmentLabel, @NonNull CoordinatorLayout coordinateLayout,
      @NonNull HorizontalDottedProgress formLoading, @NonNull LinearLayout garteLorAppointment,
      @NonNull CardView garteLorCard, @NonNull TextView garteLorName,
      @NonNull LinearLayout garteLorOwner, @NonNull LinearLayout garteLorService,
      @NonNull ShimmerLayout garteLorSkeleton, @NonNull TextView garteLorStatus,
      @NonNull LinearLayout garteLorTime, @NonNull LinearLayout garteLorWo,
      @NonNull AppCompatButton markAsCompleted, @NonNull AppCompatButton markAsDraft,
      @NonNull NestedScrollView overviewContainer, @NonNull TextView owner,
      @NonNull TextView ownerLabel, @NonNull LinearLayout readForm,
      @NonNull CardView serviceDetailsCard, @NonNull ShimmerLayout serviceDetailsSkeleton,
      @NonNull TextView serviceHeader, @NonNull TextView services, @NonNull TextView servicesLabel,
      @NonNull TextView time, @NonNull TextView timeLabel, @NonNull RelativeLayout topLay,
      @NonNull TextView wo, @NonNull TextView woLabel) {
    this.rootView = rootView;
    this.actionLoading = actionLoading;
    this.appointment = appointment;
    this.appointmentLabel = appointmentLabel;
    this.coordinateLayout = coordinateLayout;
    this.formLoading = formLoading;
    this.garteLorAppointment = garteLorAppointment;
    this.garteLorCard = garteLorCard;
    this.garteLorName = garteLorName;
    this.garteLorOwner = garteLorOwner;
    this.garteLorService = garteLorService;
    this.garteLorSkeleton = garteLorSkeleton;
    this.garteLorStatus = garteLorStatus;
    this.garteLorTime = garteLorTime;
    this.garteLorWo = garteLorWo;
    this.markAsCompleted = markAsCompleted;
    this.markAsDraft = markAsDraft;
    this.overviewContainer = overviewContainer;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.readForm = readForm;
    this.serviceDetailsCard = serviceDetailsCard;
    this.serviceDetailsSkeleton = serviceDetailsSkeleton;
    this.serviceHeader = serviceHeader;
    this.services = services;
    this.servicesLabel = servicesLabel;
    this.time = time;
    this.timeLabel = timeLabel;
    this.topLay = topLay;
    this.wo = wo;
    this.woLabel = woLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarteLorOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // This shorthand inflates with no parent and no attaching. The caller adds getRoot() to a
    // container itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarteLorOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, while a
    // non-null parent still shapes that root's layout params.
    View root = inflater.inflate(R.layout.fragment_job_sheet_overview, parent, false);
    // Attaching is a separate addView call, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarteLorOverviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Only the variable id carries information out of this block on a break. Reaching the end of
    // the lookups returns instead.
    missingId: {
      id = R.id.action_loading;
      // findChildViewById is generic, so the found view is cast to the declared type at this
      // assignment. A view of another class under action_loading would throw ClassCastException
      // rather than the missing-view exception below.
      ProgressBar actionLoading = ViewBindings.findChildViewById(rootView, id);
      if (actionLoading == null) {
        break missingId;
      }

      id = R.id.appointment;
      TextView appointment = ViewBindings.findChildViewById(rootView, id);
      if (appointment == null) {
        break missingId;
      }

      id = R.id.appointment_label;
      TextView appointmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (appointmentLabel == null) {
        break missingId;
      }

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.form_loading;
      HorizontalDottedProgress formLoading = ViewBindings.findChildViewById(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      // Renaming a job_sheet_ id in the layout requires changing the R.id reference here. The
      // garteLor variable names do not follow it.
      id = R.id.job_sheet_appointment;
      LinearLayout garteLorAppointment = ViewBindings.findChildViewById(rootView, id);
      if (garteLorAppointment == null) {
        break missingId;
      }

      id = R.id.job_sheet_card;
      CardView garteLorCard = ViewBindings.findChildViewById(rootView, id);
      if (garteLorCard == null) {
        break missingId;
      }

      id = R.id.job_sheet_name;
      TextView garteLorName = ViewBindings.findChildViewById(rootView, id);
      if (garteLorName == null) {
        break missingId;
      }

      id = R.id.job_sheet_owner;
      LinearLayout garteLorOwner = ViewBindings.findChildViewById(rootView, id);
      if (garteLorOwner == null) {
        break missingId;
      }

      id = R.id.job_sheet_service;
      LinearLayout garteLorService = ViewBindings.findChildViewById(rootView, id);
      if (garteLorService == null) {
        break missingId;
      }

      id = R.id.job_sheet_skeleton;
      ShimmerLayout garteLorSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (garteLorSkeleton == null) {
        break missingId;
      }

      id = R.id.job_sheet_status;
      TextView garteLorStatus = ViewBindings.findChildViewById(rootView, id);
      if (garteLorStatus == null) {
        break missingId;
      }

      id = R.id.job_sheet_time;
      LinearLayout garteLorTime = ViewBindings.findChildViewById(rootView, id);
      if (garteLorTime == null) {
        break missingId;
      }

      id = R.id.job_sheet_wo;
      LinearLayout garteLorWo = ViewBindings.findChildViewById(rootView, id);
      if (garteLorWo == null) {
        break missingId;
      }

      // Both buttons are typed AppCompatButton, so the layout must declare that class, or a
      // subclass, for mark_as_completed and mark_as_draft.
      id = R.id.mark_as_completed;
      AppCompatButton markAsCompleted = ViewBindings.findChildViewById(rootView, id);
      if (markAsCompleted == null) {
        break missingId;
      }

      id = R.id.mark_as_draft;
      AppCompatButton markAsDraft = ViewBindings.findChildViewById(rootView, id);
      if (markAsDraft == null) {
        break missingId;
      }

      id = R.id.overview_container;
      NestedScrollView overviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_label;
      TextView ownerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.read_form;
      LinearLayout readForm = ViewBindings.findChildViewById(rootView, id);
      if (readForm == null) {
        break missingId;
      }

      id = R.id.service_details_card;
      CardView serviceDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailsCard == null) {
        break missingId;
      }

      id = R.id.service_details_skeleton;
      ShimmerLayout serviceDetailsSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailsSkeleton == null) {
        break missingId;
      }

      id = R.id.service_header;
      TextView serviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (serviceHeader == null) {
        break missingId;
      }

      id = R.id.services;
      TextView services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      id = R.id.services_label;
      TextView servicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (servicesLabel == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.wo;
      TextView wo = ViewBindings.findChildViewById(rootView, id);
      if (wo == null) {
        break missingId;
      }

      id = R.id.wo_label;
      TextView woLabel = ViewBindings.findChildViewById(rootView, id);
      if (woLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 30 lookups succeed. The arguments are
      // positional, and many parameters share the TextView type. A swapped argument therefore
      // still compiles and silently binds the wrong view. When adding a view, keep its field, its
      // constructor parameter and this argument in matching positions.
      return new GarteLorOverviewBinding((LinearLayout) rootView, actionLoading, appointment,
          appointmentLabel, coordinateLayout, formLoading, garteLorAppointment, garteLorCard,
          garteLorName, garteLorOwner, garteLorService, garteLorSkeleton, garteLorStatus,
          garteLorTime, garteLorWo, markAsCompleted, markAsDraft, overviewContainer, owner,
          ownerLabel, readForm, serviceDetailsCard, serviceDetailsSkeleton, serviceHeader, services,
          servicesLabel, time, timeLabel, topLay, wo, woLabel);
    }
    // For example, if the first 17 lookups succeed and owner is absent, id holds R.id.owner here
    // and the message names it. In that case, views later in the order, such as wo, are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
