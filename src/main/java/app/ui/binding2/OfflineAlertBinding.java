/*
 * Binds the alert_offline_mode layout, whose root is a CardView holding a lastSynced TextView and
 * an ok Button. inflate builds the tree and passes the root to bind. bind finds both children by
 * id and returns the binding, or throws a NullPointerException naming the id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OfflineAlertBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView lastSynced;

  @NonNull
  public final Button ok;

  public OfflineAlertBinding(@NonNull CardView rootView, @NonNull TextView lastSynced,
      @NonNull Button ok) {
    this.rootView = rootView;
    this.lastSynced = lastSynced;
    this.ok = ok;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by LayoutInflater; parent only shapes the root's layout params, and
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.alert_offline_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineAlertBinding bind(@NonNull View rootView) {
    int id;
    // last_synced is checked before ok, so if both are missing the message names last_synced.
    missingId: {
      id = R.id.last_synced;
      TextView lastSynced = ViewBindings.findChildViewById(rootView, id);
      if (lastSynced == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The root must be a CardView; any other type throws ClassCastException here.
      return new OfflineAlertBinding((CardView) rootView, lastSynced, ok);
    }
    // id holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
