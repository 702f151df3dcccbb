package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zoho.im.sdk.R;
import kc.ViewBinding;
import kc.ViewBindings;

/**
 * Holds the views of R.layout.item_loading. The root must be a FrameLayout holding a ProgressBar
 * with id loadingProgress.
 */
public final class LoadingItemBinding implements ViewBinding {
  @j.NonNull
  public final FrameLayout rootView;

  @j.NonNull
  public final ProgressBar progressBar;

  public LoadingItemBinding(@j.NonNull FrameLayout rootView, @j.NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @j.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @j.NonNull
  public static LoadingItemBinding bind(@j.NonNull View rootView) {
    int id;
    // A failed lookup breaks out to one shared error path. id holds the id last tried, so the
    // message names the view that was absent.
    missingId: {
      id = R.id.loadingProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LoadingItemBinding((FrameLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @j.NonNull
  public static LoadingItemBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static LoadingItemBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It must be non-null when attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
