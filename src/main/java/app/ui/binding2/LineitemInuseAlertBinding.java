/*
 * Binds the lineitem_inuse_alert layout, whose RelativeLayout root holds two TextViews, an
 * ImageView and an AppCompatButton. inflate inflates the layout and passes its root to bind. bind
 * fetches the four children by id in order and returns a holder of final references, or throws a
 * NullPointerException naming the first absent id.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for {@link R.layout#lineitem_inuse_alert}.
 */
public final class LineitemInuseAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView alertHead;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView alertMsg;

  @NonNull
  public final AppCompatButton proceed;

  /**
   * Stores the given views as they are, with no lookup or null check, so views passed in directly
   * skip the checks that bind performs.
   */
  public LineitemInuseAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alertHead, @NonNull ImageView alertImg, @NonNull TextView alertMsg,
      @NonNull AppCompatButton proceed) {
    this.rootView = rootView;
    this.alertHead = alertHead;
    this.alertImg = alertImg;
    this.alertMsg = alertMsg;
    this.proceed = proceed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineitemInuseAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineitemInuseAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lineitem_inuse_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineitemInuseAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_head;
      // The target type comes from the local variable, so a view with this id that is not a
      // TextView fails with a ClassCastException on assignment rather than reaching the null
      // check.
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

      id = R.id.proceed;
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // The root itself is not looked up by id: it is the view passed in, cast to RelativeLayout,
      // so a root of another class throws a ClassCastException here.
      return new LineitemInuseAlertBinding((RelativeLayout) rootView, alertHead, alertImg, alertMsg,
          proceed);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
