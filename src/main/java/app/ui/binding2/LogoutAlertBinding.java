/*
 * Wraps the views of the logout alert layout in typed fields so callers don't look each one up.
 * Callers either inflate the layout, which ends in bind, or pass an already inflated root to bind
 * directly. bind resolves seven child views in a fixed order and builds the object only if all of
 * them are found. Otherwise it throws and names the first ID it could not find.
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

public final class LogoutAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView checkInAlert;

  @NonNull
  public final TextView head;

  @NonNull
  public final AppCompatButton proceed;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView tripAlert;

  /**
   * Only stores the views it is given. No lookup or check happens here, so views passed from a
   * different layout go unnoticed.
   */
  public LogoutAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImg,
      @NonNull TextView cancel, @NonNull TextView checkInAlert, @NonNull TextView head,
      @NonNull AppCompatButton proceed, @NonNull TextView summary, @NonNull TextView tripAlert) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.cancel = cancel;
    this.checkInAlert = checkInAlert;
    this.head = head;
    this.proceed = proceed;
    this.summary = summary;
    this.tripAlert = tripAlert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is created without layout params from any
    // container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards instead. The parent is
    // still passed so the root gets layout params that suit it. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.logout_layout_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutAlertBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check_in_alert;
      TextView checkInAlert = ViewBindings.findChildViewById(rootView, id);
      if (checkInAlert == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.proceed;
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.trip_alert;
      TextView tripAlert = ViewBindings.findChildViewById(rootView, id);
      if (tripAlert == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The cast throws ClassCastException
      // unless the layout's root is a RelativeLayout.
      return new LogoutAlertBinding((RelativeLayout) rootView, alertImg, cancel, checkInAlert, head,
          proceed, summary, tripAlert);
    }
    // Reached only through a break, so id still holds the first ID not found. For example, a
    // missing cancel view gives a message ending in its full resource name, of the form
    // package:id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
