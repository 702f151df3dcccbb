/*
 * Binds the sa_custom_theme layout: a RelativeLayout root and eleven children, namely a Material
 * Chip, two image views, three linear layouts and five text views. The inflate overloads build the
 * view tree and pass its root to bind. bind checks the children in a fixed order and builds the
 * binding only when all eleven exist. The binding only keeps references; nothing here sets text or
 * state on the views.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class SaCustomThemeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView billingStatus;

  @NonNull
  public final ImageView clockOngoing;

  @NonNull
  public final LinearLayout fieldsLay;

  @NonNull
  public final TextView ongoingTime;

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
   * Performs no checks, so passing views directly skips the presence checks that bind applies.
   */
  public SaCustomThemeBinding(@NonNull RelativeLayout rootView, @NonNull TextView billingStatus,
      @NonNull ImageView clockOngoing, @NonNull LinearLayout fieldsLay,
      @NonNull TextView ongoingTime, @NonNull Chip overlapCount, @NonNull ImageView saLock,
      @NonNull TextView saName, @NonNull TextView saStatus, @NonNull LinearLayout startsIn,
      @NonNull TextView statusDivider, @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.billingStatus = billingStatus;
    this.clockOngoing = clockOngoing;
    this.fieldsLay = fieldsLay;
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
  public static SaCustomThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaCustomThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because with true LayoutInflater returns the parent, and bind needs the
    // inflated root. Passing the parent still gives the root fitting layout params.
    View root = inflater.inflate(R.layout.sa_custom_theme, parent, false);
    // Calling with attachToParent true and a null parent fails at this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaCustomThemeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The lookups run in alphabetical order of id names, so the reported view is the first
      // missing one in that order, not necessarily the first in the layout.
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

      id = R.id.fields_lay;
      LinearLayout fieldsLay = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLay == null) {
        break missingId;
      }

      id = R.id.ongoing_time;
      TextView ongoingTime = ViewBindings.findChildViewById(rootView, id);
      if (ongoingTime == null) {
        break missingId;
      }

      id = R.id.overlap_count;
      // The result is assigned to a Chip, so a view with this id of another class throws
      // ClassCastException here.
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

      // The RelativeLayout cast comes only after all eleven lookups, so a missing child is
      // reported before a wrong root type.
      return new SaCustomThemeBinding((RelativeLayout) rootView, billingStatus, clockOngoing,
          fieldsLay, ongoingTime, overlapCount, saLock, saName, saStatus, startsIn, statusDivider,
          topLay);
    }
    // For example, when only top_lay is absent, the ten earlier lookups pass, id is left at
    // top_lay, and the message ends in id/top_lay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
