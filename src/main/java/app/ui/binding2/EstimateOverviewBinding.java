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

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.HorizontalDottedProgress;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Holds typed references to the views of one fragment_estimate_overview layout instance, plus the
 * nested binding for the transition-blocked banner. Every field is final and set once, so each new
 * inflation of the layout needs its own binding object.
 */
public final class EstimateOverviewBinding implements kc.a_2 {
  @j.o0_2
  public final LinearLayout rootView;

  @j.o0_2
  public final LinearLayout blueprintRecyclerView;

  @j.o0_2
  public final ShimmerLayout blueprintSkeleton;

  @j.o0_2
  public final CoordinatorLayout coordinateLayout;

  @j.o0_2
  public final TextView divider;

  @j.o0_2
  public final LinearLayout errorCardLayout;

  @j.o0_2
  public final LinearLayout estExpiry;

  @j.o0_2
  public final LinearLayout estOwner;

  @j.o0_2
  public final LinearLayout estTime;

  @j.o0_2
  public final TextView estimateBillingStatus;

  @j.o0_2
  public final CardView estimateCard;

  @j.o0_2
  public final RelativeLayout estimateContainer;

  @j.o0_2
  public final TextView estimateDescription;

  @j.o0_2
  public final TextView estimateName;

  @j.o0_2
  public final ShimmerLayout estimateSkeleton;

  @j.o0_2
  public final TextView estimateStatus;

  @j.o0_2
  public final CardView estimateStatusCard;

  @j.o0_2
  public final TextView estimateStatusHead;

  @j.o0_2
  public final TextView estimateStatusName;

  @j.o0_2
  public final TextView expiry;

  @j.o0_2
  public final TextView expiryLabel;

  @j.o0_2
  public final HorizontalDottedProgress formLoading;

  @j.o0_2
  public final NestedScrollView overviewContainer;

  @j.o0_2
  public final TextView owner;

  @j.o0_2
  public final TextView ownerLabel;

  @j.o0_2
  public final LinearLayout readForm;

  @j.o0_2
  public final TextView statusDate;

  @j.o0_2
  public final ImageView statusDateIcon;

  @j.o0_2
  public final LinearLayout statusLay;

  @j.o0_2
  public final TextView time;

  @j.o0_2
  public final TextView timeLabel;

  @j.o0_2
  public final RelativeLayout topLay;

  @j.o0_2
  public final TransitionBlockedWarningBinding transitionBlockedBanner;

  /**
   * Stores the references exactly as given and checks none of them; bind is the path that
   * guarantees each one was found in the layout.
   */
  public EstimateOverviewBinding(@j.o0_2 LinearLayout rootView,
      @j.o0_2 LinearLayout blueprintRecyclerView, @j.o0_2 ShimmerLayout blueprintSkeleton,
      @j.o0_2 CoordinatorLayout coordinateLayout, @j.o0_2 TextView divider,
      @j.o0_2 LinearLayout errorCardLayout, @j.o0_2 LinearLayout estExpiry,
      @j.o0_2 LinearLayout estOwner, @j.o0_2 LinearLayout estTime,
      @j.o0_2 TextView estimateBillingStatus, @j.o0_2 CardView estimateCard,
      @j.o0_2 RelativeLayout estimateContainer, @j.o0_2 TextView estimateDescription,
      @j.o0_2 TextView estimateName, @j.o0_2 ShimmerLayout estimateSkeleton,
      @j.o0_2 TextView estimateStatus, @j.o0_2 CardView estimateStatusCard,
      @j.o0_2 TextView estimateStatusHead, @j.o0_2 TextView estimateStatusName,
      @j.o0_2 TextView expiry, @j.o0_2 TextView expiryLabel,
      @j.o0_2 HorizontalDottedProgress formLoading, @j.o0_2 NestedScrollView overviewContainer,
      @j.o0_2 TextView owner, @j.o0_2 TextView ownerLabel, @j.o0_2 LinearLayout readForm,
      @j.o0_2 TextView statusDate, @j.o0_2 ImageView statusDateIcon,
      @j.o0_2 LinearLayout statusLay, @j.o0_2 TextView time, @j.o0_2 TextView timeLabel,
      @j.o0_2 RelativeLayout topLay,
      @j.o0_2 TransitionBlockedWarningBinding transitionBlockedBanner) {
    this.rootView = rootView;
    this.blueprintRecyclerView = blueprintRecyclerView;
    this.blueprintSkeleton = blueprintSkeleton;
    this.coordinateLayout = coordinateLayout;
    this.divider = divider;
    this.errorCardLayout = errorCardLayout;
    this.estExpiry = estExpiry;
    this.estOwner = estOwner;
    this.estTime = estTime;
    this.estimateBillingStatus = estimateBillingStatus;
    this.estimateCard = estimateCard;
    this.estimateContainer = estimateContainer;
    this.estimateDescription = estimateDescription;
    this.estimateName = estimateName;
    this.estimateSkeleton = estimateSkeleton;
    this.estimateStatus = estimateStatus;
    this.estimateStatusCard = estimateStatusCard;
    this.estimateStatusHead = estimateStatusHead;
    this.estimateStatusName = estimateStatusName;
    this.expiry = expiry;
    this.expiryLabel = expiryLabel;
    this.formLoading = formLoading;
    this.overviewContainer = overviewContainer;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.readForm = readForm;
    this.statusDate = statusDate;
    this.statusDateIcon = statusDateIcon;
    this.statusLay = statusLay;
    this.time = time;
    this.timeLabel = timeLabel;
    this.topLay = topLay;
    this.transitionBlockedBanner = transitionBlockedBanner;
  }

  /**
   * Builds a binding from an already inflated view tree and throws NullPointerException naming the
   * first required view it cannot find.
   */
  @j.o0_2
  public static EstimateOverviewBinding bind(@j.o0_2 View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break leaves id holding the lookup that came back null, so the message below names that
    // view and not a later one. When several views are missing, only the earliest in this order is
    // reported.
    missingId: {
      id = R.id.blueprint_recyclerView;
      LinearLayout blueprintRecyclerView = (LinearLayout) kc.b_2.a(rootView, id);
      if (blueprintRecyclerView == null) {
        break missingId;
      }
      id = R.id.blueprint_skeleton;
      ShimmerLayout blueprintSkeleton = (ShimmerLayout) kc.b_2.a(rootView, id);
      if (blueprintSkeleton == null) {
        break missingId;
      }
      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = (CoordinatorLayout) kc.b_2.a(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }
      id = R.id.divider;
      TextView divider = (TextView) kc.b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.errorCardLayout;
      LinearLayout errorCardLayout = (LinearLayout) kc.b_2.a(rootView, id);
      if (errorCardLayout == null) {
        break missingId;
      }
      id = R.id.est_expiry;
      LinearLayout estExpiry = (LinearLayout) kc.b_2.a(rootView, id);
      if (estExpiry == null) {
        break missingId;
      }
      id = R.id.est_owner;
      LinearLayout estOwner = (LinearLayout) kc.b_2.a(rootView, id);
      if (estOwner == null) {
        break missingId;
      }
      id = R.id.est_time;
      LinearLayout estTime = (LinearLayout) kc.b_2.a(rootView, id);
      if (estTime == null) {
        break missingId;
      }
      id = R.id.estimate_billing_status;
      TextView estimateBillingStatus = (TextView) kc.b_2.a(rootView, id);
      if (estimateBillingStatus == null) {
        break missingId;
      }
      id = R.id.estimate_card;
      CardView estimateCard = (CardView) kc.b_2.a(rootView, id);
      if (estimateCard == null) {
        break missingId;
      }
      id = R.id.estimate_container;
      RelativeLayout estimateContainer = (RelativeLayout) kc.b_2.a(rootView, id);
      if (estimateContainer == null) {
        break missingId;
      }
      id = R.id.estimate_description;
      TextView estimateDescription = (TextView) kc.b_2.a(rootView, id);
      if (estimateDescription == null) {
        break missingId;
      }
      id = R.id.estimate_name;
      TextView estimateName = (TextView) kc.b_2.a(rootView, id);
      if (estimateName == null) {
        break missingId;
      }
      id = R.id.estimate_skeleton;
      ShimmerLayout estimateSkeleton = (ShimmerLayout) kc.b_2.a(rootView, id);
      if (estimateSkeleton == null) {
        break missingId;
      }
      id = R.id.estimate_status;
      TextView estimateStatus = (TextView) kc.b_2.a(rootView, id);
      if (estimateStatus == null) {
        break missingId;
      }
      id = R.id.estimate_status_card;
      CardView estimateStatusCard = (CardView) kc.b_2.a(rootView, id);
      if (estimateStatusCard == null) {
        break missingId;
      }
      id = R.id.estimate_status_head;
      TextView estimateStatusHead = (TextView) kc.b_2.a(rootView, id);
      if (estimateStatusHead == null) {
        break missingId;
      }
      id = R.id.estimate_status_name;
      TextView estimateStatusName = (TextView) kc.b_2.a(rootView, id);
      if (estimateStatusName == null) {
        break missingId;
      }
      id = R.id.expiry;
      TextView expiry = (TextView) kc.b_2.a(rootView, id);
      if (expiry == null) {
        break missingId;
      }
      id = R.id.expiry_label;
      TextView expiryLabel = (TextView) kc.b_2.a(rootView, id);
      if (expiryLabel == null) {
        break missingId;
      }
      id = R.id.form_loading;
      HorizontalDottedProgress formLoading = (HorizontalDottedProgress) kc.b_2.a(rootView, id);
      if (formLoading == null) {
        break missingId;
      }
      id = R.id.overview_container;
      NestedScrollView overviewContainer = (NestedScrollView) kc.b_2.a(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }
      id = R.id.owner;
      TextView owner = (TextView) kc.b_2.a(rootView, id);
      if (owner == null) {
        break missingId;
      }
      id = R.id.owner_label;
      TextView ownerLabel = (TextView) kc.b_2.a(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }
      id = R.id.read_form;
      LinearLayout readForm = (LinearLayout) kc.b_2.a(rootView, id);
      if (readForm == null) {
        break missingId;
      }
      id = R.id.status_date;
      TextView statusDate = (TextView) kc.b_2.a(rootView, id);
      if (statusDate == null) {
        break missingId;
      }
      id = R.id.status_date_icon;
      ImageView statusDateIcon = (ImageView) kc.b_2.a(rootView, id);
      if (statusDateIcon == null) {
        break missingId;
      }
      id = R.id.status_lay;
      LinearLayout statusLay = (LinearLayout) kc.b_2.a(rootView, id);
      if (statusLay == null) {
        break missingId;
      }
      id = R.id.time;
      TextView time = (TextView) kc.b_2.a(rootView, id);
      if (time == null) {
        break missingId;
      }
      id = R.id.time_label;
      TextView timeLabel = (TextView) kc.b_2.a(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }
      id = R.id.top_lay;
      RelativeLayout topLay = (RelativeLayout) kc.b_2.a(rootView, id);
      if (topLay == null) {
        break missingId;
      }
      // Only the banner's root is looked up here; its own binding then resolves the views inside
      // it.
      id = R.id.transition_blocked_banner;
      View transitionBlockedBannerView = kc.b_2.a(rootView, id);
      if (transitionBlockedBannerView == null) {
        break missingId;
      }
      // Runs only after every view above was found, so a missing view inside the banner surfaces
      // from the nested bind and not from this method's message.
      TransitionBlockedWarningBinding transitionBlockedBanner = TransitionBlockedWarningBinding.bind(transitionBlockedBannerView);

      // The root cast is checked last, so a layout whose root is not a LinearLayout fails with
      // ClassCastException here even when every child is present.
      return new EstimateOverviewBinding((LinearLayout) rootView, blueprintRecyclerView, blueprintSkeleton, coordinateLayout, divider, errorCardLayout, estExpiry, estOwner, estTime, estimateBillingStatus, estimateCard, estimateContainer, estimateDescription, estimateName, estimateSkeleton, estimateStatus, estimateStatusCard, estimateStatusHead, estimateStatusName, expiry, expiryLabel, formLoading, overviewContainer, owner, ownerLabel, readForm, statusDate, statusDateIcon, statusLay, time, timeLabel, topLay, transitionBlockedBanner);
    }
    // Reached only through a break. The resource name makes the message readable instead of
    // showing a bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates fragment_estimate_overview and binds it. A parent is required when attachToParent is
   * true.
   */
  @j.o0_2
  public static EstimateOverviewBinding inflate(@j.o0_2 LayoutInflater inflater, @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. The parent only supplies layout params, and
    // the call returns the layout's own root. With true it would return the parent, which bind
    // would then search and cast.
    View v = inflater.inflate(R.layout.fragment_estimate_overview, parent, false);

    // attachToParent true with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) parent.addView(v);

    return bind(v);
  }

  /**
   * No parent is available to resolve the root's layout attributes, so the caller sets layout
   * params when it adds the returned root to a container.
   */
  @j.o0_2
  public static EstimateOverviewBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the view bind received, which is the layout's own root and never the parent passed to
   * inflate.
   */
  @j.o0_2
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
