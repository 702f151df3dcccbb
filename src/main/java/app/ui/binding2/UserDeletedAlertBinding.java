/*
 * Binds the user_deleted_alert layout to typed view references: four text views, an image, an
 * AppCompatButton and the root. inflate builds the tree, and bind resolves the six descendants in
 * declared order, throwing with the resource name of the first missing one. The RelativeLayout
 * root is stored twice, as rootView and as subscriptionLay, so both fields refer to one object.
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

public final class UserDeletedAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView actionMsg;

  @NonNull
  public final TextView alertHead;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView descMsg;

  @NonNull
  public final TextView emailMsg;

  @NonNull
  public final AppCompatButton logout;

  /**
   * Same object as rootView; bind fills it by casting the root instead of looking up an id.
   */
  @NonNull
  public final RelativeLayout subscriptionLay;

  public UserDeletedAlertBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionMsg,
      @NonNull TextView alertHead, @NonNull ImageView alertImg, @NonNull TextView descMsg,
      @NonNull TextView emailMsg, @NonNull AppCompatButton logout,
      @NonNull RelativeLayout subscriptionLay) {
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
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDeletedAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDeletedAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params for the root; attaching is done below. A null parent with
    // attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.user_deleted_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDeletedAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id holding that view's id. This skips the cast
    // and constructor and goes straight to the throw.
    missingId: {
      id = R.id.action_msg;
      TextView actionMsg = ViewBindings.findChildViewById(rootView, id);
      if (actionMsg == null) {
        break missingId;
      }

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

      id = R.id.desc_msg;
      TextView descMsg = ViewBindings.findChildViewById(rootView, id);
      if (descMsg == null) {
        break missingId;
      }

      id = R.id.email_msg;
      TextView emailMsg = ViewBindings.findChildViewById(rootView, id);
      if (emailMsg == null) {
        break missingId;
      }

      id = R.id.logout;
      AppCompatButton logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // Obtained by cast because findChildViewById searches only the root's children. Since the
      // cast follows all six lookups, a non-RelativeLayout root throws ClassCastException only
      // after every child was found.
      RelativeLayout subscriptionLay = (RelativeLayout) rootView;

      return new UserDeletedAlertBinding((RelativeLayout) rootView, actionMsg, alertHead, alertImg,
          descMsg, emailMsg, logout, subscriptionLay);
    }
    // For example, if logout is absent, id still holds R.id.logout, and the message ends with its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
