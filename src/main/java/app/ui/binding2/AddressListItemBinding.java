/*
 * Holds typed references to the views of the address list item layout: a RelativeLayout root and
 * nine children, which are two linear layouts, an image view and six text views. Callers either
 * inflate the layout through an inflate overload or pass an already inflated view to bind. Both
 * paths end in bind, which finds the children by id and hands them to the constructor. Every field
 * is final, so a binding stays tied to the view tree it was built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AddressListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView addressDesc;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final LinearLayout customFields;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView tax;

  @NonNull
  public final TextView taxHead;

  @NonNull
  public final LinearLayout taxLay;

  @NonNull
  public final TextView terrHead;

  @NonNull
  public final TextView territory;

  /**
   * Stores the views as given without checking them; only bind verifies that each one was found.
   */
  public AddressListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView addressDesc,
      @NonNull TextView addressTitle, @NonNull LinearLayout customFields, @NonNull ImageView menu,
      @NonNull TextView tax, @NonNull TextView taxHead, @NonNull LinearLayout taxLay,
      @NonNull TextView terrHead, @NonNull TextView territory) {
    this.rootView = rootView;
    this.addressDesc = addressDesc;
    this.addressTitle = addressTitle;
    this.customFields = customFields;
    this.menu = menu;
    this.tax = tax;
    this.taxHead = taxHead;
    this.taxLay = taxLay;
    this.terrHead = terrHead;
    this.territory = territory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted. With true, LayoutInflater
    // returns the parent instead of the new root, and bind would then search the wrong view. The
    // parent is still passed so that layout params are made for it.
    View root = inflater.inflate(R.layout.address_list_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.address_desc;
      TextView addressDesc = ViewBindings.findChildViewById(rootView, id);
      if (addressDesc == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.customFields;
      LinearLayout customFields = ViewBindings.findChildViewById(rootView, id);
      if (customFields == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = ViewBindings.findChildViewById(rootView, id);
      if (tax == null) {
        break missingId;
      }

      id = R.id.tax_head;
      TextView taxHead = ViewBindings.findChildViewById(rootView, id);
      if (taxHead == null) {
        break missingId;
      }

      id = R.id.taxLay;
      LinearLayout taxLay = ViewBindings.findChildViewById(rootView, id);
      if (taxLay == null) {
        break missingId;
      }

      id = R.id.terr_head;
      TextView terrHead = ViewBindings.findChildViewById(rootView, id);
      if (terrHead == null) {
        break missingId;
      }

      id = R.id.territory;
      TextView territory = ViewBindings.findChildViewById(rootView, id);
      if (territory == null) {
        break missingId;
      }

      // This RelativeLayout cast runs only after all nine lookups succeed, so a root of another
      // type fails with ClassCastException rather than with the missing-view error.
      return new AddressListItemBinding((RelativeLayout) rootView, addressDesc, addressTitle,
          customFields, menu, tax, taxHead, taxLay, terrHead, territory);
    }
    // id holds the first child not found, and getResourceName gives it in package:type/entry form.
    // For example, a missing address_title produces a message ending in id/address_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
