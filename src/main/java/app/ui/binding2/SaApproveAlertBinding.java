/*
 * Gives typed access to the views of the sa_approve_alert layout: an image, heading and
 * description texts, a comment field, a scroll container, and cancel and proceed controls. inflate
 * builds the layout and hands the root to bind, or bind is called on a view that already holds it.
 * bind requires all seven children and makes the instance only when every one is found with its
 * declared type. The constructor stores the views in final fields, and nothing else is kept.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

public final class SaApproveAlertBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView alertImg;

  @androidx.annotation.NonNull
  public final TextView cancel;

  @androidx.annotation.NonNull
  public final EditText comment;

  @androidx.annotation.NonNull
  public final TextView desc;

  @androidx.annotation.NonNull
  public final TextView head;

  @androidx.annotation.NonNull
  public final AppCompatButton proceed;

  @androidx.annotation.NonNull
  public final NestedScrollView scroll;

  public SaApproveAlertBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull ImageView alertImg,
      @androidx.annotation.NonNull TextView cancel, @androidx.annotation.NonNull EditText comment, @androidx.annotation.NonNull TextView desc,
      @androidx.annotation.NonNull TextView head, @androidx.annotation.NonNull AppCompatButton proceed,
      @androidx.annotation.NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.comment = comment;
    this.desc = desc;
    this.head = head;
    this.proceed = proceed;
    this.scroll = scroll;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    // The root is a RelativeLayout because bind casts it to one when the binding is created.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SaApproveAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is used here, so the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SaApproveAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters here; false stops the inflater from
    // attaching the root, and the step below attaches it when asked.
    View root = inflater.inflate(R.layout.sa_approve_alert, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SaApproveAlertBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The ids are checked in alphabetical order, alert_img through scroll, so the first absent one
    // in that order is the one named in the error.
    missingId: {
      id = R.id.alert_img;
      // A null result means no view under rootView has this id; a view of the wrong type throws
      // ClassCastException on the cast instead.
      ImageView alertImg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.proceed;
      // The view with this id must be an AppCompatButton or a subclass of it; a plain Button would
      // fail this cast.
      AppCompatButton proceed = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups have passed, so a root that is not a
      // RelativeLayout fails at this point.
      return new SaApproveAlertBinding((RelativeLayout) rootView, alertImg, cancel, comment, desc,
          head, proceed, scroll);
    }
    // Example: if alert_img and cancel are found but comment is not, id is R.id.comment at this
    // point, and the message ends with its name in package:id/comment form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
