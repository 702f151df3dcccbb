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
 * A view binding class for the layout file {@link R.layout#session_expired_alert}.
 */
public final class SessionExpiredAlertBinding implements kc.a_2 {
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

  public SessionExpiredAlertBinding(@j.o0_2 RelativeLayout rootView,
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
  public static SessionExpiredAlertBinding inflate(@j.o0_2 LayoutInflater inflater) {
    // With no parent, no parent layout params apply and the result is not attached.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static SessionExpiredAlertBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // Manual attaching keeps the returned root as this layout. A true attachToParent with a null
    // parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.session_expired_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static SessionExpiredAlertBinding bind(@j.o0_2 View rootView) {
    // This holds the id being looked up, so after a break the message reports the first missing of
    // the six looked-up views, in order.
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

      // subscriptionLay and rootView are the same object, so changes through either apply to both.
      // It needs no lookup and can never be the missing id.
      return new SessionExpiredAlertBinding((RelativeLayout) rootView, actionMsg, alertHead,
          alertImg, descMsg, emailMsg, logout, subscriptionLay);
    }
    // This is reached only by a break from a null lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
