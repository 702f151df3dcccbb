/*
 * Gives typed access to the views of the overlap_sa_item layout. Its root is a RelativeLayout
 * holding texts, photo images, a flexbox of agent photos, crew and lead sections and a
 * horizontally scrolling actions row. Inflate builds the tree and hands the root to bind. bind
 * looks up each child by id in a fixed order; it stops and throws at the first one that is absent,
 * and otherwise passes every view to the constructor. Fields are final and set once, so an
 * instance never changes which views it refers to.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

public final class OverlapSaItemBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to RelativeLayout, so binding a view of
   * another type throws ClassCastException when the instance is built.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionsDivider;

  @NonNull
  public final LinearLayout actionsLay;

  @NonNull
  public final HorizontalScrollView actionsScroll;

  /**
   * agentPhoto1, agentPhoto2 and agentPhotoCount are found by their own ids anywhere under the
   * root; bind does not require them to sit inside agentsPhotosLay.
   */
  @NonNull
  public final ImageView agentPhoto1;

  @NonNull
  public final ImageView agentPhoto2;

  @NonNull
  public final TextView agentPhotoCount;

  /**
   * Typed as FlexboxLayout from the Google flexbox library, so the view carrying this id must be
   * of that class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FlexboxLayout agentsPhotosLay;

  @NonNull
  public final TextView billingStatus;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final FrameLayout crewDivider;

  @NonNull
  public final TextView crewHead;

  @NonNull
  public final LinearLayout crewLay;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView leadHead;

  @NonNull
  public final TextView leadName;

  @NonNull
  public final TextView reschedule;

  @NonNull
  public final TextView saName;

  @NonNull
  public final TextView saStatus;

  @NonNull
  public final TextView scheduledTime;

  @NonNull
  public final TextView scheduledTimeLabel;

  /**
   * Declared as a TextView, so whatever view carries status_divider in the layout must be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView statusDivider;

  @NonNull
  public final TextView terminate;

  public OverlapSaItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionsDivider, @NonNull LinearLayout actionsLay,
      @NonNull HorizontalScrollView actionsScroll, @NonNull ImageView agentPhoto1,
      @NonNull ImageView agentPhoto2, @NonNull TextView agentPhotoCount,
      @NonNull FlexboxLayout agentsPhotosLay, @NonNull TextView billingStatus,
      @NonNull TextView cancel, @NonNull FrameLayout crewDivider, @NonNull TextView crewHead,
      @NonNull LinearLayout crewLay, @NonNull TextView description, @NonNull FrameLayout divider,
      @NonNull TextView leadHead, @NonNull TextView leadName, @NonNull TextView reschedule,
      @NonNull TextView saName, @NonNull TextView saStatus, @NonNull TextView scheduledTime,
      @NonNull TextView scheduledTimeLabel, @NonNull TextView statusDivider,
      @NonNull TextView terminate) {
    this.rootView = rootView;
    this.actionsDivider = actionsDivider;
    this.actionsLay = actionsLay;
    this.actionsScroll = actionsScroll;
    this.agentPhoto1 = agentPhoto1;
    this.agentPhoto2 = agentPhoto2;
    this.agentPhotoCount = agentPhotoCount;
    this.agentsPhotosLay = agentsPhotosLay;
    this.billingStatus = billingStatus;
    this.cancel = cancel;
    this.crewDivider = crewDivider;
    this.crewHead = crewHead;
    this.crewLay = crewLay;
    this.description = description;
    this.divider = divider;
    this.leadHead = leadHead;
    this.leadName = leadName;
    this.reschedule = reschedule;
    this.saName = saName;
    this.saStatus = saStatus;
    this.scheduledTime = scheduledTime;
    this.scheduledTimeLabel = scheduledTimeLabel;
    this.statusDivider = statusDivider;
    this.terminate = terminate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlapSaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is neither attached nor given
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlapSaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the caller asks to attach, so inflate returns the
    // layout's root itself while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.overlap_sa_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required child is missing, the root has already been
    // added to the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static OverlapSaItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // Lookups follow the same order as the fields, and id is reassigned before each one, so
      // after a break it names the view that was not found. For example, if actions_divider and
      // actions_lay are present but actions_scroll is absent, the break at that check leaves id
      // equal to R.id.actions_scroll.
      id = R.id.actions_divider;
      FrameLayout actionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionsDivider == null) {
        break missingId;
      }

      id = R.id.actions_lay;
      LinearLayout actionsLay = ViewBindings.findChildViewById(rootView, id);
      if (actionsLay == null) {
        break missingId;
      }

      id = R.id.actions_scroll;
      HorizontalScrollView actionsScroll = ViewBindings.findChildViewById(rootView, id);
      if (actionsScroll == null) {
        break missingId;
      }

      id = R.id.agent_photo_1;
      ImageView agentPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (agentPhoto1 == null) {
        break missingId;
      }

      id = R.id.agent_photo_2;
      ImageView agentPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (agentPhoto2 == null) {
        break missingId;
      }

      id = R.id.agent_photo_count;
      TextView agentPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (agentPhotoCount == null) {
        break missingId;
      }

      id = R.id.agents_photos_lay;
      FlexboxLayout agentsPhotosLay = ViewBindings.findChildViewById(rootView, id);
      if (agentsPhotosLay == null) {
        break missingId;
      }

      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.crew_divider;
      FrameLayout crewDivider = ViewBindings.findChildViewById(rootView, id);
      if (crewDivider == null) {
        break missingId;
      }

      id = R.id.crew_head;
      TextView crewHead = ViewBindings.findChildViewById(rootView, id);
      if (crewHead == null) {
        break missingId;
      }

      id = R.id.crew_lay;
      LinearLayout crewLay = ViewBindings.findChildViewById(rootView, id);
      if (crewLay == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lead_head;
      TextView leadHead = ViewBindings.findChildViewById(rootView, id);
      if (leadHead == null) {
        break missingId;
      }

      id = R.id.lead_name;
      TextView leadName = ViewBindings.findChildViewById(rootView, id);
      if (leadName == null) {
        break missingId;
      }

      id = R.id.reschedule;
      TextView reschedule = ViewBindings.findChildViewById(rootView, id);
      if (reschedule == null) {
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

      id = R.id.scheduled_time;
      TextView scheduledTime = ViewBindings.findChildViewById(rootView, id);
      if (scheduledTime == null) {
        break missingId;
      }

      id = R.id.scheduled_time_label;
      TextView scheduledTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduledTimeLabel == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      // Last check in the chain; passing it means every required child was found.
      id = R.id.terminate;
      TextView terminate = ViewBindings.findChildViewById(rootView, id);
      if (terminate == null) {
        break missingId;
      }

      // The root cast happens only here, after all children are found, so a missing child is
      // reported before a wrong root type would be.
      return new OverlapSaItemBinding((RelativeLayout) rootView, actionsDivider, actionsLay,
          actionsScroll, agentPhoto1, agentPhoto2, agentPhotoCount, agentsPhotosLay, billingStatus,
          cancel, crewDivider, crewHead, crewLay, description, divider, leadHead, leadName,
          reschedule, saName, saStatus, scheduledTime, scheduledTimeLabel, statusDivider, terminate);
    }
    // getResourceName turns the numeric id into its package:type/name form, giving a readable
    // message for the first missing view only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
