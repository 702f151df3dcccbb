/*
 * Binds the tab_layout_custom_medium_title layout, whose root is itself an IMTextView. No children
 * are looked up, so the binding only casts the root, and both fields refer to that one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import androidx.viewbinding.ViewBinding;

public final class MediumTitleTabBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final IMTextView rootView;

  @androidx.annotation.NonNull
  public final IMTextView text;

  public MediumTitleTabBinding(@androidx.annotation.NonNull IMTextView rootView, @androidx.annotation.NonNull IMTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @androidx.annotation.NonNull
  public IMTextView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MediumTitleTabBinding bind(@androidx.annotation.NonNull View rootView) {
    // Nothing is searched here, so a null root is the only failure checked explicitly, and the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an IMTextView.
    IMTextView text = (IMTextView) rootView;

    // Passing the same view twice makes rootView and text identical references.
    return new MediumTitleTabBinding(text, text);
  }

  @androidx.annotation.NonNull
  public static MediumTitleTabBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static MediumTitleTabBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout_custom_medium_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
