/*
 * Binds the views of the overview error card layout to typed fields. inflate creates the layout
 * and passes its root to bind. bind checks five child views in order and throws on the first
 * missing one. moduleCard is the root itself, so it needs no lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.applock.R;

public final class OverviewErrorCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final RelativeLayout moduleCard;

  @NonNull
  public final TextView recordName;

  @NonNull
  public final AppCompatButton retrySync;

  @NonNull
  public final ProgressBar retrySyncLoading;

  /**
   * Stores the views as given. bind is the path that ensures each of them was found.
   */
  public OverviewErrorCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView message,
      @NonNull LinearLayout messageLayout, @NonNull RelativeLayout moduleCard,
      @NonNull TextView recordName, @NonNull AppCompatButton retrySync,
      @NonNull ProgressBar retrySyncLoading) {
    this.rootView = rootView;
    this.message = message;
    this.messageLayout = messageLayout;
    this.moduleCard = moduleCard;
    this.recordName = recordName;
    this.retrySync = retrySync;
    this.retrySyncLoading = retrySyncLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewErrorCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewErrorCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind compares plain int IDs, so it does not matter which R class supplies each one. What
    // matters is that the inflated views carry those values. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.overview_error_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewErrorCardBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // This ID comes from the imported R class, while the later ones use the fully qualified R
      // class.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.messageLayout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so moduleCard is always the same object as
      // rootView and has no missing-view check.
      RelativeLayout moduleCard = (RelativeLayout) rootView;

      id = com.zoho.platform.fsm.R.id.record_name;
      TextView recordName = ViewBindings.findChildViewById(rootView, id);
      if (recordName == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.retry_sync;
      AppCompatButton retrySync = ViewBindings.findChildViewById(rootView, id);
      if (retrySync == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.retry_sync_loading;
      ProgressBar retrySyncLoading = ViewBindings.findChildViewById(rootView, id);
      if (retrySyncLoading == null) {
        break missingId;
      }

      // rootView and moduleCard receive the same root view. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new OverviewErrorCardBinding((RelativeLayout) rootView, message, messageLayout,
          moduleCard, recordName, retrySync, retrySyncLoading);
    }
    // id still holds the ID whose lookup failed. getResourceName turns it into the full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
