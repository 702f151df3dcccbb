package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import kc.ViewBinding;

/**
 * Binds R.layout.tab_layout_custom_medium_title, whose root is the IMTextView itself. rootView and
 * text are the same object.
 */
public final class MediumTitleTabBinding implements ViewBinding {
  @j.NonNull
  public final IMTextView rootView;

  @j.NonNull
  public final IMTextView text;

  public MediumTitleTabBinding(@j.NonNull IMTextView rootView, @j.NonNull IMTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @j.NonNull
  public IMTextView getRoot() {
    return rootView;
  }

  @j.NonNull
  public static MediumTitleTabBinding bind(@j.NonNull View rootView) {
    // The check is explicit because no child lookup exists that would fail on null. The message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than an IMTextView throws ClassCastException here.
    IMTextView text = (IMTextView) rootView;

    return new MediumTitleTabBinding(text, text);
  }

  @j.NonNull
  public static MediumTitleTabBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static MediumTitleTabBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout_custom_medium_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
