/*
 * Wraps the item_subform_image_upload layout so callers get typed references to its title text,
 * the flex container for images and the two divider views. Both inflate overloads end in bind,
 * which looks up each required child by id in a fixed order. It either returns a binding holding
 * all four views or throws, naming the first id it could not find. The fields are final and set
 * once in the private constructor, so a binding never changes after bind returns it.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;
import com.google.android.flexbox.FlexboxLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSubformImageUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView imageUploadTitle;

  @NonNull
  public final FlexboxLayout imagesListFlex;

  @NonNull
  public final View topDivider;

  @NonNull
  public static ItemSubformImageUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent, and with attach
    // false no parent is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubformImageUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false even when the caller asked to attach, so the parent
    // only supplies layout params; the add is done by hand below. When attachToParent is true the
    // parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_subform_image_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ItemSubformImageUploadBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView imageUploadTitle,
      @NonNull FlexboxLayout imagesListFlex, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.imageUploadTitle = imageUploadTitle;
    this.imagesListFlex = imagesListFlex;
    this.topDivider = topDivider;
  }

  @NonNull
  public static ItemSubformImageUploadBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that after a break it still holds the id that failed.
    // Lookups run in the order bottom_divider, imageUploadTitle, images_list_flex, top_divider, so
    // only the first missing one is reported.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.imageUploadTitle;
      TextView imageUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadTitle == null) {
        break missingId;
      }

      id = R.id.images_list_flex;
      FlexboxLayout imagesListFlex = ViewBindings.findChildViewById(rootView, id);
      if (imagesListFlex == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here, after all four lookups have already succeeded.
      return new ItemSubformImageUploadBinding((LinearLayout) rootView, bottomDivider,
          imageUploadTitle, imagesListFlex, topDivider);
    }
    // Only reachable through a break. The numeric id is turned into its resource name so the
    // message reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
