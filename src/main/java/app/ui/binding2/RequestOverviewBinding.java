/*
 * Holds typed references to the request overview screen's views under a LinearLayout root,
 * including two shimmer skeletons, a coordinator layout, a scroll container, a card, labelled
 * detail rows and an included transition-blocked banner. inflate builds the layout and passes its
 * root to bind. bind resolves thirty-three children by id in a fixed order and stops at the first
 * absent one, throwing with its name. Otherwise it passes them all positionally to the
 * constructor, giving a binding whose fields are set once and never reassigned.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Exposes a root view.
 */
public final class RequestOverviewBinding implements ViewBinding {
  /**
   * The inflated layout's root, cast to LinearLayout in bind; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Typed as LinearLayout. The lookup's generic result is cast to the declared type, so a view of
   * another type under this id throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout blueprintRecyclerView;

  @NonNull
  public final ShimmerLayout blueprintSkeleton;

  @NonNull
  public final CoordinatorLayout coordinateLayout;

  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final TextView estimateBillingStatus;

  @NonNull
  public final HorizontalDottedProgress formLoading;

  @NonNull
  public final TextView origin;

  @NonNull
  public final ImageView originIcon;

  @NonNull
  public final TextView originLabel;

  /**
   * Declared as MaterialCardView, so a plain CardView under origin_pick_List_color would fail the
   * cast. requestCard, declared as CardView, accepts either.
   */
  @NonNull
  public final MaterialCardView originPickListColor;

  @NonNull
  public final NestedScrollView overviewContainer;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final TextView priority;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final LinearLayout readForm;

  @NonNull
  public final LinearLayout reqDue;

  @NonNull
  public final TextView reqDueLabel;

  @NonNull
  public final LinearLayout reqOrigin;

  @NonNull
  public final LinearLayout reqOwner;

  @NonNull
  public final LinearLayout reqPriority;

  @NonNull
  public final LinearLayout reqTime;

  @NonNull
  public final CardView requestCard;

  @NonNull
  public final TextView requestDescription;

  @NonNull
  public final TextView requestName;

  @NonNull
  public final ShimmerLayout requestSkeleton;

  @NonNull
  public final TextView requestStatus;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final RelativeLayout topLay;

  /**
   * Wrapper made by TransitionBlockedWarningBinding.bind over the view found for
   * transition_blocked_banner, which gives access to that included layout's own children.
   */
  @NonNull
  public final TransitionBlockedWarningBinding transitionBlockedBanner;

  /**
   * Arguments are positional and many share a type, so a swapped pair of TextViews would still
   * compile. The order must match both the field list and the call in bind.
   */
  public RequestOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blueprintRecyclerView, @NonNull ShimmerLayout blueprintSkeleton,
      @NonNull CoordinatorLayout coordinateLayout, @NonNull TextView divider,
      @NonNull TextView dueDate, @NonNull TextView estimateBillingStatus,
      @NonNull HorizontalDottedProgress formLoading, @NonNull TextView origin,
      @NonNull ImageView originIcon, @NonNull TextView originLabel,
      @NonNull MaterialCardView originPickListColor, @NonNull NestedScrollView overviewContainer,
      @NonNull TextView owner, @NonNull TextView ownerLabel, @NonNull TextView priority,
      @NonNull ImageView priorityIcon, @NonNull LinearLayout readForm,
      @NonNull LinearLayout reqDue, @NonNull TextView reqDueLabel,
      @NonNull LinearLayout reqOrigin, @NonNull LinearLayout reqOwner,
      @NonNull LinearLayout reqPriority, @NonNull LinearLayout reqTime,
      @NonNull CardView requestCard, @NonNull TextView requestDescription,
      @NonNull TextView requestName, @NonNull ShimmerLayout requestSkeleton,
      @NonNull TextView requestStatus, @NonNull LinearLayout statusLay, @NonNull TextView time,
      @NonNull TextView timeLabel, @NonNull RelativeLayout topLay,
      @NonNull TransitionBlockedWarningBinding transitionBlockedBanner) {
    // Stores references only, with no checks, so the NonNull promises on these fields rest on bind
    // having rejected every null lookup.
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
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding contract's View return to LinearLayout, so callers need no cast.
    return root;
  }

  @NonNull
  public static RequestOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root rather than the parent. The
    // parent still supplies layout params, and attaching, when asked for, is done by addView
    // below.
    View root = inflater.inflate(R.layout.fragment_request_overview, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestOverviewBinding bind(@NonNull View rootView) {
    // Any view that cannot be found breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so on a break id names exactly the view that failed,
    // and later views are never looked up.
    missingId: {
      // The lookup order decides which view is reported when several are absent. For example, with
      // both divider and origin gone, divider is named because it is checked first.
      id = R.id.blueprint_recyclerView;
      LinearLayout blueprintRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (blueprintRecyclerView == null) {
        break missingId;
      }

      id = R.id.blueprint_skeleton;
      ShimmerLayout blueprintSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (blueprintSkeleton == null) {
        break missingId;
      }

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.due_date;
      TextView dueDate = ViewBindings.findChildViewById(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.estimate_billing_status;
      TextView estimateBillingStatus = ViewBindings.findChildViewById(rootView, id);
      if (estimateBillingStatus == null) {
        break missingId;
      }

      id = R.id.form_loading;
      HorizontalDottedProgress formLoading = ViewBindings.findChildViewById(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.origin_icon;
      ImageView originIcon = ViewBindings.findChildViewById(rootView, id);
      if (originIcon == null) {
        break missingId;
      }

      id = R.id.origin_label;
      TextView originLabel = ViewBindings.findChildViewById(rootView, id);
      if (originLabel == null) {
        break missingId;
      }

      id = R.id.origin_pick_List_color;
      MaterialCardView originPickListColor = ViewBindings.findChildViewById(rootView, id);
      if (originPickListColor == null) {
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

      id = R.id.priority;
      TextView priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.priority_icon;
      ImageView priorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }

      id = R.id.read_form;
      LinearLayout readForm = ViewBindings.findChildViewById(rootView, id);
      if (readForm == null) {
        break missingId;
      }

      id = R.id.req_due;
      LinearLayout reqDue = ViewBindings.findChildViewById(rootView, id);
      if (reqDue == null) {
        break missingId;
      }

      id = R.id.req_due_label;
      TextView reqDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (reqDueLabel == null) {
        break missingId;
      }

      id = R.id.req_origin;
      LinearLayout reqOrigin = ViewBindings.findChildViewById(rootView, id);
      if (reqOrigin == null) {
        break missingId;
      }

      id = R.id.req_owner;
      LinearLayout reqOwner = ViewBindings.findChildViewById(rootView, id);
      if (reqOwner == null) {
        break missingId;
      }

      id = R.id.req_priority;
      LinearLayout reqPriority = ViewBindings.findChildViewById(rootView, id);
      if (reqPriority == null) {
        break missingId;
      }

      id = R.id.req_time;
      LinearLayout reqTime = ViewBindings.findChildViewById(rootView, id);
      if (reqTime == null) {
        break missingId;
      }

      // Any CardView subclass passes the cast for this field, including MaterialCardView.
      id = R.id.request_card;
      CardView requestCard = ViewBindings.findChildViewById(rootView, id);
      if (requestCard == null) {
        break missingId;
      }

      id = R.id.request_description;
      TextView requestDescription = ViewBindings.findChildViewById(rootView, id);
      if (requestDescription == null) {
        break missingId;
      }

      id = R.id.request_name;
      TextView requestName = ViewBindings.findChildViewById(rootView, id);
      if (requestName == null) {
        break missingId;
      }

      id = R.id.request_skeleton;
      ShimmerLayout requestSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (requestSkeleton == null) {
        break missingId;
      }

      id = R.id.request_status;
      TextView requestStatus = ViewBindings.findChildViewById(rootView, id);
      if (requestStatus == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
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

      id = R.id.transition_blocked_banner;
      // Kept as a plain View because only the nested binding built from it needs a type.
      View transitionBlockedBanner = ViewBindings.findChildViewById(rootView, id);
      if (transitionBlockedBanner == null) {
        break missingId;
      }
      // Built only after the null check, so TransitionBlockedWarningBinding.bind never receives
      // null here.
      TransitionBlockedWarningBinding binding_transitionBlockedBanner = TransitionBlockedWarningBinding.bind(transitionBlockedBanner);

      // rootView is cast to LinearLayout here, so a root of another type throws ClassCastException
      // only after every lookup has already succeeded.
      return new RequestOverviewBinding((LinearLayout) rootView, blueprintRecyclerView,
          blueprintSkeleton, coordinateLayout, divider, dueDate, estimateBillingStatus, formLoading,
          origin, originIcon, originLabel, originPickListColor, overviewContainer, owner,
          ownerLabel, priority, priorityIcon, readForm, reqDue, reqDueLabel, reqOrigin, reqOwner,
          reqPriority, reqTime, requestCard, requestDescription, requestName, requestSkeleton,
          requestStatus, statusLay, time, timeLabel, topLay, binding_transitionBlockedBanner);
    }
    // Reached only through a break. getResourceName turns the stored id into its full resource
    // name for the message, for example that of R.id.request_card if that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
