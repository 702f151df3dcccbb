/*
 * Turns the item_unhandled layout into one object holding its root FrameLayout and a single
 * IMTextView. The inflate overloads inflate that layout and pass the root to bind, and bind can
 * also wrap a view inflated elsewhere. With only one required child, bind has a single check that
 * either succeeds or throws naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * view mapping
 * <FrameLayout>         (root)
 *  <IMTextView/>  R.id.unhandledTextInfo
 * </FrameLayout>
 *
 */
public final class UnhandledTextItemBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  @NonNull public final IMTextView unhandledTextInfo;

  public UnhandledTextItemBinding(@NonNull FrameLayout rootView,
      @NonNull IMTextView unhandledTextInfo) {
    this.rootView = rootView;
    this.unhandledTextInfo = unhandledTextInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnhandledTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnhandledTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so the returned view is this layout's root; with
    // attachToParent true, the root is added to a parent that must be non-null.
    View root = inflater.inflate(R.layout.item_unhandled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnhandledTextItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // If unhandledTextInfo is not found under the root, the break skips the constructor and the
    // code below reports that id. A found view that is not an IMTextView throws
    // ClassCastException.
    missingId: {
      id = R.id.unhandledTextInfo;
      IMTextView unhandledTextInfo = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (unhandledTextInfo == null) {
        break missingId;
      }

      return new UnhandledTextItemBinding((FrameLayout) rootView, unhandledTextInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
