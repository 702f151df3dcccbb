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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds typed references to every view of the lineitem_view_list layout, resolved once so callers
 * need no further lookups. All fields are final and are set only through the constructor.
 */
public final class LineItemBinding implements a_2 {
  /**
   * This is the layout's top view. getRoot returns it, and bind requires the bound view to be a
   * RelativeLayout.
   */
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView assetTitle;

  @o0_2
  public final TextView assetValue;

  @o0_2
  public final RelativeLayout cardView;

  @o0_2
  public final LinearLayout cvItemLay;

  @o0_2
  public final ImageButton deleteLineitem;

  @o0_2
  public final TextView discountTitle;

  @o0_2
  public final TextView discountValue;

  @o0_2
  public final ImageView dragImage;

  @o0_2
  public final LinearLayout itemLay;

  @o0_2
  public final TextView lineItemError;

  @o0_2
  public final ImageButton pliSliCheckbox;

  @o0_2
  public final TextView pliSliDescription;

  @o0_2
  public final ImageView pliSliInfo;

  @o0_2
  public final LinearLayout pliSliLay;

  @o0_2
  public final TextView pliSliName;

  @o0_2
  public final TextView priceTitle;

  @o0_2
  public final TextView priceValue;

  @o0_2
  public final TextView productName;

  @o0_2
  public final LinearLayout productSku;

  @o0_2
  public final TextView productSkuKey;

  @o0_2
  public final TextView productSkuValue;

  @o0_2
  public final TextView qtyTitle;

  @o0_2
  public final TextView qtyValue;

  @o0_2
  public final TextView serialNumberTitle;

  @o0_2
  public final TextView serialNumberValue;

  @o0_2
  public final RelativeLayout startView;

  @o0_2
  public final TextView taxIncludes;

  @o0_2
  public final TextView totalLabel;

  @o0_2
  public final RelativeLayout totalLay;

  @o0_2
  public final FrameLayout totalSep;

  @o0_2
  public final TextView totalTitle;

  @o0_2
  public final TextView warehouseTitle;

  @o0_2
  public final TextView warehouseValue;

  /**
   * Stores the views as given without checking them. Only bind confirms that each one was actually
   * found.
   */
  public LineItemBinding(@o0_2 RelativeLayout rootView, @o0_2 TextView assetTitle,
      @o0_2 TextView assetValue, @o0_2 RelativeLayout cardView,
      @o0_2 LinearLayout cvItemLay, @o0_2 ImageButton deleteLineitem,
      @o0_2 TextView discountTitle, @o0_2 TextView discountValue,
      @o0_2 ImageView dragImage, @o0_2 LinearLayout itemLay,
      @o0_2 TextView lineItemError, @o0_2 ImageButton pliSliCheckbox,
      @o0_2 TextView pliSliDescription, @o0_2 ImageView pliSliInfo,
      @o0_2 LinearLayout pliSliLay, @o0_2 TextView pliSliName, @o0_2 TextView priceTitle,
      @o0_2 TextView priceValue, @o0_2 TextView productName,
      @o0_2 LinearLayout productSku, @o0_2 TextView productSkuKey,
      @o0_2 TextView productSkuValue, @o0_2 TextView qtyTitle, @o0_2 TextView qtyValue,
      @o0_2 TextView serialNumberTitle, @o0_2 TextView serialNumberValue,
      @o0_2 RelativeLayout startView, @o0_2 TextView taxIncludes,
      @o0_2 TextView totalLabel, @o0_2 RelativeLayout totalLay,
      @o0_2 FrameLayout totalSep, @o0_2 TextView totalTitle, @o0_2 TextView warehouseTitle,
      @o0_2 TextView warehouseValue) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the view stays detached.
   */
  @o0_2
  public static LineItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout parameters during inflation. It must be non-null
   * whenever attachToParent is true, because it is then dereferenced.
   */
  @o0_2
  public static LineItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflation returns the layout root itself rather than the parent,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.lineitem_view_list, parent, false);
    // Attaching by hand after inflation keeps the root, not the parent, in hand for binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every child view of an already-inflated line item. It stops at the first lookup that
   * returns null, in the order written below, so when several views are absent only the earliest
   * id is reported.
   */
  @o0_2
  public static LineItemBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block is the only route to the error below. Reaching the end of the
    // block means every lookup succeeded.
    missingId: {
      id = R.id.asset_title;
      TextView assetTitle = b_2.a(rootView, id);
      if (assetTitle == null) {
        break missingId;
      }

      id = R.id.asset_value;
      TextView assetValue = b_2.a(rootView, id);
      if (assetValue == null) {
        break missingId;
      }

      id = R.id.card_view;
      RelativeLayout cardView = b_2.a(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cvItemLay;
      LinearLayout cvItemLay = b_2.a(rootView, id);
      if (cvItemLay == null) {
        break missingId;
      }

      id = R.id.delete_lineitem;
      ImageButton deleteLineitem = b_2.a(rootView, id);
      if (deleteLineitem == null) {
        break missingId;
      }

      id = R.id.discount_title;
      TextView discountTitle = b_2.a(rootView, id);
      if (discountTitle == null) {
        break missingId;
      }

      id = R.id.discount_value;
      TextView discountValue = b_2.a(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = b_2.a(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = b_2.a(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.line_item_error;
      TextView lineItemError = b_2.a(rootView, id);
      if (lineItemError == null) {
        break missingId;
      }

      id = R.id.pli_sli_checkbox;
      ImageButton pliSliCheckbox = b_2.a(rootView, id);
      if (pliSliCheckbox == null) {
        break missingId;
      }

      id = R.id.pli_sli_description;
      TextView pliSliDescription = b_2.a(rootView, id);
      if (pliSliDescription == null) {
        break missingId;
      }

      id = R.id.pli_sli_info;
      ImageView pliSliInfo = b_2.a(rootView, id);
      if (pliSliInfo == null) {
        break missingId;
      }

      id = R.id.pli_sli_lay;
      LinearLayout pliSliLay = b_2.a(rootView, id);
      if (pliSliLay == null) {
        break missingId;
      }

      id = R.id.pli_sli_name;
      TextView pliSliName = b_2.a(rootView, id);
      if (pliSliName == null) {
        break missingId;
      }

      id = R.id.price_title;
      TextView priceTitle = b_2.a(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.price_value;
      TextView priceValue = b_2.a(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = b_2.a(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productSku;
      LinearLayout productSku = b_2.a(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      id = R.id.productSkuKey;
      TextView productSkuKey = b_2.a(rootView, id);
      if (productSkuKey == null) {
        break missingId;
      }

      id = R.id.productSkuValue;
      TextView productSkuValue = b_2.a(rootView, id);
      if (productSkuValue == null) {
        break missingId;
      }

      id = R.id.qty_title;
      TextView qtyTitle = b_2.a(rootView, id);
      if (qtyTitle == null) {
        break missingId;
      }

      id = R.id.qty_value;
      TextView qtyValue = b_2.a(rootView, id);
      if (qtyValue == null) {
        break missingId;
      }

      id = R.id.serial_number_title;
      TextView serialNumberTitle = b_2.a(rootView, id);
      if (serialNumberTitle == null) {
        break missingId;
      }

      id = R.id.serial_number_value;
      TextView serialNumberValue = b_2.a(rootView, id);
      if (serialNumberValue == null) {
        break missingId;
      }

      id = R.id.start_view;
      RelativeLayout startView = b_2.a(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.tax_includes;
      TextView taxIncludes = b_2.a(rootView, id);
      if (taxIncludes == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = b_2.a(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_lay;
      RelativeLayout totalLay = b_2.a(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_sep;
      FrameLayout totalSep = b_2.a(rootView, id);
      if (totalSep == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = b_2.a(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.warehouse_title;
      TextView warehouseTitle = b_2.a(rootView, id);
      if (warehouseTitle == null) {
        break missingId;
      }

      id = R.id.warehouse_value;
      TextView warehouseValue = b_2.a(rootView, id);
      if (warehouseValue == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given view is not a RelativeLayout, even when
      // all children were found.
      return new LineItemBinding((RelativeLayout) rootView, assetTitle, assetValue, cardView,
          cvItemLay, deleteLineitem, discountTitle, discountValue, dragImage, itemLay, lineItemError,
          pliSliCheckbox, pliSliDescription, pliSliInfo, pliSliLay, pliSliName, priceTitle,
          priceValue, productName, productSku, productSkuKey, productSkuValue, qtyTitle, qtyValue,
          serialNumberTitle, serialNumberValue, startView, taxIncludes, totalLabel, totalLay,
          totalSep, totalTitle, warehouseTitle, warehouseValue);
    }
    // getResourceName turns the integer id into a readable name, e.g. <package>:id/asset_title. If
    // id names no resource, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, named, rather than as a null dereference later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
