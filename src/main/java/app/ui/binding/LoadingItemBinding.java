/*
 * Binds the item_loading layout, a FrameLayout holding one ProgressBar, and exposes both views.
 * bind resolves the single child and throws a NullPointerException naming its id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zoho.im.sdk.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under R.id.loadingProgress, not under an id that matches this field's name.
   */
  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  public LoadingItemBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LoadingItemBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout.
      return new LoadingItemBinding((FrameLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static LoadingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root and nothing is attached,
    // so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LoadingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
