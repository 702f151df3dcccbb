/*
 * Binds the views of the start alert layout to typed fields. inflate creates the layout and passes
 * its root to bind. bind resolves five child views in order and builds the object only when all of
 * them are present. Otherwise it throws and names the first missing ID.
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

public final class SaStartAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView apName;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final AppCompatButton start;

  @NonNull
  public final TextView summary;

  /**
   * Stores the views as given, with no checks. bind is the path that guarantees each one exists.
   */
  public SaStartAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alertImg,
      @NonNull TextView apName, @NonNull TextView cancel, @NonNull AppCompatButton start,
      @NonNull TextView summary) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.apName = apName;
    this.cancel = cancel;
    this.start = start;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaStartAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaStartAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand after inflating, never attached by the inflater. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.sa_start_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaStartAlertBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // This ID comes from another R class. The lookup only compares int IDs, so it finds
      // whichever child view carries that value.
      id = com.zoho.applock.R.id.start;
      AppCompatButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a RelativeLayout.
      return new SaStartAlertBinding((RelativeLayout) rootView, alertImg, apName, cancel, start,
          summary);
    }
    // Only reached through a break. id names the first missing view, reported in package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
