/*
 * Binds the lineitem_view_list layout to thirty-three typed child views under a RelativeLayout
 * root: twenty-one TextViews, four LinearLayouts, three RelativeLayouts, two ImageButtons, two
 * ImageViews and one FrameLayout. Both inflate overloads inflate that layout and hand its root to
 * bind. bind finds each child by id in a fixed order and stops at the first one missing, throwing
 * a NullPointerException that names its id. Only when all thirty-three are present does it pass
 * them, with the cast root, to the constructor, which stores them in final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LineItemBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout. cardView, startView and totalLay are separate
   * RelativeLayouts found below it by id, not this object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView assetTitle;

  @NonNull
  public final TextView assetValue;

  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final LinearLayout cvItemLay;

  /**
   * Declared as ImageButton, so the view with id delete_lineitem must be an ImageButton or a
   * subclass; pliSliCheckbox has the same requirement.
   */
  @NonNull
  public final ImageButton deleteLineitem;

  @NonNull
  public final TextView discountTitle;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final LinearLayout itemLay;

  @NonNull
  public final TextView lineItemError;

  @NonNull
  public final ImageButton pliSliCheckbox;

  @NonNull
  public final TextView pliSliDescription;

  @NonNull
  public final ImageView pliSliInfo;

  @NonNull
  public final LinearLayout pliSliLay;

  @NonNull
  public final TextView pliSliName;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView priceValue;

  @NonNull
  public final TextView productName;

  /**
   * This is a LinearLayout, while productSkuKey and productSkuValue are TextViews. These three ids
   * and cvItemLay are camel case in R.id, while every other id here uses underscores.
   */
  @NonNull
  public final LinearLayout productSku;

  @NonNull
  public final TextView productSkuKey;

  @NonNull
  public final TextView productSkuValue;

  @NonNull
  public final TextView qtyTitle;

  @NonNull
  public final TextView qtyValue;

  @NonNull
  public final TextView serialNumberTitle;

  @NonNull
  public final TextView serialNumberValue;

  @NonNull
  public final RelativeLayout startView;

  @NonNull
  public final TextView taxIncludes;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final RelativeLayout totalLay;

  @NonNull
  public final FrameLayout totalSep;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView warehouseTitle;

  @NonNull
  public final TextView warehouseValue;

  /**
   * Stores the arguments as given, with no checks. Only bind guarantees that each one is a found,
   * non-null view. The parameters are positional and many share the TextView type, so the argument
   * order in bind must match this list exactly.
   */
  public LineItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView assetTitle,
      @NonNull TextView assetValue, @NonNull RelativeLayout cardView,
      @NonNull LinearLayout cvItemLay, @NonNull ImageButton deleteLineitem,
      @NonNull TextView discountTitle, @NonNull TextView discountValue,
      @NonNull ImageView dragImage, @NonNull LinearLayout itemLay,
      @NonNull TextView lineItemError, @NonNull ImageButton pliSliCheckbox,
      @NonNull TextView pliSliDescription, @NonNull ImageView pliSliInfo,
      @NonNull LinearLayout pliSliLay, @NonNull TextView pliSliName, @NonNull TextView priceTitle,
      @NonNull TextView priceValue, @NonNull TextView productName,
      @NonNull LinearLayout productSku, @NonNull TextView productSkuKey,
      @NonNull TextView productSkuValue, @NonNull TextView qtyTitle, @NonNull TextView qtyValue,
      @NonNull TextView serialNumberTitle, @NonNull TextView serialNumberValue,
      @NonNull RelativeLayout startView, @NonNull TextView taxIncludes,
      @NonNull TextView totalLabel, @NonNull RelativeLayout totalLay,
      @NonNull FrameLayout totalSep, @NonNull TextView totalTitle, @NonNull TextView warehouseTitle,
      @NonNull TextView warehouseValue) {
    this.rootView = rootView;
    this.assetTitle = assetTitle;
    this.assetValue = assetValue;
    this.cardView = cardView;
    this.cvItemLay = cvItemLay;
    this.deleteLineitem = deleteLineitem;
    this.discountTitle = discountTitle;
    this.discountValue = discountValue;
    this.dragImage = dragImage;
    this.itemLay = itemLay;
    this.lineItemError = lineItemError;
    this.pliSliCheckbox = pliSliCheckbox;
    this.pliSliDescription = pliSliDescription;
    this.pliSliInfo = pliSliInfo;
    this.pliSliLay = pliSliLay;
    this.pliSliName = pliSliName;
    this.priceTitle = priceTitle;
    this.priceValue = priceValue;
    this.productName = productName;
    this.productSku = productSku;
    this.productSkuKey = productSkuKey;
    this.productSkuValue = productSkuValue;
    this.qtyTitle = qtyTitle;
    this.qtyValue = qtyValue;
    this.serialNumberTitle = serialNumberTitle;
    this.serialNumberValue = serialNumberValue;
    this.startView = startView;
    this.taxIncludes = taxIncludes;
    this.totalLabel = totalLabel;
    this.totalLay = totalLay;
    this.totalSep = totalSep;
    this.totalTitle = totalTitle;
    this.warehouseTitle = warehouseTitle;
    this.warehouseValue = warehouseValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object as the public rootView field.
    return rootView;
  }

  @NonNull
  public static LineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the new root itself rather than the parent, and a non-null
    // parent still supplies layout params. Attaching is done by hand here, so attachToParent set
    // to true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.lineitem_view_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the error path; falling through to the return
    // inside requires every lookup to be non-null.
    missingId: {
      id = R.id.asset_title;
      // The generic result of findChildViewById is cast to the local's declared type at this
      // assignment. A view of another class under asset_title therefore throws ClassCastException
      // instead of producing null, and the same holds for every lookup below.
      TextView assetTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTitle == null) {
        break missingId;
      }

      id = R.id.asset_value;
      TextView assetValue = ViewBindings.findChildViewById(rootView, id);
      if (assetValue == null) {
        break missingId;
      }

      id = R.id.card_view;
      RelativeLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cvItemLay;
      LinearLayout cvItemLay = ViewBindings.findChildViewById(rootView, id);
      if (cvItemLay == null) {
        break missingId;
      }

      id = R.id.delete_lineitem;
      ImageButton deleteLineitem = ViewBindings.findChildViewById(rootView, id);
      if (deleteLineitem == null) {
        break missingId;
      }

      id = R.id.discount_title;
      TextView discountTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountTitle == null) {
        break missingId;
      }

      id = R.id.discount_value;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = ViewBindings.findChildViewById(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.line_item_error;
      TextView lineItemError = ViewBindings.findChildViewById(rootView, id);
      if (lineItemError == null) {
        break missingId;
      }

      id = R.id.pli_sli_checkbox;
      ImageButton pliSliCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pliSliCheckbox == null) {
        break missingId;
      }

      id = R.id.pli_sli_description;
      TextView pliSliDescription = ViewBindings.findChildViewById(rootView, id);
      if (pliSliDescription == null) {
        break missingId;
      }

      id = R.id.pli_sli_info;
      ImageView pliSliInfo = ViewBindings.findChildViewById(rootView, id);
      if (pliSliInfo == null) {
        break missingId;
      }

      id = R.id.pli_sli_lay;
      LinearLayout pliSliLay = ViewBindings.findChildViewById(rootView, id);
      if (pliSliLay == null) {
        break missingId;
      }

      id = R.id.pli_sli_name;
      TextView pliSliName = ViewBindings.findChildViewById(rootView, id);
      if (pliSliName == null) {
        break missingId;
      }

      id = R.id.price_title;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.price_value;
      TextView priceValue = ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productSku;
      LinearLayout productSku = ViewBindings.findChildViewById(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      id = R.id.productSkuKey;
      TextView productSkuKey = ViewBindings.findChildViewById(rootView, id);
      if (productSkuKey == null) {
        break missingId;
      }

      id = R.id.productSkuValue;
      TextView productSkuValue = ViewBindings.findChildViewById(rootView, id);
      if (productSkuValue == null) {
        break missingId;
      }

      id = R.id.qty_title;
      TextView qtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (qtyTitle == null) {
        break missingId;
      }

      id = R.id.qty_value;
      TextView qtyValue = ViewBindings.findChildViewById(rootView, id);
      if (qtyValue == null) {
        break missingId;
      }

      id = R.id.serial_number_title;
      TextView serialNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTitle == null) {
        break missingId;
      }

      id = R.id.serial_number_value;
      TextView serialNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberValue == null) {
        break missingId;
      }

      id = R.id.start_view;
      RelativeLayout startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.tax_includes;
      TextView taxIncludes = ViewBindings.findChildViewById(rootView, id);
      if (taxIncludes == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_lay;
      RelativeLayout totalLay = ViewBindings.findChildViewById(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_sep;
      FrameLayout totalSep = ViewBindings.findChildViewById(rootView, id);
      if (totalSep == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.warehouse_title;
      TextView warehouseTitle = ViewBindings.findChildViewById(rootView, id);
      if (warehouseTitle == null) {
        break missingId;
      }

      id = R.id.warehouse_value;
      TextView warehouseValue = ViewBindings.findChildViewById(rootView, id);
      if (warehouseValue == null) {
        break missingId;
      }

      // Reached only after all thirty-three lookups return non-null. The cast throws
      // ClassCastException if the view handed to bind is not a RelativeLayout.
      return new LineItemBinding((RelativeLayout) rootView, assetTitle, assetValue, cardView,
          cvItemLay, deleteLineitem, discountTitle, discountValue, dragImage, itemLay, lineItemError,
          pliSliCheckbox, pliSliDescription, pliSliInfo, pliSliLay, pliSliName, priceTitle,
          priceValue, productName, productSku, productSkuKey, productSkuValue, qtyTitle, qtyValue,
          serialNumberTitle, serialNumberValue, startView, taxIncludes, totalLabel, totalLay,
          totalSep, totalTitle, warehouseTitle, warehouseValue);
    }
    // Lookups stop at the first null. For example, if both discount_value and warehouse_value are
    // absent, id still holds R.id.discount_value, and only that name, ending in id/discount_value,
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
