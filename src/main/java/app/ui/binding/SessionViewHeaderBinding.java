/*
 * Wraps the item_sessionviewheader layout, exposing its ProgressBar and IMTextView under a
 * LinearLayout root. bind resolves botsProgress and then sessionViewHeader, and throws naming the
 * first one missing. The inflate methods only build the tree before calling bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SessionViewHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar botsProgress;

  @NonNull
  public final IMTextView sessionViewHeader;

  public SessionViewHeaderBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar botsProgress,
      @NonNull IMTextView sessionViewHeader) {
    this.rootView = rootView;
    this.botsProgress = botsProgress;
    this.sessionViewHeader = sessionViewHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater apply the parent's layout
    // params while still returning the layout root for bind; any attachment is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sessionviewheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionViewHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.botsProgress;
      ProgressBar botsProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (botsProgress == null) {
        break missingId;
      }

      // Reached only when botsProgress was found, so if both views are absent the message names
      // botsProgress.
      id = R.id.sessionViewHeader;
      IMTextView sessionViewHeader = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (sessionViewHeader == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after both lookups, so a ClassCastException here can
      // occur only once both children were found.
      return new SessionViewHeaderBinding((LinearLayout) rootView, botsProgress, sessionViewHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
