/*
 * Binds the item_multi_option_chip layout: an accessory image and a label text inside a
 * LinearLayout root. bind looks up the two children by id and reuses the root as
 * layoutMultiOptionRoot. It then either builds the holder or throws naming the missing id.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class contains all bindings to different views from xml layout
 */
public final class ItemMultiOptionChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonMultiOptionAccessory;

  /**
   * This is the same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout layoutMultiOptionRoot;

  @NonNull
  public final TextView textMultiOptionLabel;

  private ItemMultiOptionChipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonMultiOptionAccessory,
      @NonNull LinearLayout layoutMultiOptionRoot, @NonNull TextView textMultiOptionLabel) {
    this.rootView = rootView;
    this.buttonMultiOptionAccessory = buttonMultiOptionAccessory;
    this.layoutMultiOptionRoot = layoutMultiOptionRoot;
    this.textMultiOptionLabel = textMultiOptionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiOptionChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiOptionChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, which then requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.item_multi_option_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiOptionChipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonMultiOptionAccessory;
      ImageView buttonMultiOptionAccessory = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buttonMultiOptionAccessory == null) {
        break missingId;
      }

      // The root doubles as layoutMultiOptionRoot without a lookup; this cast runs after the
      // accessory check, so a root that is not a LinearLayout throws ClassCastException only once
      // the accessory has been found.
      LinearLayout layoutMultiOptionRoot = (LinearLayout) rootView;

      id = R.id.textMultiOptionLabel;
      TextView textMultiOptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMultiOptionLabel == null) {
        break missingId;
      }

      return new ItemMultiOptionChipBinding((LinearLayout) rootView, buttonMultiOptionAccessory,
          layoutMultiOptionRoot, textMultiOptionLabel);
    }
    // Reached after a null lookup; since id was set just before it, the message names
    // buttonMultiOptionAccessory or textMultiOptionLabel, whichever was tried and found missing
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
