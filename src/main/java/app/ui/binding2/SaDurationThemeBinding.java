/*
 * Binds the sa_duration_theme layout: a RelativeLayout root with status, name, description and
 * time texts, lock and clock images, an overlap count chip, dividers and two linear containers. It
 * also holds a nested ScheduledDurationBinding for one included layout. Both inflate overloads end
 * in bind, which resolves the children in a fixed order and throws on the first one missing. The
 * nested layout is bound by handing its root view to ScheduledDurationBinding.bind partway through
 * that order. The constructor takes the nested binding, not its root view.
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

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SaDurationThemeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView billingStatus;

  @NonNull
  public final ImageView clockOngoing;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout divider;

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

  /**
   * Nested binding for the layout under scheduled_duration_lay; callers reach its views through
   * this object and not through plain view fields on this class.
   */
  @NonNull
  public final ScheduledDurationBinding scheduledDurationLay;

  @NonNull
  public final LinearLayout startsIn;

  @NonNull
  public final TextView statusDivider;

  @NonNull
  public final LinearLayout topLay;

  public SaDurationThemeBinding(@NonNull RelativeLayout rootView, @NonNull TextView billingStatus,
      @NonNull ImageView clockOngoing, @NonNull TextView description, @NonNull FrameLayout divider,
      @NonNull TextView ongoingTime, @NonNull Chip overlapCount, @NonNull ImageView saLock,
      @NonNull TextView saName, @NonNull TextView saStatus,
      @NonNull ScheduledDurationBinding scheduledDurationLay, @NonNull LinearLayout startsIn,
      @NonNull TextView statusDivider, @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.billingStatus = billingStatus;
    this.clockOngoing = clockOngoing;
    this.description = description;
    this.divider = divider;
    this.ongoingTime = ongoingTime;
    this.overlapCount = overlapCount;
    this.saLock = saLock;
    this.saName = saName;
    this.saStatus = saStatus;
    this.scheduledDurationLay = scheduledDurationLay;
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
  public static SaDurationThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaDurationThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when attachToParent is true, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.sa_duration_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaDurationThemeBinding bind(@NonNull View rootView) {
    // id follows each lookup, so after a break it names the first missing view among the ones
    // looked up so far.
    int id;
    missingId: {
      id = R.id.billing_status;
      TextView billingStatus = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.billing_status);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.clock_ongoing;
      ImageView clockOngoing = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.clock_ongoing);
      if (clockOngoing == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ongoing_time;
      TextView ongoingTime = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.ongoing_time);
      if (ongoingTime == null) {
        break missingId;
      }

      id = R.id.overlap_count;
      // A view under overlap_count that is not a Chip throws ClassCastException here instead of
      // being reported as missing.
      Chip overlapCount = (Chip) ViewBindings.findChildViewById(rootView, R.id.overlap_count);
      if (overlapCount == null) {
        break missingId;
      }

      id = R.id.sa_lock;
      ImageView saLock = (ImageView) ViewBindings.findChildViewById(rootView, R.id.sa_lock);
      if (saLock == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = (TextView) ViewBindings.findChildViewById(rootView, R.id.sa_name);
      if (saName == null) {
        break missingId;
      }

      id = R.id.sa_status;
      TextView saStatus = (TextView) ViewBindings.findChildViewById(rootView, R.id.sa_status);
      if (saStatus == null) {
        break missingId;
      }

      id = R.id.scheduled_duration_lay;
      // Kept as a plain View because it is handed to another binding's bind instead of being cast
      // to a widget type.
      View scheduledDurationLay = ViewBindings.findChildViewById(rootView,
          R.id.scheduled_duration_lay);
      if (scheduledDurationLay == null) {
        break missingId;
      }
      // If the nested bind throws, that exception leaves this method directly, before starts_in,
      // status_divider and top_lay are looked up, and the message below is never built.
      ScheduledDurationBinding binding_scheduledDurationLay = ScheduledDurationBinding.bind(scheduledDurationLay);

      id = R.id.starts_in;
      LinearLayout startsIn = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.starts_in);
      if (startsIn == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.status_divider);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.top_lay;
      // top_lay is cast to LinearLayout here, while the overlap bottom sheet binding casts its own
      // top_lay to RelativeLayout; each cast holds only for its own layout.
      LinearLayout topLay = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.top_lay);
      if (topLay == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child, including the nested binding,
      // is resolved; the nested binding takes the place of its raw view in the constructor call.
      return new SaDurationThemeBinding((RelativeLayout) rootView, billingStatus, clockOngoing,
          description, divider, ongoingTime, overlapCount, saLock, saName, saStatus,
          binding_scheduledDurationLay, startsIn, statusDivider, topLay);
    }
    // Only a break reaches this point; the message ends with the full resource name of the id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
