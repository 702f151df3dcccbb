/*
 * Binds the item_sub_form_item layout, a LinearLayout root holding a title text and a value text.
 * bind finds the two TextViews by id, title first, and builds the holder, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class ItemSubFormItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qtyTitle;

  @NonNull
  public final TextView qtyValue;

  private ItemSubFormItemBinding(@NonNull LinearLayout rootView, @NonNull TextView qtyTitle,
      @NonNull TextView qtyValue) {
    this.rootView = rootView;
    this.qtyTitle = qtyTitle;
    this.qtyValue = qtyValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller places getRoot() into a container
   * itself.
   */
  @NonNull
  public static ItemSubFormItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubFormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through the addView below rather than through the inflater, and only
    // works when parent is non-null.
    View root = inflater.inflate(R.layout.item_sub_form_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubFormItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.qty_title;
      TextView qtyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qtyTitle == null) {
        break missingId;
      }

      id = R.id.qty_value;
      TextView qtyValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qtyValue == null) {
        break missingId;
      }

      return new ItemSubFormItemBinding((LinearLayout) rootView, qtyTitle, qtyValue);
    }
    // If qty_title is missing, qty_value is never looked up, so the message names qty_title even
    // when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
