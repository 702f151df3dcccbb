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

/**
 * Binds sa_approve_alert. The root must be a RelativeLayout, and all seven child views are
 * required.
 */
public final class SaApproveAlertBinding implements kc.ViewBinding {
  @j.NonNull
  public final RelativeLayout rootView;

  @j.NonNull
  public final ImageView alertImg;

  @j.NonNull
  public final TextView cancel;

  @j.NonNull
  public final EditText comment;

  @j.NonNull
  public final TextView desc;

  @j.NonNull
  public final TextView head;

  @j.NonNull
  public final AppCompatButton proceed;

  @j.NonNull
  public final NestedScrollView scroll;

  public SaApproveAlertBinding(@j.NonNull RelativeLayout rootView, @j.NonNull ImageView alertImg,
      @j.NonNull TextView cancel, @j.NonNull EditText comment, @j.NonNull TextView desc,
      @j.NonNull TextView head, @j.NonNull AppCompatButton proceed,
      @j.NonNull NestedScrollView scroll) {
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
  @j.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.NonNull
  public static SaApproveAlertBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static SaApproveAlertBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done once by addView below. If
    // attachToParent is true and parent is null, this throws NullPointerException.
    View root = inflater.inflate(R.layout.sa_approve_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.NonNull
  public static SaApproveAlertBinding bind(@j.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id tracks the current lookup, so a break reports the first missing view in this order.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = (ImageView) kc.ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = (EditText) kc.ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.proceed;
      // The view with this id must be an AppCompatButton, not just any Button, or this throws
      // ClassCastException.
      AppCompatButton proceed = (AppCompatButton) kc.ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) kc.ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The root cast happens last, so any missing child is reported before a wrong root type.
      return new SaApproveAlertBinding((RelativeLayout) rootView, alertImg, cancel, comment, desc,
          head, proceed, scroll);
    }
    // The message combines "Missing required view with ID: " with the resource name of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
