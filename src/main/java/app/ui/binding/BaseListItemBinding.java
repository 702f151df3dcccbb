/*
 * Binds the im_base_list_item layout, a FrameLayout root holding a name text and a selection
 * image. inflate creates the layout and defers to bind, which checks for both children before
 * building the object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BaseListItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IMTextView itemName;

  @NonNull
  public final ImageView itemSelection;

  public BaseListItemBinding(@NonNull FrameLayout rootView, @NonNull IMTextView itemName,
      @NonNull ImageView itemSelection) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemSelection = itemSelection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is returned because attachment is false here; addView below
    // attaches it only on request, and with a null parent that call would throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.im_base_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure: with both children absent, id
      // still holds R.id.imItemName, and that is the name reported.
      id = R.id.imItemName;
      IMTextView itemName = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemSelection;
      ImageView itemSelection = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemSelection == null) {
        break missingId;
      }

      return new BaseListItemBinding((FrameLayout) rootView, itemName, itemSelection);
    }
    // Reached only through a break; getResourceName turns the stored int ID into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
