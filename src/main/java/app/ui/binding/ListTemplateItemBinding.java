/*
 * Binds one list template item: a ConstraintLayout root with a divider, an item container, a
 * preview icon and two text views. inflate creates the tree from the item layout and passes its
 * root to bind, which looks up the five children in declaration order and stops at the first
 * missing one by throwing with its resource name. The fields are final, so a binding always refers
 * to the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class ListTemplateItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final ImageView itemPreviewIcon;

  @NonNull
  public final IMTextView subject;

  @NonNull
  public final IMTextView tagId;

  /**
   * Stores the views unchecked; use bind when the views still have to be found and verified.
   */
  public ListTemplateItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull LinearLayout itemContainer, @NonNull ImageView itemPreviewIcon,
      @NonNull IMTextView subject, @NonNull IMTextView tagId) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemContainer = itemContainer;
    this.itemPreviewIcon = itemPreviewIcon;
    this.subject = subject;
    this.tagId = tagId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params so the item is sized against its container, while the call
    // still returns the item's own root. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_listtemplate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTemplateItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    // id is updated before every lookup, so the exception names the view that was being searched
    // when the block was left.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.itemPreviewIcon;
      ImageView itemPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemPreviewIcon == null) {
        break missingId;
      }

      id = R.id.subject;
      IMTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.tagId;
      IMTextView tagId = ViewBindings.findChildViewById(rootView, id);
      if (tagId == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the root must be a ConstraintLayout or
      // the cast throws.
      return new ListTemplateItemBinding((ConstraintLayout) rootView, divider, itemContainer,
          itemPreviewIcon, subject, tagId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its full resource name, so the failing view is
    // readable in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
