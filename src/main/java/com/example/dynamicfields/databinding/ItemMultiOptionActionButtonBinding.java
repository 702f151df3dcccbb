/*
 * Wraps the item_multi_option_action_button layout, whose root is itself an ImageButton, so there
 * are no child views to look up and the root is the only reference held.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

/**
 * This class contains all bindings to different views from xml layout
 */
public final class ItemMultiOptionActionButtonBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  private ItemMultiOptionActionButtonBinding(@NonNull ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiOptionActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiOptionActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching is done below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_multi_option_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiOptionActionButtonBinding bind(@NonNull View rootView) {
    // bind checks only that a view was passed; a non-null view that is not an ImageButton fails at
    // the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemMultiOptionActionButtonBinding((ImageButton) rootView);
  }
}
