/*
 * Wraps the offline_bottom_bar layout: inflate creates the RelativeLayout root, and bind collects
 * the close button, icon and status text beneath it, throwing with the first missing id's name if
 * one is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class OfflineBottomBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView, assigned from the root cast in bind.
   */
  @NonNull
  public final RelativeLayout offlineBottomBar;

  @NonNull
  public final TextView statusText;

  public OfflineBottomBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton close,
      @NonNull ImageView icon, @NonNull RelativeLayout offlineBottomBar,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.close = close;
    this.icon = icon;
    this.offlineBottomBar = offlineBottomBar;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps the new root as the return value, while
    // a given parent still sets its layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.offline_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineBottomBarBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // id is updated before each lookup, so a break leaves it on the missing child; for instance,
    // an absent icon yields a message naming icon, and status_text is not checked.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root cast sits between the icon and status_text checks, so a root that is not a
      // RelativeLayout raises ClassCastException before status_text is looked up.
      RelativeLayout offlineBottomBar = (RelativeLayout) rootView;

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new OfflineBottomBarBinding((RelativeLayout) rootView, close, icon, offlineBottomBar,
          statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
