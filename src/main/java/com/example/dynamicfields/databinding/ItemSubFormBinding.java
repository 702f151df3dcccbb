/*
 * Binds the item_sub_form layout, whose views include a card container, a delete button, a drag
 * image, two inner linear layouts, a title and a view-more text. Both inflate overloads end in
 * bind, which resolves the seven children by id in a fixed order and then calls the private
 * constructor. Any missing child stops binding with a NullPointerException carrying its resource
 * name.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class contains all bindings to different views from xml layout
 */
public final class ItemSubFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * cardView is a child found by id, distinct from the RelativeLayout root held in rootView.
   */
  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final ImageButton deleteLineitem;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final LinearLayout itemLay;

  @NonNull
  public final LinearLayout startView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewMore;

  /**
   * Private, reachable only through bind after all seven lookups have returned views.
   */
  private ItemSubFormBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout cardView,
      @NonNull ImageButton deleteLineitem, @NonNull ImageView dragImage,
      @NonNull LinearLayout itemLay, @NonNull LinearLayout startView, @NonNull TextView title,
      @NonNull TextView viewMore) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.deleteLineitem = deleteLineitem;
    this.dragImage = dragImage;
    this.itemLay = itemLay;
    this.startView = startView;
    this.title = title;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the inflater build layout params for it
    // without adding the view; the addView below attaches only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_sub_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null: for example, if drag_image and title were both missing, id
      // stops at drag_image and the exception names that one, leaving title unchecked.
      id = R.id.card_view;
      RelativeLayout cardView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.delete_lineitem;
      ImageButton deleteLineitem = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteLineitem == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.start_view;
      LinearLayout startView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_more;
      TextView viewMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every child has been found, so a root
      // of another type fails with ClassCastException at this point.
      return new ItemSubFormBinding((RelativeLayout) rootView, cardView, deleteLineitem, dragImage,
          itemLay, startView, title, viewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
