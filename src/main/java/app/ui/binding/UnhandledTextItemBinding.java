package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * view mapping
 * <FrameLayout>         (root)
 *  <IMTextView/>  R.id.unhandledTextInfo
 * </FrameLayout>
 *
 */
public final class UnhandledTextItemBinding implements a_2 {
  /**
   * Each field is assigned once in the constructor and never changes afterward.
   */
  @o0_2 public final FrameLayout rootView;

  @o0_2 public final IMTextView unhandledTextInfo;

  public UnhandledTextItemBinding(@o0_2 FrameLayout rootView,
      @o0_2 IMTextView unhandledTextInfo) {
    this.rootView = rootView;
    this.unhandledTextInfo = unhandledTextInfo;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static UnhandledTextItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static UnhandledTextItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params, and always returns
    // the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.item_unhandled, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static UnhandledTextItemBinding bind(@o0_2 View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // The loop is reached only through a null lookup. The exception then names that resource
    // through getResourceName.
    missingId: {
      id = R.id.unhandledTextInfo;
      IMTextView unhandledTextInfo = (IMTextView) b_2.a(rootView, id);
      if (unhandledTextInfo == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a FrameLayout.
      return new UnhandledTextItemBinding((FrameLayout) rootView, unhandledTextInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
