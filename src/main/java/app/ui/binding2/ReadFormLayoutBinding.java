/*
 * Binds the read_form_layout layout, whose RelativeLayout root must contain a LinearLayout with
 * the id fields_layout; that child and the root are the only views exposed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReadFormLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fieldsLayout;

  public ReadFormLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fieldsLayout) {
    this.rootView = rootView;
    this.fieldsLayout = fieldsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because attaching is done by addView below
    // and not by the inflater.
    View root = inflater.inflate(R.layout.read_form_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadFormLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, any NullPointerException from this method can only name
      // fields_layout.
      id = R.id.fields_layout;
      LinearLayout fieldsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.fields_layout);
      if (fieldsLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once fields_layout is found, so a wrong root type
      // throws ClassCastException only in that case.
      return new ReadFormLayoutBinding((RelativeLayout) rootView, fieldsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
