package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

/**
 * A view binding class for the layout file {@link R.layout#user_deactivated_alert}.
 */
public final class UserDeactivatedAlertBinding implements kc.a_2 {
  @j.o0_2
  public final RelativeLayout rootView;

  @j.o0_2
  public final TextView actionMsg;

  @j.o0_2
  public final TextView alertHead;

  @j.o0_2
  public final ImageView alertImg;

  @j.o0_2
  public final TextView descMsg;

  @j.o0_2
  public final TextView emailMsg;

  @j.o0_2
  public final AppCompatButton logout;

  @j.o0_2
  public final RelativeLayout subscriptionLay;

  public UserDeactivatedAlertBinding(@j.o0_2 RelativeLayout rootView,
      @j.o0_2 TextView actionMsg, @j.o0_2 TextView alertHead, @j.o0_2 ImageView alertImg,
      @j.o0_2 TextView descMsg, @j.o0_2 TextView emailMsg, @j.o0_2 AppCompatButton logout,
      @j.o0_2 RelativeLayout subscriptionLay) {
    this.rootView = rootView;
    this.actionMsg = actionMsg;
    this.alertHead = alertHead;
    this.alertImg = alertImg;
    this.descMsg = descMsg;
    this.emailMsg = emailMsg;
    this.logout = logout;
    this.subscriptionLay = subscriptionLay;
  }

  @Override
  @j.o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static UserDeactivatedAlertBinding inflate(@j.o0_2 LayoutInflater inflater) {
    // The parent is null, so no parent layout params apply and the alert is returned unattached.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static UserDeactivatedAlertBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // The view is added below rather than by the inflater, keeping the returned root as the alert.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.user_deactivated_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static UserDeactivatedAlertBinding bind(@j.o0_2 View rootView) {
    // After a break this holds the id whose lookup returned null. The six lookups follow the same
    // ids and order as SessionExpiredAlertBinding.
    int id;
    missingId: {
      id = R.id.action_msg;
      TextView actionMsg = (TextView) kc.b_2.a(rootView, id);
      if (actionMsg == null) {
        break missingId;
      }

      id = R.id.alert_head;
      TextView alertHead = (TextView) kc.b_2.a(rootView, id);
      if (alertHead == null) {
        break missingId;
      }

      id = R.id.alert_img;
      ImageView alertImg = (ImageView) kc.b_2.a(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.desc_msg;
      TextView descMsg = (TextView) kc.b_2.a(rootView, id);
      if (descMsg == null) {
        break missingId;
      }

      id = R.id.email_msg;
      TextView emailMsg = (TextView) kc.b_2.a(rootView, id);
      if (emailMsg == null) {
        break missingId;
      }

      id = R.id.logout;
      AppCompatButton logout = (AppCompatButton) kc.b_2.a(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // The root layout itself is the subscription layout.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      // subscriptionLay is rootView itself, so both fields reference one object, and it is never
      // reported as a missing view.
      return new UserDeactivatedAlertBinding((RelativeLayout) rootView, actionMsg, alertHead,
          alertImg, descMsg, emailMsg, logout, subscriptionLay);
    }
    // This is reached only by a break, never after a full pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
