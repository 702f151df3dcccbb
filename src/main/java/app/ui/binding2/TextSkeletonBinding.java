/*
 * Gives typed access to the layout_text_skeleton layout, whose only required child is the
 * img_banner view. inflate builds the layout and passes the root to bind, and bind stores the root
 * and that one child after checking that the child exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.platform.fsm.R;

public final class TextSkeletonBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final View imgBanner;

  public TextSkeletonBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull View imgBanner) {
    this.rootView = rootView;
    this.imgBanner = imgBanner;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TextSkeletonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TextSkeletonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used for the root's layout parameters only; the root is attached
    // below, and only on request.
    View root = inflater.inflate(R.layout.layout_text_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TextSkeletonBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_banner;
      // There is no cast, so any view type with this id is accepted; the only way this lookup
      // fails is when no child of rootView has the id.
      View imgBanner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout throws ClassCastException even
      // when img_banner was found.
      return new TextSkeletonBinding((LinearLayout) rootView, imgBanner);
    }
    // With only one lookup, this line runs only when img_banner is absent, so the message always
    // names img_banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
