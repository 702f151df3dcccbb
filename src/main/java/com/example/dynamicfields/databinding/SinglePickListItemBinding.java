/*
 * Binds the single_pick_list_item layout, a LinearLayout root with two children, to typed fields.
 * inflate creates the layout and calls bind. bind finds spinner_last_color and then the platform
 * text1 id. If either is absent, bind throws a NullPointerException naming it; otherwise it
 * returns a binding holding both.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;
import com.google.android.material.card.MaterialCardView;

public final class SinglePickListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView spinnerLastColor;

  @NonNull
  public final TextView text1;

  private SinglePickListItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView spinnerLastColor, @NonNull TextView text1) {
    this.rootView = rootView;
    this.spinnerLastColor = spinnerLastColor;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SinglePickListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglePickListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_pick_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglePickListItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup jumps past the return to the throw, leaving id set to the view that was
    // missing.
    missingId: {
      id = R.id.spinner_last_color;
      MaterialCardView spinnerLastColor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLastColor == null) {
        break missingId;
      }

      // Uses the platform id android.R.id.text1 rather than one from the app's own R class.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a non-LinearLayout root fails with
      // ClassCastException only when the children are present.
      return new SinglePickListItemBinding((LinearLayout) rootView, spinnerLastColor, text1);
    }
    // getResourceName resolves platform ids too, so a missing text1 is reported under the android
    // package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
