/*
 * Holds typed references to the views of one activity layout: a LinearLayout root, two FrameLayout
 * hosts and a Toolbar. Both inflate overloads build the view tree and pass it to bind; a caller
 * that already has an inflated root can call bind directly. bind looks up each child by ID in a
 * fixed order and throws a NullPointerException naming the first ID it cannot find. An instance
 * returned by bind therefore has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;

public final class ActivityImBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is not a separate child: bind fills it with the same object as rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout dialogFragment;

  @NonNull
  public final FrameLayout homeFragment;

  @NonNull
  public final Toolbar toolBar;

  public ActivityImBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout dialogFragment, @NonNull FrameLayout homeFragment,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.container = container;
    this.dialogFragment = dialogFragment;
    this.homeFragment = homeFragment;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller must add getRoot() to a window or view group
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; addView below does that instead, so bind always
    // receives the layout's own root rather than the parent. If attachToParent is true and parent
    // is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_zohoim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    int id;
    missingId: {
      // If the layout's top view is not a LinearLayout, this cast throws ClassCastException before
      // any child lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.dialogFragment;
      FrameLayout dialogFragment = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragment == null) {
        break missingId;
      }

      id = R.id.homeFragment;
      FrameLayout homeFragment = ViewBindings.findChildViewById(rootView, id);
      if (homeFragment == null) {
        break missingId;
      }

      // The field is toolBar but the ID looked up is tool_bar, so a missing-view message names
      // tool_bar.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityImBinding((LinearLayout) rootView, container, dialogFragment,
          homeFragment, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
