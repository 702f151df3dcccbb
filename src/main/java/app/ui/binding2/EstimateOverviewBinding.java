/*
 * Wraps the view tree of the fragment_estimate_overview layout in an object whose public final
 * fields give typed access to the root LinearLayout, thirty-one descendant views and one nested
 * TransitionBlockedWarningBinding. Control runs one way. Either inflate overload inflates the
 * layout and hands the new root to bind. bind looks up every required child by resource ID and
 * passes them all to the constructor, which only stores the references. bind returns a binding
 * only after every lookup succeeds; otherwise it throws, naming the first absent ID.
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

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.HorizontalDottedProgress;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * layout's fields.
 */
public final class EstimateOverviewBinding implements androidx.viewbinding.ViewBinding {
  /**
   * bind fills this by casting the view it was given rather than looking it up, so the layout's
   * top element must be a LinearLayout or bind fails with ClassCastException instead of the
   * missing-view error.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout blueprintRecyclerView;

  @androidx.annotation.NonNull
  public final ShimmerLayout blueprintSkeleton;

  @androidx.annotation.NonNull
  public final CoordinatorLayout coordinateLayout;

  @androidx.annotation.NonNull
  public final TextView divider;

  @androidx.annotation.NonNull
  public final LinearLayout errorCardLayout;

  @androidx.annotation.NonNull
  public final LinearLayout estExpiry;

  @androidx.annotation.NonNull
  public final LinearLayout estOwner;

  @androidx.annotation.NonNull
  public final LinearLayout estTime;

  @androidx.annotation.NonNull
  public final TextView estimateBillingStatus;

  @androidx.annotation.NonNull
  public final CardView estimateCard;

  @androidx.annotation.NonNull
  public final RelativeLayout estimateContainer;

  @androidx.annotation.NonNull
  public final TextView estimateDescription;

  @androidx.annotation.NonNull
  public final TextView estimateName;

  @androidx.annotation.NonNull
  public final ShimmerLayout estimateSkeleton;

  @androidx.annotation.NonNull
  public final TextView estimateStatus;

  @androidx.annotation.NonNull
  public final CardView estimateStatusCard;

  @androidx.annotation.NonNull
  public final TextView estimateStatusHead;

  @androidx.annotation.NonNull
  public final TextView estimateStatusName;

  @androidx.annotation.NonNull
  public final TextView expiry;

  @androidx.annotation.NonNull
  public final TextView expiryLabel;

  @androidx.annotation.NonNull
  public final HorizontalDottedProgress formLoading;

  @androidx.annotation.NonNull
  public final NestedScrollView overviewContainer;

  @androidx.annotation.NonNull
  public final TextView owner;

  @androidx.annotation.NonNull
  public final TextView ownerLabel;

  @androidx.annotation.NonNull
  public final LinearLayout readForm;

  @androidx.annotation.NonNull
  public final TextView statusDate;

  @androidx.annotation.NonNull
  public final ImageView statusDateIcon;

  @androidx.annotation.NonNull
  public final LinearLayout statusLay;

  @androidx.annotation.NonNull
  public final TextView time;

  @androidx.annotation.NonNull
  public final TextView timeLabel;

  @androidx.annotation.NonNull
  public final RelativeLayout topLay;

  /**
   * Holds the binding built from the view found under transition_blocked_banner, not that view
   * itself; reach the included views through this nested binding.
   */
  @androidx.annotation.NonNull
  public final TransitionBlockedWarningBinding transitionBlockedBanner;

  /**
   * Stores each reference as given without checking it. The NonNull annotations are not enforced
   * at runtime, so a direct caller can pass null. Only the path through bind guarantees that every
   * field refers to a found view.
   */
  public EstimateOverviewBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull LinearLayout blueprintRecyclerView, @androidx.annotation.NonNull ShimmerLayout blueprintSkeleton,
      @androidx.annotation.NonNull CoordinatorLayout coordinateLayout, @androidx.annotation.NonNull TextView divider,
      @androidx.annotation.NonNull LinearLayout errorCardLayout, @androidx.annotation.NonNull LinearLayout estExpiry,
      @androidx.annotation.NonNull LinearLayout estOwner, @androidx.annotation.NonNull LinearLayout estTime,
      @androidx.annotation.NonNull TextView estimateBillingStatus, @androidx.annotation.NonNull CardView estimateCard,
      @androidx.annotation.NonNull RelativeLayout estimateContainer, @androidx.annotation.NonNull TextView estimateDescription,
      @androidx.annotation.NonNull TextView estimateName, @androidx.annotation.NonNull ShimmerLayout estimateSkeleton,
      @androidx.annotation.NonNull TextView estimateStatus, @androidx.annotation.NonNull CardView estimateStatusCard,
      @androidx.annotation.NonNull TextView estimateStatusHead, @androidx.annotation.NonNull TextView estimateStatusName,
      @androidx.annotation.NonNull TextView expiry, @androidx.annotation.NonNull TextView expiryLabel,
      @androidx.annotation.NonNull HorizontalDottedProgress formLoading, @androidx.annotation.NonNull NestedScrollView overviewContainer,
      @androidx.annotation.NonNull TextView owner, @androidx.annotation.NonNull TextView ownerLabel, @androidx.annotation.NonNull LinearLayout readForm,
      @androidx.annotation.NonNull TextView statusDate, @androidx.annotation.NonNull ImageView statusDateIcon,
      @androidx.annotation.NonNull LinearLayout statusLay, @androidx.annotation.NonNull TextView time, @androidx.annotation.NonNull TextView timeLabel,
      @androidx.annotation.NonNull RelativeLayout topLay,
      @androidx.annotation.NonNull TransitionBlockedWarningBinding transitionBlockedBanner) {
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
   * rootView must be the layout's root: the lookups search only beneath it, and the root itself is
   * cast rather than looked up. Views are resolved in the order the fields are declared, then all
   * of them go to the constructor at once.
   */
  @androidx.annotation.NonNull
  public static EstimateOverviewBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that was just
    // tried, so the code after the block knows which view was absent. A fully successful run
    // returns from inside the block and never reaches the throw.
    missingId: {
      // id is set before each lookup so it is current when the following break runs. For example,
      // if blueprint_recyclerView and divider are both missing, only blueprint_recyclerView is
      // reported, because its check comes first.
      id = R.id.blueprint_recyclerView;
      // The cast is not checked against the layout: a view that exists under this ID but has
      // another type raises ClassCastException here rather than the missing-view error.
      LinearLayout blueprintRecyclerView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blueprintRecyclerView == null) {
        break missingId;
      }
      id = R.id.blueprint_skeleton;
      ShimmerLayout blueprintSkeleton = (ShimmerLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blueprintSkeleton == null) {
        break missingId;
      }
      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = (CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }
      id = R.id.divider;
      TextView divider = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.errorCardLayout;
      LinearLayout errorCardLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorCardLayout == null) {
        break missingId;
      }
      id = R.id.est_expiry;
      LinearLayout estExpiry = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estExpiry == null) {
        break missingId;
      }
      id = R.id.est_owner;
      LinearLayout estOwner = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estOwner == null) {
        break missingId;
      }
      id = R.id.est_time;
      LinearLayout estTime = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estTime == null) {
        break missingId;
      }
      id = R.id.estimate_billing_status;
      TextView estimateBillingStatus = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateBillingStatus == null) {
        break missingId;
      }
      id = R.id.estimate_card;
      CardView estimateCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateCard == null) {
        break missingId;
      }
      id = R.id.estimate_container;
      RelativeLayout estimateContainer = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateContainer == null) {
        break missingId;
      }
      id = R.id.estimate_description;
      TextView estimateDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateDescription == null) {
        break missingId;
      }
      id = R.id.estimate_name;
      TextView estimateName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateName == null) {
        break missingId;
      }
      id = R.id.estimate_skeleton;
      ShimmerLayout estimateSkeleton = (ShimmerLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateSkeleton == null) {
        break missingId;
      }
      id = R.id.estimate_status;
      TextView estimateStatus = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateStatus == null) {
        break missingId;
      }
      id = R.id.estimate_status_card;
      CardView estimateStatusCard = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateStatusCard == null) {
        break missingId;
      }
      id = R.id.estimate_status_head;
      TextView estimateStatusHead = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateStatusHead == null) {
        break missingId;
      }
      id = R.id.estimate_status_name;
      TextView estimateStatusName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimateStatusName == null) {
        break missingId;
      }
      id = R.id.expiry;
      TextView expiry = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (expiry == null) {
        break missingId;
      }
      id = R.id.expiry_label;
      TextView expiryLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (expiryLabel == null) {
        break missingId;
      }
      id = R.id.form_loading;
      HorizontalDottedProgress formLoading = (HorizontalDottedProgress) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (formLoading == null) {
        break missingId;
      }
      id = R.id.overview_container;
      NestedScrollView overviewContainer = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }
      id = R.id.owner;
      TextView owner = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }
      id = R.id.owner_label;
      TextView ownerLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }
      id = R.id.read_form;
      LinearLayout readForm = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (readForm == null) {
        break missingId;
      }
      id = R.id.status_date;
      TextView statusDate = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusDate == null) {
        break missingId;
      }
      id = R.id.status_date_icon;
      ImageView statusDateIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusDateIcon == null) {
        break missingId;
      }
      id = R.id.status_lay;
      LinearLayout statusLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }
      id = R.id.time;
      TextView time = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }
      id = R.id.time_label;
      TextView timeLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }
      id = R.id.top_lay;
      RelativeLayout topLay = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }
      id = R.id.transition_blocked_banner;
      // Fetched as a plain View because only its presence is checked here; turning it into typed
      // fields is left to the nested bind call.
      View transitionBlockedBannerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (transitionBlockedBannerView == null) {
        break missingId;
      }
      // Runs only after all of this layout's own checks have passed; if this call throws, no
      // EstimateOverviewBinding is created.
      TransitionBlockedWarningBinding transitionBlockedBanner = TransitionBlockedWarningBinding.bind(transitionBlockedBannerView);

      // Reached only when every lookup above returned non-null. The root cast happens last, so a
      // root of the wrong type surfaces only after all children were found.
      return new EstimateOverviewBinding((LinearLayout) rootView, blueprintRecyclerView, blueprintSkeleton, coordinateLayout, divider, errorCardLayout, estExpiry, estOwner, estTime, estimateBillingStatus, estimateCard, estimateContainer, estimateDescription, estimateName, estimateSkeleton, estimateStatus, estimateStatusCard, estimateStatusHead, estimateStatusName, expiry, expiryLabel, formLoading, overviewContainer, owner, ownerLabel, readForm, statusDate, statusDateIcon, statusLay, time, timeLabel, topLay, transitionBlockedBanner);
    }
    // Converts the integer ID that broke out of the block back into its full resource name, in the
    // package:type/entry form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A required view absent from the given tree is reported as a NullPointerException; no binding
    // is returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent only supplies layout parameters for the new root; the inflater never attaches it.
   * Attachment happens in the next step and only when attachToParent is true, so passing true with
   * a null parent throws NullPointerException at addView.
   */
  @androidx.annotation.NonNull
  public static EstimateOverviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root as its argument.
    View v = inflater.inflate(R.layout.fragment_estimate_overview, parent, false);

    // Adds the view as the last child of parent, after inflation has already given it layout
    // parameters generated from parent.
    if (attachToParent) parent.addView(v);

    // The inflated root itself is what bind receives, so its cast to LinearLayout depends on the
    // layout's top element.
    return bind(v);
  }

  /**
   * Overload with no parent: the root gets no layout parameters from a container and stays
   * detached until the caller adds it.
   */
  @androidx.annotation.NonNull
  public static EstimateOverviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the same LinearLayout stored at construction, narrowing ViewBinding's View return type
   * so callers need no cast.
   */
  @androidx.annotation.NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
