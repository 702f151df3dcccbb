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
 * A view binding class for the layout file {@link R.layout#sa_confirmation_alert}.
 */
public final class SaConfirmationAlertBinding implements kc.a_2 {
  @j.o0_2
  public final RelativeLayout rootView;

  @j.o0_2
  public final ImageView alertImg;

  @j.o0_2
  public final TextView apName;

  @j.o0_2
  public final TextView cancel;

  @j.o0_2
  public final AppCompatButton dispatch;

  @j.o0_2
  public final TextView fromTime;

  @j.o0_2
  public final TextView resourceHead;

  @j.o0_2
  public final TextView resourceValue;

  @j.o0_2
  public final TextView summary;

  @j.o0_2
  public final TextView timeHead;

  @j.o0_2
  public final TextView toTime;

  public SaConfirmationAlertBinding(@j.o0_2 RelativeLayout rootView,
      @j.o0_2 ImageView alertImg, @j.o0_2 TextView apName, @j.o0_2 TextView cancel,
      @j.o0_2 AppCompatButton dispatch, @j.o0_2 TextView fromTime,
      @j.o0_2 TextView resourceHead, @j.o0_2 TextView resourceValue,
      @j.o0_2 TextView summary, @j.o0_2 TextView timeHead, @j.o0_2 TextView toTime) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.apName = apName;
    this.cancel = cancel;
    this.dispatch = dispatch;
    this.fromTime = fromTime;
    this.resourceHead = resourceHead;
    this.resourceValue = resourceValue;
    this.summary = summary;
    this.timeHead = timeHead;
    this.toTime = toTime;
  }

  @Override
  @j.o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static SaConfirmationAlertBinding inflate(@j.o0_2 LayoutInflater inflater) {
    // The parent is null, so the alert is inflated without parent layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static SaConfirmationAlertBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // The view is attached below rather than by the inflater, so the returned root is the alert
    // layout. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.sa_confirmation_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static SaConfirmationAlertBinding bind(@j.o0_2 View rootView) {
    // There are ten lookups in a fixed order. The first null stops the block, and this id is then
    // turned into the exception message.
    int id;
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = (ImageView) kc.b_2.a(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = (TextView) kc.b_2.a(rootView, id);
      if (apName == null) {
        break missingId;
      }

      // Here cancel is a TextView while dispatch is an AppCompatButton. Each cast must match the
      // widget type in this layout, or it throws ClassCastException.
      id = R.id.cancel;
      TextView cancel = (TextView) kc.b_2.a(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dispatch;
      AppCompatButton dispatch = (AppCompatButton) kc.b_2.a(rootView, id);
      if (dispatch == null) {
        break missingId;
      }

      id = R.id.from_time;
      TextView fromTime = (TextView) kc.b_2.a(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.resource_head;
      TextView resourceHead = (TextView) kc.b_2.a(rootView, id);
      if (resourceHead == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = (TextView) kc.b_2.a(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = (TextView) kc.b_2.a(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = (TextView) kc.b_2.a(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.to_time;
      TextView toTime = (TextView) kc.b_2.a(rootView, id);
      if (toTime == null) {
        break missingId;
      }

      // The root is cast unchecked, so this binds only a RelativeLayout root.
      return new SaConfirmationAlertBinding((RelativeLayout) rootView, alertImg, apName, cancel,
          dispatch, fromTime, resourceHead, resourceValue, summary, timeHead, toTime);
    }
    // This runs only after a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
