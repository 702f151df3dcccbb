/*
 * Holds typed references to the views of the fragment_wo_overview layout, whose root is a
 * LinearLayout, so callers reach each view through a final field instead of searching by id.
 * inflate inflates the layout with an optional parent for layout params, handles attaching itself,
 * then calls bind. bind looks up thirty-four child ids in a fixed order and wraps the included
 * transition_blocked_banner view in its own TransitionBlockedWarningBinding. It then passes
 * everything to the constructor, and the first id that finds no view ends the lookups and is
 * reported in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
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
 * ViewBinding for {@link R.layout#fragment_wo_overview}.
 */
public final class WoOverviewBinding implements ViewBinding {
  /**
   * The view handed to bind, not one found by id; getRoot returns it with the narrower
   * LinearLayout type.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound as a LinearLayout, so the view with id blueprint_recyclerView must be one, or bind fails
   * with a ClassCastException.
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
  public final TextView dueLabel;

  @NonNull
  public final TextView duedate;

  @NonNull
  public final LinearLayout errorCardLayout;

  @NonNull
  public final HorizontalDottedProgress formLoading;

  @NonNull
  public final TextView lastSynced;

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
  public final LinearLayout statusLay;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final RelativeLayout topLay;

  /**
   * Unlike the other fields this is a nested binding, not a View, and its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final TransitionBlockedWarningBinding transitionBlockedBanner;

  /**
   * Typed as AppCompatTextView, so the view with id type must be that class or a subclass, not
   * just any TextView.
   */
  @NonNull
  public final AppCompatTextView type;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final MaterialCardView typePickListColor;

  @NonNull
  public final TextView woBillingStatus;

  @NonNull
  public final CardView woCard;

  @NonNull
  public final TextView woDescription;

  @NonNull
  public final LinearLayout woDuedate;

  @NonNull
  public final TextView woName;

  @NonNull
  public final LinearLayout woOwner;

  @NonNull
  public final LinearLayout woPriority;

  @NonNull
  public final ShimmerLayout woSkeleton;

  @NonNull
  public final TextView woStatus;

  @NonNull
  public final LinearLayout woTime;

  @NonNull
  public final LinearLayout woType;

  public WoOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blueprintRecyclerView, @NonNull ShimmerLayout blueprintSkeleton,
      @NonNull CoordinatorLayout coordinateLayout, @NonNull TextView divider,
      @NonNull TextView dueLabel, @NonNull TextView duedate, @NonNull LinearLayout errorCardLayout,
      @NonNull HorizontalDottedProgress formLoading, @NonNull TextView lastSynced,
      @NonNull NestedScrollView overviewContainer, @NonNull TextView owner,
      @NonNull TextView ownerLabel, @NonNull TextView priority, @NonNull ImageView priorityIcon,
      @NonNull LinearLayout readForm, @NonNull LinearLayout statusLay, @NonNull TextView time,
      @NonNull TextView timeLabel, @NonNull RelativeLayout topLay,
      @NonNull TransitionBlockedWarningBinding transitionBlockedBanner,
      @NonNull AppCompatTextView type, @NonNull TextView typeLabel,
      @NonNull MaterialCardView typePickListColor, @NonNull TextView woBillingStatus,
      @NonNull CardView woCard, @NonNull TextView woDescription, @NonNull LinearLayout woDuedate,
      @NonNull TextView woName, @NonNull LinearLayout woOwner, @NonNull LinearLayout woPriority,
      @NonNull ShimmerLayout woSkeleton, @NonNull TextView woStatus, @NonNull LinearLayout woTime,
      @NonNull LinearLayout woType) {
    this.rootView = rootView;
    this.blueprintRecyclerView = blueprintRecyclerView;
    this.blueprintSkeleton = blueprintSkeleton;
    this.coordinateLayout = coordinateLayout;
    this.divider = divider;
    this.dueLabel = dueLabel;
    this.duedate = duedate;
    this.errorCardLayout = errorCardLayout;
    this.formLoading = formLoading;
    this.lastSynced = lastSynced;
    this.overviewContainer = overviewContainer;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.priority = priority;
    this.priorityIcon = priorityIcon;
    this.readForm = readForm;
    this.statusLay = statusLay;
    this.time = time;
    this.timeLabel = timeLabel;
    this.topLay = topLay;
    this.transitionBlockedBanner = transitionBlockedBanner;
    this.type = type;
    this.typeLabel = typeLabel;
    this.typePickListColor = typePickListColor;
    this.woBillingStatus = woBillingStatus;
    this.woCard = woCard;
    this.woDescription = woDescription;
    this.woDuedate = woDuedate;
    this.woName = woName;
    this.woOwner = woOwner;
    this.woPriority = woPriority;
    this.woSkeleton = woSkeleton;
    this.woStatus = woStatus;
    this.woTime = woTime;
    this.woType = woType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container LayoutParams, so its layout width
    // and height attributes are not turned into params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build LayoutParams from parent while still
    // returning the layout's own root; with true it would return parent, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_wo_overview, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must pass a non-null parent, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoOverviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup and left unchanged after a failure, so when the labeled block
    // is left by break it holds exactly the id that found nothing.
    int id;
    // Leaving this block by break skips the constructor call and falls through to the exception
    // below; the only normal exit is the return at its end.
    missingId: {
      id = R.id.blueprint_recyclerView;
      // findChildViewById searches the descendants of rootView, and its result type is inferred
      // from the variable, so a view of the wrong class throws a ClassCastException here instead
      // of yielding null.
      LinearLayout blueprintRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (blueprintRecyclerView == null) {
        break missingId;
      }

      id = R.id.blueprint_skeleton;
      ShimmerLayout blueprintSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (blueprintSkeleton == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several ids are absent only the earliest one in
      // this sequence is reported.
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

      id = R.id.due_label;
      TextView dueLabel = ViewBindings.findChildViewById(rootView, id);
      if (dueLabel == null) {
        break missingId;
      }

      id = R.id.duedate;
      TextView duedate = ViewBindings.findChildViewById(rootView, id);
      if (duedate == null) {
        break missingId;
      }

      id = R.id.errorCardLayout;
      LinearLayout errorCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorCardLayout == null) {
        break missingId;
      }

      id = R.id.form_loading;
      HorizontalDottedProgress formLoading = ViewBindings.findChildViewById(rootView, id);
      if (formLoading == null) {
        break missingId;
      }

      id = R.id.last_synced;
      TextView lastSynced = ViewBindings.findChildViewById(rootView, id);
      if (lastSynced == null) {
        break missingId;
      }

      // Every lookup starts again from rootView, so views nested inside overview_container or
      // other containers are still found by their own ids.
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

      // The include is fetched as a plain View because only its id is needed here; its own
      // children are resolved by the nested bind call.
      id = R.id.transition_blocked_banner;
      View transitionBlockedBanner = ViewBindings.findChildViewById(rootView, id);
      if (transitionBlockedBanner == null) {
        break missingId;
      }
      // Called right away, between the banner lookup and the type lookup, and the resulting
      // binding, not the View, is what the constructor receives.
      TransitionBlockedWarningBinding binding_transitionBlockedBanner = TransitionBlockedWarningBinding.bind(transitionBlockedBanner);

      id = R.id.type;
      AppCompatTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // The mixed-case id type_pick_List_color is matched exactly as written.
      id = R.id.type_pick_List_color;
      MaterialCardView typePickListColor = ViewBindings.findChildViewById(rootView, id);
      if (typePickListColor == null) {
        break missingId;
      }

      id = R.id.wo_billing_status;
      TextView woBillingStatus = ViewBindings.findChildViewById(rootView, id);
      if (woBillingStatus == null) {
        break missingId;
      }

      id = R.id.wo_card;
      CardView woCard = ViewBindings.findChildViewById(rootView, id);
      if (woCard == null) {
        break missingId;
      }

      id = R.id.wo_description;
      TextView woDescription = ViewBindings.findChildViewById(rootView, id);
      if (woDescription == null) {
        break missingId;
      }

      id = R.id.wo_duedate;
      // Example: a layout lacking only wo_duedate passes the first twenty-six lookups and breaks
      // here with id equal to wo_duedate, so the message names that id.
      LinearLayout woDuedate = ViewBindings.findChildViewById(rootView, id);
      if (woDuedate == null) {
        break missingId;
      }

      id = R.id.wo_name;
      TextView woName = ViewBindings.findChildViewById(rootView, id);
      if (woName == null) {
        break missingId;
      }

      id = R.id.wo_owner;
      LinearLayout woOwner = ViewBindings.findChildViewById(rootView, id);
      if (woOwner == null) {
        break missingId;
      }

      id = R.id.wo_priority;
      LinearLayout woPriority = ViewBindings.findChildViewById(rootView, id);
      if (woPriority == null) {
        break missingId;
      }

      id = R.id.wo_skeleton;
      ShimmerLayout woSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (woSkeleton == null) {
        break missingId;
      }

      id = R.id.wo_status;
      TextView woStatus = ViewBindings.findChildViewById(rootView, id);
      if (woStatus == null) {
        break missingId;
      }

      id = R.id.wo_time;
      LinearLayout woTime = ViewBindings.findChildViewById(rootView, id);
      if (woTime == null) {
        break missingId;
      }

      id = R.id.wo_type;
      LinearLayout woType = ViewBindings.findChildViewById(rootView, id);
      if (woType == null) {
        break missingId;
      }

      // Reached only after all thirty-four lookups succeed. rootView is cast to LinearLayout, so
      // binding a view whose root is another class throws a ClassCastException.
      return new WoOverviewBinding((LinearLayout) rootView, blueprintRecyclerView,
          blueprintSkeleton, coordinateLayout, divider, dueLabel, duedate, errorCardLayout,
          formLoading, lastSynced, overviewContainer, owner, ownerLabel, priority, priorityIcon,
          readForm, statusLay, time, timeLabel, topLay, binding_transitionBlockedBanner, type,
          typeLabel, typePickListColor, woBillingStatus, woCard, woDescription, woDuedate, woName,
          woOwner, woPriority, woSkeleton, woStatus, woTime, woType);
    }
    // getResourceName gives the id's full package:type/entry name, which is appended to a fixed
    // message; the exception type is NullPointerException even though the cause is a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
