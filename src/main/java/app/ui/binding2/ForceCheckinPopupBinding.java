/*
 * Wraps the force check-in popup layout and exposes typed, non-null references to its header,
 * image, message, device and last-value text views, its cancel text and its proceed button.
 * Callers can inflate the layout through either inflate overload, both of which end in bind, or
 * pass an already inflated root straight to bind. bind looks up each child by resource id and
 * builds the instance only when every one is found. Otherwise it throws a NullPointerException
 * that names the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class ForceCheckinPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView alertHead;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView alertMsg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView deviceHead;

  @NonNull
  public final TextView deviceValue;

  @NonNull
  public final TextView lastHead;

  @NonNull
  public final TextView lastValue;

  @NonNull
  public final AppCompatButton proceed;

  /**
   * Holds the same RelativeLayout object as rootView, because bind passes the root for both
   * arguments.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  public ForceCheckinPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alertHead, @NonNull ImageView alertImg, @NonNull TextView alertMsg,
      @NonNull TextView cancel, @NonNull TextView deviceHead, @NonNull TextView deviceValue,
      @NonNull TextView lastHead, @NonNull TextView lastValue,
      @NonNull AppCompatButton proceed, @NonNull RelativeLayout subscriptionLay) {
    this.rootView = rootView;
    this.alertHead = alertHead;
    this.alertImg = alertImg;
    this.alertMsg = alertMsg;
    this.cancel = cancel;
    this.deviceHead = deviceHead;
    this.deviceValue = deviceValue;
    this.lastHead = lastHead;
    this.lastValue = lastValue;
    this.proceed = proceed;
    this.subscriptionLay = subscriptionLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForceCheckinPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent, and the caller
    // has to add it to a dialog or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceCheckinPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so the view bound is the
    // layout's own root and not the parent. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.force_checkin_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceCheckinPopupBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the id that failed. For
    // example, if alert_msg is absent, the block exits with id equal to R.id.alert_msg and the
    // message names that resource.
    int id;
    missingId: {
      id = R.id.alert_head;
      TextView alertHead = ViewBindings.findChildViewById(rootView, id);
      if (alertHead == null) {
        break missingId;
      }

      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.alert_msg;
      TextView alertMsg = ViewBindings.findChildViewById(rootView, id);
      if (alertMsg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.device_head;
      TextView deviceHead = ViewBindings.findChildViewById(rootView, id);
      if (deviceHead == null) {
        break missingId;
      }

      id = R.id.device_value;
      TextView deviceValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceValue == null) {
        break missingId;
      }

      id = R.id.last_head;
      TextView lastHead = ViewBindings.findChildViewById(rootView, id);
      if (lastHead == null) {
        break missingId;
      }

      id = R.id.last_value;
      TextView lastValue = ViewBindings.findChildViewById(rootView, id);
      if (lastValue == null) {
        break missingId;
      }

      id = R.id.proceed;
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // Nothing is looked up here because the root itself serves as subscriptionLay. A root that
      // is not a RelativeLayout fails with a ClassCastException instead of the missing-view
      // message.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      return new ForceCheckinPopupBinding((RelativeLayout) rootView, alertHead, alertImg, alertMsg,
          cancel, deviceHead, deviceValue, lastHead, lastValue, proceed, subscriptionLay);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
