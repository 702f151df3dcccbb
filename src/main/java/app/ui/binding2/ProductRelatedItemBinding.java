/*
 * Gives typed access to the views of a product_related_item row: its name, price, quantity and
 * total texts, its containers and dividers, and the wo_name text. inflate builds the layout and
 * sends the root to bind, or bind is called directly on a row view that has already been inflated.
 * bind requires all thirteen children to be present and of their declared types, and creates the
 * instance only when all of them are. The instance stores these references in final fields and
 * does nothing else with them.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

public final class ProductRelatedItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final FrameLayout divider;

  @androidx.annotation.NonNull
  public final LinearLayout itemLay;

  @androidx.annotation.NonNull
  public final TextView itemName;

  @androidx.annotation.NonNull
  public final TextView priceTitle;

  @androidx.annotation.NonNull
  public final TextView priceValue;

  @androidx.annotation.NonNull
  public final TextView qtyTitle;

  @androidx.annotation.NonNull
  public final TextView qtyValue;

  @androidx.annotation.NonNull
  public final RelativeLayout startView;

  @androidx.annotation.NonNull
  public final TextView totalLabel;

  @androidx.annotation.NonNull
  public final RelativeLayout totalLay;

  @androidx.annotation.NonNull
  public final FrameLayout totalSep;

  @androidx.annotation.NonNull
  public final TextView totalTitle;

  @androidx.annotation.NonNull
  public final TextView woName;

  public ProductRelatedItemBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull FrameLayout divider, @androidx.annotation.NonNull LinearLayout itemLay, @androidx.annotation.NonNull TextView itemName,
      @androidx.annotation.NonNull TextView priceTitle, @androidx.annotation.NonNull TextView priceValue, @androidx.annotation.NonNull TextView qtyTitle,
      @androidx.annotation.NonNull TextView qtyValue, @androidx.annotation.NonNull RelativeLayout startView,
      @androidx.annotation.NonNull TextView totalLabel, @androidx.annotation.NonNull RelativeLayout totalLay,
      @androidx.annotation.NonNull FrameLayout totalSep, @androidx.annotation.NonNull TextView totalTitle, @androidx.annotation.NonNull TextView woName) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemLay = itemLay;
    this.itemName = itemName;
    this.priceTitle = priceTitle;
    this.priceValue = priceValue;
    this.qtyTitle = qtyTitle;
    this.qtyValue = qtyValue;
    this.startView = startView;
    this.totalLabel = totalLabel;
    this.totalLay = totalLay;
    this.totalSep = totalSep;
    this.totalTitle = totalTitle;
    this.woName = woName;
  }

  /**
   * The return type is RelativeLayout because bind casts the root to that type; a root of another
   * type fails in bind, not here.
   */
  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ProductRelatedItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout parameters and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ProductRelatedItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters; false
    // keeps the inflater from adding the root, and the step below does that when asked.
    View root = inflater.inflate(R.layout.product_related_item, parent, false);
    if (attachToParent) {
      // attachToParent must come with a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root may have been added, so if a view is missing, the exception is
    // thrown with the root already inside parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ProductRelatedItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The checks follow the alphabetical order of the ids, from divider to wo_name, and only the
    // first absent view is reported.
    missingId: {
      id = R.id.divider;
      // findChildViewById returns null when no child of rootView has this id; if the view exists
      // but is not a FrameLayout, the cast throws ClassCastException instead.
      FrameLayout divider = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.price_title;
      TextView priceTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.price_value;
      TextView priceValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.qty_title;
      TextView qtyTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (qtyTitle == null) {
        break missingId;
      }

      id = R.id.qty_value;
      TextView qtyValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (qtyValue == null) {
        break missingId;
      }

      id = R.id.start_view;
      RelativeLayout startView = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_lay;
      RelativeLayout totalLay = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_sep;
      FrameLayout totalSep = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalSep == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      // Example: if the twelve earlier lookups all succeed and only wo_name is absent, the break
      // leaves id equal to R.id.wo_name, and the error message names that view.
      id = R.id.wo_name;
      TextView woName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (woName == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a RelativeLayout passes every
      // lookup and then fails here with ClassCastException.
      return new ProductRelatedItemBinding((RelativeLayout) rootView, divider, itemLay, itemName,
          priceTitle, priceValue, qtyTitle, qtyValue, startView, totalLabel, totalLay, totalSep,
          totalTitle, woName);
    }
    // getResourceName turns the numeric id into a readable name in package:type/entry form, for
    // example package:id/qty_title when qty_title is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to handle
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
