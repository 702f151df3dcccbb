/*
 * Binds a layout with a LinearLayout root, a TextView named logsContent2 and three Buttons:
 * refresh, subscribe and unsubscribe. bind resolves the four children in declaration order. It
 * returns the holder only when every one is found, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class PubsubActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A plain TextView, unlike the IMTextView used for logsContent in LogsActivityBinding.
   */
  @NonNull
  public final TextView logsContent2;

  @NonNull
  public final Button refresh;

  @NonNull
  public final Button subscribe;

  @NonNull
  public final Button unsubscribe;

  public PubsubActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView logsContent2,
      @NonNull Button refresh, @NonNull Button subscribe, @NonNull Button unsubscribe) {
    this.rootView = rootView;
    this.logsContent2 = logsContent2;
    this.refresh = refresh;
    this.subscribe = subscribe;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PubsubActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PubsubActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pubsub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PubsubActivityBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so when a break occurs it identifies exactly the view
    // that returned null.
    int id;
    missingId: {
      id = R.id.logsContent2;
      TextView logsContent2 = ViewBindings.findChildViewById(rootView, id);
      if (logsContent2 == null) {
        break missingId;
      }

      id = R.id.refresh;
      Button refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // If refresh is present but subscribe and unsubscribe are both missing, the message names
      // subscribe only.
      id = R.id.subscribe;
      Button subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.unsubscribe;
      Button unsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribe == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. The four children are passed in the
      // constructor's parameter order.
      return new PubsubActivityBinding((LinearLayout) rootView, logsContent2, refresh, subscribe,
          unsubscribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
