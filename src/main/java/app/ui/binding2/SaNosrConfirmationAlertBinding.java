/*
 * Binds the confirmation alert layout, rooted in a RelativeLayout, to six typed child views,
 * including a dispatch button and a cancel text view. Inflation and binding share one path:
 * inflate builds the view tree and bind resolves the ids in order. If any id is missing, bind
 * throws with the resource name of the first one it could not find.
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

public final class SaNosrConfirmationAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView apName;

  @NonNull
  public final TextView cancel;

  /**
   * The lookup result is assigned to this type. A layout that puts a different kind of view under
   * this id therefore fails with ClassCastException inside bind rather than yielding null.
   */
  @NonNull
  public final AppCompatButton dispatch;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView timing;

  public SaNosrConfirmationAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg, @NonNull TextView apName, @NonNull TextView cancel,
      @NonNull AppCompatButton dispatch, @NonNull TextView summary, @NonNull TextView timing) {
    this.root = rootView;
    this.alertImg = alertImg;
    this.apName = apName;
    this.cancel = cancel;
    this.dispatch = dispatch;
    this.summary = summary;
    this.timing = timing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SaNosrConfirmationAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaNosrConfirmationAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view stays the alert root. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.sa_nosr_confirmation_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaNosrConfirmationAlertBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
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

      id = R.id.dispatch;
      AppCompatButton dispatch = ViewBindings.findChildViewById(rootView, id);
      if (dispatch == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.timing;
      TextView timing = ViewBindings.findChildViewById(rootView, id);
      if (timing == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view is a RelativeLayout.
      return new SaNosrConfirmationAlertBinding((RelativeLayout) rootView, alertImg, apName, cancel,
          dispatch, summary, timing);
    }
    // Reached only by a break. For example, if summary is missing, alert_img through dispatch were
    // already found, so the message names summary and timing is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
