package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.HorizontalDottedProgress;

import io.supercharge.shimmerlayout.ShimmerLayout;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Exposes a root view.
 */
public final class RequestOverviewBinding implements a_2 {
  @o0_2
  public final LinearLayout root;

  /**
   * Typed as LinearLayout regardless of its name, so the view under this id must be a
   * LinearLayout.
   */
  @o0_2
  public final LinearLayout blueprintRecyclerView;

  @o0_2
  public final ShimmerLayout blueprintSkeleton;

  @o0_2
  public final CoordinatorLayout coordinateLayout;

  /**
   * Here divider is a TextView, while the filter layout binds the same divider id as a plain View.
   * Each layout's own view decides the type, not the id.
   */
  @o0_2
  public final TextView divider;

  @o0_2
  public final TextView dueDate;

  @o0_2
  public final TextView estimateBillingStatus;

  @o0_2
  public final HorizontalDottedProgress formLoading;

  @o0_2
  public final TextView origin;

  @o0_2
  public final ImageView originIcon;

  @o0_2
  public final TextView originLabel;

  @o0_2
  public final MaterialCardView originPickListColor;

  @o0_2
  public final NestedScrollView overviewContainer;

  @o0_2
  public final TextView owner;

  @o0_2
  public final TextView ownerLabel;

  @o0_2
  public final TextView priority;

  @o0_2
  public final ImageView priorityIcon;

  @o0_2
  public final LinearLayout readForm;

  @o0_2
  public final LinearLayout reqDue;

  @o0_2
  public final TextView reqDueLabel;

  @o0_2
  public final LinearLayout reqOrigin;

  @o0_2
  public final LinearLayout reqOwner;

  @o0_2
  public final LinearLayout reqPriority;

  @o0_2
  public final LinearLayout reqTime;

  @o0_2
  public final CardView requestCard;

  @o0_2
  public final TextView requestDescription;

  @o0_2
  public final TextView requestName;

  @o0_2
  public final ShimmerLayout requestSkeleton;

  @o0_2
  public final TextView requestStatus;

  @o0_2
  public final LinearLayout statusLay;

  @o0_2
  public final TextView time;

  @o0_2
  public final TextView timeLabel;

  @o0_2
  public final RelativeLayout topLay;

  @o0_2
  public final TransitionBlockedWarningBinding transitionBlockedBanner;

  /**
   * Parameters follow field order. Most neighbours share a type, so swapping two still compiles
   * and wires the wrong view.
   */
  public RequestOverviewBinding(@o0_2 LinearLayout rootView,
      @o0_2 LinearLayout blueprintRecyclerView, @o0_2 ShimmerLayout blueprintSkeleton,
      @o0_2 CoordinatorLayout coordinateLayout, @o0_2 TextView divider,
      @o0_2 TextView dueDate, @o0_2 TextView estimateBillingStatus,
      @o0_2 HorizontalDottedProgress formLoading, @o0_2 TextView origin,
      @o0_2 ImageView originIcon, @o0_2 TextView originLabel,
      @o0_2 MaterialCardView originPickListColor, @o0_2 NestedScrollView overviewContainer,
      @o0_2 TextView owner, @o0_2 TextView ownerLabel, @o0_2 TextView priority,
      @o0_2 ImageView priorityIcon, @o0_2 LinearLayout readForm,
      @o0_2 LinearLayout reqDue, @o0_2 TextView reqDueLabel,
      @o0_2 LinearLayout reqOrigin, @o0_2 LinearLayout reqOwner,
      @o0_2 LinearLayout reqPriority, @o0_2 LinearLayout reqTime,
      @o0_2 CardView requestCard, @o0_2 TextView requestDescription,
      @o0_2 TextView requestName, @o0_2 ShimmerLayout requestSkeleton,
      @o0_2 TextView requestStatus, @o0_2 LinearLayout statusLay, @o0_2 TextView time,
      @o0_2 TextView timeLabel, @o0_2 RelativeLayout topLay,
      @o0_2 TransitionBlockedWarningBinding transitionBlockedBanner) {
    this.root = rootView;
    this.blueprintRecyclerView = blueprintRecyclerView;
    this.blueprintSkeleton = blueprintSkeleton;
    this.coordinateLayout = coordinateLayout;
    this.divider = divider;
    this.dueDate = dueDate;
    this.estimateBillingStatus = estimateBillingStatus;
    this.formLoading = formLoading;
    this.origin = origin;
    this.originIcon = originIcon;
    this.originLabel = originLabel;
    this.originPickListColor = originPickListColor;
    this.overviewContainer = overviewContainer;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.priority = priority;
    this.priorityIcon = priorityIcon;
    this.readForm = readForm;
    this.reqDue = reqDue;
    this.reqDueLabel = reqDueLabel;
    this.reqOrigin = reqOrigin;
    this.reqOwner = reqOwner;
    this.reqPriority = reqPriority;
    this.reqTime = reqTime;
    this.requestCard = requestCard;
    this.requestDescription = requestDescription;
    this.requestName = requestName;
    this.requestSkeleton = requestSkeleton;
    this.requestStatus = requestStatus;
    this.statusLay = statusLay;
    this.time = time;
    this.timeLabel = timeLabel;
    this.topLay = topLay;
    this.transitionBlockedBanner = transitionBlockedBanner;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return root;
  }

  @o0_2
  public static RequestOverviewBinding inflate(@o0_2 LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static RequestOverviewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind() receives the layout's root. A non-null parent only supplies the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_request_overview, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static RequestOverviewBinding bind(@o0_2 View rootView) {
    // Any view that cannot be found breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so a break carries the id that failed. Lookups stop at
    // the first miss.
    missingId: {
      id = R.id.blueprint_recyclerView;
      // Lookups assign straight into typed locals. A view found under an id but of another type
      // therefore fails with ClassCastException rather than the missing-view error. This holds for
      // every lookup below.
      LinearLayout blueprintRecyclerView = b_2.a(rootView, id);
      if (blueprintRecyclerView == null) {
        break missingId;
      }

      id = R.id.blueprint_skeleton;
      ShimmerLayout blueprintSkeleton = b_2.a(rootView, id);
      if (blueprintSkeleton == null) {
        break missingId;
      }

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = b_2.a(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.due_date;
      TextView dueDate = b_2.a(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.estimate_billing_status;
      TextView estimateBillingStatus = b_2.a(rootView, id);
      if (estimateBillingStatus == null) {
        break missingId;
      }

      id = R.id.form_loading;
      HorizontalDottedProgress formLoading = b_2.a(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = b_2.a(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.origin_icon;
      ImageView originIcon = b_2.a(rootView, id);
      if (originIcon == null) {
        break missingId;
      }

      id = R.id.origin_label;
      TextView originLabel = b_2.a(rootView, id);
      if (originLabel == null) {
        break missingId;
      }

      id = R.id.origin_pick_List_color;
      MaterialCardView originPickListColor = b_2.a(rootView, id);
      if (originPickListColor == null) {
        break missingId;
      }

      id = R.id.overview_container;
      NestedScrollView overviewContainer = b_2.a(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = b_2.a(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_label;
      TextView ownerLabel = b_2.a(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.priority;
      TextView priority = b_2.a(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.priority_icon;
      ImageView priorityIcon = b_2.a(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }

      id = R.id.read_form;
      LinearLayout readForm = b_2.a(rootView, id);
      if (readForm == null) {
        break missingId;
      }

      id = R.id.req_due;
      LinearLayout reqDue = b_2.a(rootView, id);
      if (reqDue == null) {
        break missingId;
      }

      id = R.id.req_due_label;
      TextView reqDueLabel = b_2.a(rootView, id);
      if (reqDueLabel == null) {
        break missingId;
      }

      id = R.id.req_origin;
      LinearLayout reqOrigin = b_2.a(rootView, id);
      if (reqOrigin == null) {
        break missingId;
      }

      id = R.id.req_owner;
      LinearLayout reqOwner = b_2.a(rootView, id);
      if (reqOwner == null) {
        break missingId;
      }

      id = R.id.req_priority;
      LinearLayout reqPriority = b_2.a(rootView, id);
      if (reqPriority == null) {
        break missingId;
      }

      id = R.id.req_time;
      LinearLayout reqTime = b_2.a(rootView, id);
      if (reqTime == null) {
        break missingId;
      }

      id = R.id.request_card;
      CardView requestCard = b_2.a(rootView, id);
      if (requestCard == null) {
        break missingId;
      }

      id = R.id.request_description;
      TextView requestDescription = b_2.a(rootView, id);
      if (requestDescription == null) {
        break missingId;
      }

      id = R.id.request_name;
      TextView requestName = b_2.a(rootView, id);
      if (requestName == null) {
        break missingId;
      }

      id = R.id.request_skeleton;
      ShimmerLayout requestSkeleton = b_2.a(rootView, id);
      if (requestSkeleton == null) {
        break missingId;
      }

      id = R.id.request_status;
      TextView requestStatus = b_2.a(rootView, id);
      if (requestStatus == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = b_2.a(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      // This id comes from a library's resource class rather than R.id, so the layout must
      // use that same id for this view to be found.
      id = R.id.time;
      TextView time = b_2.a(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = b_2.a(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = b_2.a(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.transition_blocked_banner;
      View transitionBlockedBanner = b_2.a(rootView, id);
      if (transitionBlockedBanner == null) {
        break missingId;
      }
      // The field keeps the nested binding, not the banner view. Its own bind can throw for ids
      // missing inside the banner.
      TransitionBlockedWarningBinding binding_transitionBlockedBanner = TransitionBlockedWarningBinding.bind(transitionBlockedBanner);

      // The root is cast only here, after every lookup succeeds. A root that is not a LinearLayout
      // therefore surfaces as ClassCastException only when no id is missing.
      return new RequestOverviewBinding((LinearLayout) rootView, blueprintRecyclerView,
          blueprintSkeleton, coordinateLayout, divider, dueDate, estimateBillingStatus, formLoading,
          origin, originIcon, originLabel, originPickListColor, overviewContainer, owner,
          ownerLabel, priority, priorityIcon, readForm, reqDue, reqDueLabel, reqOrigin, reqOwner,
          reqPriority, reqTime, requestCard, requestDescription, requestName, requestSkeleton,
          requestStatus, statusLay, time, timeLabel, topLay, binding_transitionBlockedBanner);
    }
    // Reports only the first missing id. getResourceName throws Resources.NotFoundException if the
    // id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
