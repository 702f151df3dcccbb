/*
 * Binds the user_deactivated_alert layout with the same fields and lookup order as
 * SessionExpiredAlertBinding. Six children are resolved by id, and subscriptionLay is set to the
 * root RelativeLayout itself. inflate builds the tree and passes it to bind. bind returns a
 * binding whose fields never change, or throws a NullPointerException naming the first absent id.
 */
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
public final class UserDeactivatedAlertBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final TextView actionMsg;

  @androidx.annotation.NonNull
  public final TextView alertHead;

  @androidx.annotation.NonNull
  public final ImageView alertImg;

  @androidx.annotation.NonNull
  public final TextView descMsg;

  @androidx.annotation.NonNull
  public final TextView emailMsg;

  @androidx.annotation.NonNull
  public final AppCompatButton logout;

  /**
   * Through bind, this is the same object as rootView, so changes made through one field show in
   * the other.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout subscriptionLay;

  /**
   * Assigns all arguments unchecked. Only bind links subscriptionLay to the root.
   */
  public UserDeactivatedAlertBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull TextView actionMsg, @androidx.annotation.NonNull TextView alertHead, @androidx.annotation.NonNull ImageView alertImg,
      @androidx.annotation.NonNull TextView descMsg, @androidx.annotation.NonNull TextView emailMsg, @androidx.annotation.NonNull AppCompatButton logout,
      @androidx.annotation.NonNull RelativeLayout subscriptionLay) {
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
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static UserDeactivatedAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static UserDeactivatedAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the alert's own root comes back regardless of
    // the flag.
    View root = inflater.inflate(R.layout.user_deactivated_alert, parent, false);
    // Calling with true and a null parent fails with a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static UserDeactivatedAlertBinding bind(@androidx.annotation.NonNull View rootView) {
    // Set before every lookup, so after an early exit it names the view that was not found.
    int id;
    // The first null lookup jumps past the return to the throw. Completing every lookup leads to
    // the return.
    missingId: {
      id = R.id.action_msg;
      TextView actionMsg = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionMsg == null) {
        break missingId;
      }

      id = R.id.alert_head;
      TextView alertHead = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (alertHead == null) {
        break missingId;
      }

      id = R.id.alert_img;
      ImageView alertImg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.desc_msg;
      TextView descMsg = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descMsg == null) {
        break missingId;
      }

      id = R.id.email_msg;
      TextView emailMsg = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailMsg == null) {
        break missingId;
      }

      // This is the final lookup that can fail. With alert_img and logout both absent, the error
      // names alert_img.
      id = R.id.logout;
      AppCompatButton logout = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // The root layout itself is the subscription layout.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      // No lookup backs subscriptionLay, so it never appears in the error. A root of another type
      // throws ClassCastException at this cast.
      return new UserDeactivatedAlertBinding((RelativeLayout) rootView, actionMsg, alertHead,
          alertImg, descMsg, emailMsg, logout, subscriptionLay);
    }
    // Builds the message from the failing id's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
