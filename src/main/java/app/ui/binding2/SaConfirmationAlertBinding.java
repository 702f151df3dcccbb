/*
 * Binds the sa_confirmation_alert layout and exposes its ten child views as final fields next to
 * the RelativeLayout root: one image, eight text views and one button. Callers get an instance
 * from inflate, which builds the tree and delegates to bind, or from bind directly for a tree that
 * already exists. bind fails fast with a NullPointerException that names the first required id it
 * cannot find, in lookup order. Nothing changes after construction.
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
 * A view binding class for the layout file {@link R.layout#sa_confirmation_alert}.
 */
public final class SaConfirmationAlertBinding implements androidx.viewbinding.ViewBinding {
  /**
   * bind fills this by casting the view it receives, so the layout's root must be a
   * RelativeLayout.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView alertImg;

  @androidx.annotation.NonNull
  public final TextView apName;

  @androidx.annotation.NonNull
  public final TextView cancel;

  /**
   * This is the only button-typed child. cancel, which sits beside it, is held as a plain
   * TextView, so Button-specific calls apply to dispatch alone.
   */
  @androidx.annotation.NonNull
  public final AppCompatButton dispatch;

  @androidx.annotation.NonNull
  public final TextView fromTime;

  @androidx.annotation.NonNull
  public final TextView resourceHead;

  @androidx.annotation.NonNull
  public final TextView resourceValue;

  @androidx.annotation.NonNull
  public final TextView summary;

  @androidx.annotation.NonNull
  public final TextView timeHead;

  @androidx.annotation.NonNull
  public final TextView toTime;

  /**
   * Assigns every reference unchecked. Building through bind is what ensures none of them was
   * missing from the tree.
   */
  public SaConfirmationAlertBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageView alertImg, @androidx.annotation.NonNull TextView apName, @androidx.annotation.NonNull TextView cancel,
      @androidx.annotation.NonNull AppCompatButton dispatch, @androidx.annotation.NonNull TextView fromTime,
      @androidx.annotation.NonNull TextView resourceHead, @androidx.annotation.NonNull TextView resourceValue,
      @androidx.annotation.NonNull TextView summary, @androidx.annotation.NonNull TextView timeHead, @androidx.annotation.NonNull TextView toTime) {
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
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SaConfirmationAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // A null parent means the root is built without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SaConfirmationAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the alert's own root whatever the flag
    // says.
    View root = inflater.inflate(R.layout.sa_confirmation_alert, parent, false);
    // Attachment happens here instead of in the inflater, and it requires a non-null parent when
    // the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SaConfirmationAlertBinding bind(@androidx.annotation.NonNull View rootView) {
    // Updated before each lookup, so after an early exit it still holds the id that was not found.
    int id;
    // Leaving this labeled block early skips the return and lands on the throw. Normal completion
    // is impossible because the block ends in a return.
    missingId: {
      id = R.id.alert_img;
      ImageView alertImg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.ap_name;
      TextView apName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (apName == null) {
        break missingId;
      }

      // Lookups halt at the first null. If cancel and to_time were both absent, the error would
      // name cancel and never check to_time.
      id = R.id.cancel;
      TextView cancel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dispatch;
      AppCompatButton dispatch = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dispatch == null) {
        break missingId;
      }

      id = R.id.from_time;
      TextView fromTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.resource_head;
      TextView resourceHead = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resourceHead == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.to_time;
      TextView toTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toTime == null) {
        break missingId;
      }

      // Every child has been found by this point. A root that is not a RelativeLayout still throws
      // ClassCastException here.
      return new SaConfirmationAlertBinding((RelativeLayout) rootView, alertImg, apName, cancel,
          dispatch, fromTime, resourceHead, resourceValue, summary, timeHead, toTime);
    }
    // getResourceName turns the failing id into its package:type/entry name, such as one ending in
    // id/summary, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
