/*
 * Binds the force-logout alert layout: a RelativeLayout root with two text views, an image and a
 * logout button. inflate creates the view tree and calls bind. bind finds the four children by id
 * in order and returns the binding, or throws a NullPointerException naming the first id not
 * found. subscriptionLay is not searched for, because it is the root view itself.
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

public final class ForceLogoutAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView alertHead;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView alertMsg;

  @NonNull
  public final AppCompatButton logout;

  /**
   * This is the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  public ForceLogoutAlertBinding(@NonNull RelativeLayout rootView, @NonNull TextView alertHead,
      @NonNull ImageView alertImg, @NonNull TextView alertMsg, @NonNull AppCompatButton logout,
      @NonNull RelativeLayout subscriptionLay) {
    this.rootView = rootView;
    this.alertHead = alertHead;
    this.alertImg = alertImg;
    this.alertMsg = alertMsg;
    this.logout = logout;
    this.subscriptionLay = subscriptionLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForceLogoutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceLogoutAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToRoot false, inflate returns the layout root
    // rather than parent.
    View root = inflater.inflate(R.layout.force_logout_alert, parent, false);
    // A true attachToParent needs a non-null parent. The root is added before bind, so a failure
    // in bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceLogoutAlertBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    // After a break, id holds the one lookup that failed. For example, it is R.id.logout if
    // alert_head, alert_img and alert_msg were all found.
    missingId: {
      id = R.id.alert_head;
      TextView alertHead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertHead == null) {
        break missingId;
      }

      id = R.id.alert_img;
      ImageView alertImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.alert_msg;
      TextView alertMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertMsg == null) {
        break missingId;
      }

      id = R.id.logout;
      AppCompatButton logout = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // Taken from rootView with no lookup, so it can never cause the missing-view error. The cast
      // throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      return new ForceLogoutAlertBinding((RelativeLayout) rootView, alertHead, alertImg, alertMsg,
          logout, subscriptionLay);
    }
    // getResourceName turns the stored int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
