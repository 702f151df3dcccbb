/*
 * Wraps the asset_related_item layout so its seven named children can be read as typed final
 * fields instead of repeated id lookups. Both inflate methods end in bind, and bind also accepts a
 * view that was inflated elsewhere. bind finds each child by id, casts the root to RelativeLayout
 * and passes everything to the constructor. The resulting object keeps only these fixed references
 * and no other state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class AssetRelatedItemBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final TextView assetNo;

  @NonNull public final TextView assetNoHead;

  @NonNull public final LinearLayout assetNoLay;

  @NonNull public final TextView name;

  @NonNull public final TextView product;

  @NonNull public final TextView productHead;

  @NonNull public final LinearLayout productLay;

  /**
   * Stores the given views as they are; the NonNull annotations are not checked at run time, so a
   * caller other than bind must supply matching views itself.
   */
  public AssetRelatedItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView assetNo,
      @NonNull TextView assetNoHead, @NonNull LinearLayout assetNoLay, @NonNull TextView name,
      @NonNull TextView product, @NonNull TextView productHead,
      @NonNull LinearLayout productLay) {
    this.rootView = rootView;
    this.assetNo = assetNo;
    this.assetNoHead = assetNoHead;
    this.assetNoLay = assetNoLay;
    this.name = name;
    this.product = product;
    this.productHead = productHead;
    this.productLay = productLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetRelatedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_ attributes are not resolved against any container,
    // and the returned view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetRelatedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the inflated root rather than the parent;
    // a null parent with attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.asset_related_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetRelatedItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // id is set before every lookup so that, after a break, it still holds the id that was not
    // found; if asset_no and asset_no_head exist but asset_no_lay does not, the exception names
    // asset_no_lay.
    missingId: {
      id = R.id.asset_no;
      TextView assetNo = ViewBindings.findChildViewById(rootView, id);
      if (assetNo == null) {
        break missingId;
      }

      id = R.id.asset_no_head;
      TextView assetNoHead = ViewBindings.findChildViewById(rootView, id);
      if (assetNoHead == null) {
        break missingId;
      }

      id = R.id.asset_no_lay;
      LinearLayout assetNoLay = ViewBindings.findChildViewById(rootView, id);
      if (assetNoLay == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.product;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.product_head;
      TextView productHead = ViewBindings.findChildViewById(rootView, id);
      if (productHead == null) {
        break missingId;
      }

      id = R.id.product_lay;
      LinearLayout productLay = ViewBindings.findChildViewById(rootView, id);
      if (productLay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new AssetRelatedItemBinding((RelativeLayout) rootView, assetNo, assetNoHead, assetNoLay,
          name, product, productHead, productLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
