/*
 * Binds the sa_complete_work_alert layout: a RelativeLayout holding an alert image, text fields
 * for name, message, summary, duration and timing, a checkbox, a cancel text and a complete
 * button. inflate and inflateAttach both end in bind, which looks up fourteen child views one by
 * one in a fixed order. It builds the binding only when every view is found. The first failed
 * lookup stops the search and raises a NullPointerException carrying that view's resource name, so
 * later IDs are never checked.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class CompleteWorkAlertBinding implements ViewBinding {
  /**
   * This is the layout's root; getRoot returns it, and every child lookup in bind starts from it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView apName;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final CheckBox checkWo;

  /**
   * Typed here as AppCompatButton, while TaskPartialCompleteAlertBinding binds the same complete
   * ID to a plain TextView. The type comes from each layout, not from the ID.
   */
  @NonNull
  public final AppCompatButton complete;

  @NonNull
  public final RelativeLayout completeWo;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final LinearLayout durationLay;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView summary;

  @NonNull
  public final LinearLayout timeLay;

  @NonNull
  public final RelativeLayout timing;

  @NonNull
  public final TextView timingValue;

  /**
   * Takes views that are already resolved and checks none of them, so building the binding
   * directly skips the missing-view checks in bind.
   */
  public CompleteWorkAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg, @NonNull TextView apName, @NonNull TextView cancel,
      @NonNull CheckBox checkWo, @NonNull AppCompatButton complete,
      @NonNull RelativeLayout completeWo, @NonNull FrameLayout divider,
      @NonNull LinearLayout durationLay, @NonNull TextView durationValue,
      @NonNull TextView msg, @NonNull TextView summary, @NonNull LinearLayout timeLay,
      @NonNull RelativeLayout timing, @NonNull TextView timingValue) {
    this.root = rootView;
    this.alertImg = alertImg;
    this.apName = apName;
    this.cancel = cancel;
    this.checkWo = checkWo;
    this.complete = complete;
    this.completeWo = completeWo;
    this.divider = divider;
    this.durationLay = durationLay;
    this.durationValue = durationValue;
    this.msg = msg;
    this.summary = summary;
    this.timeLay = timeLay;
    this.timing = timing;
    this.timingValue = timingValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CompleteWorkAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflateAttach with no parent and no attachment.
    return inflateAttach(inflater, null, false);
  }

  @NonNull
  public static CompleteWorkAlertBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies only layout params during inflation. Because attach is false here,
    // inflate returns the layout root itself, which is what bind expects; attaching happens below
    // when requested.
    View root = inflater.inflate(R.layout.sa_complete_work_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompleteWorkAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so the exception below always names the view that failed. For
    // example, if check_wo is absent, the message names check_wo even when later views such as
    // timing_value are absent too.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check_wo;
      CheckBox checkWo = ViewBindings.findChildViewById(rootView, id);
      if (checkWo == null) {
        break missingId;
      }

      id = R.id.complete;
      AppCompatButton complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.complete_wo;
      RelativeLayout completeWo = ViewBindings.findChildViewById(rootView, id);
      if (completeWo == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration_lay;
      LinearLayout durationLay = ViewBindings.findChildViewById(rootView, id);
      if (durationLay == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.time_lay;
      LinearLayout timeLay = ViewBindings.findChildViewById(rootView, id);
      if (timeLay == null) {
        break missingId;
      }

      id = R.id.timing;
      RelativeLayout timing = ViewBindings.findChildViewById(rootView, id);
      if (timing == null) {
        break missingId;
      }

      id = R.id.timing_value;
      TextView timingValue = ViewBindings.findChildViewById(rootView, id);
      if (timingValue == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded at this point; the cast to RelativeLayout requires the
      // layout root to be that type.
      return new CompleteWorkAlertBinding((RelativeLayout) rootView, alertImg, apName, cancel,
          checkWo, complete, completeWo, divider, durationLay, durationValue, msg, summary,
          timeLay, timing, timingValue);
    }
    // Reached only through a break, never after a successful return; the integer ID is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
