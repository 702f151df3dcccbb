/*
 * Binds the thirteen child views of the sa_contact_theme layout: seven TextViews, two ImageViews,
 * a Chip, a FrameLayout and two LinearLayouts under a RelativeLayout root. inflate creates the
 * tree and hands its root to bind. bind resolves every view by id before the constructor stores
 * them, so a returned binding never has a null field. The first id bind cannot find stops it, and
 * it throws an exception naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

public final class SaContactThemeBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; bind obtains it by casting the view it receives.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView billingStatus;

  @NonNull
  public final ImageView clockOngoing;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView ongoingTime;

  /**
   * Chip comes from the Material Components library, and inflating it needs a Material Components
   * theme on the inflating context.
   */
  @NonNull
  public final Chip overlapCount;

  @NonNull
  public final ImageView saLock;

  @NonNull
  public final TextView saName;

  @NonNull
  public final TextView saStatus;

  @NonNull
  public final LinearLayout startsIn;

  @NonNull
  public final TextView statusDivider;

  @NonNull
  public final LinearLayout topLay;

  /**
   * Only assigns fields; bind performs the null checks before calling it.
   */
  public SaContactThemeBinding(@NonNull RelativeLayout rootView, @NonNull TextView billingStatus,
      @NonNull ImageView clockOngoing, @NonNull TextView contactName,
      @NonNull TextView description, @NonNull FrameLayout divider, @NonNull TextView ongoingTime,
      @NonNull Chip overlapCount, @NonNull ImageView saLock, @NonNull TextView saName,
      @NonNull TextView saStatus, @NonNull LinearLayout startsIn, @NonNull TextView statusDivider,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.billingStatus = billingStatus;
    this.clockOngoing = clockOngoing;
    this.contactName = contactName;
    this.description = description;
    this.divider = divider;
    this.ongoingTime = ongoingTime;
    this.overlapCount = overlapCount;
    this.saLock = saLock;
    this.saName = saName;
    this.saStatus = saStatus;
    this.startsIn = startsIn;
    this.statusDivider = statusDivider;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaContactThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaContactThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is this layout's root even when a parent is
    // passed; it is attached by hand just below.
    View root = inflater.inflate(R.layout.sa_contact_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical field order from billing_status to top_lay. If both description
   * and sa_lock are missing, the exception names description, because it is checked first.
   */
  @NonNull
  public static SaContactThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.clock_ongoing;
      ImageView clockOngoing = ViewBindings.findChildViewById(rootView, id);
      if (clockOngoing == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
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

      id = R.id.ongoing_time;
      TextView ongoingTime = ViewBindings.findChildViewById(rootView, id);
      if (ongoingTime == null) {
        break missingId;
      }

      id = R.id.overlap_count;
      // The view's type is fixed by the assignment, so a view that has the overlap_count id but is
      // not a Chip fails with ClassCastException rather than the missing-view exception.
      Chip overlapCount = ViewBindings.findChildViewById(rootView, id);
      if (overlapCount == null) {
        break missingId;
      }

      id = R.id.sa_lock;
      ImageView saLock = ViewBindings.findChildViewById(rootView, id);
      if (saLock == null) {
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

      id = R.id.starts_in;
      LinearLayout startsIn = ViewBindings.findChildViewById(rootView, id);
      if (startsIn == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // Cast after every lookup has succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new SaContactThemeBinding((RelativeLayout) rootView, billingStatus, clockOngoing,
          contactName, description, divider, ongoingTime, overlapCount, saLock, saName, saStatus,
          startsIn, statusDivider, topLay);
    }
    // Reached only through a break; id holds the failed lookup, and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
