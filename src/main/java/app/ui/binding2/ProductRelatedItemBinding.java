package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

/**
 * Binds product_related_item. The root must be a RelativeLayout, and all thirteen child views are
 * required.
 */
public final class ProductRelatedItemBinding implements kc.ViewBinding {
  @j.NonNull
  public final RelativeLayout rootView;

  @j.NonNull
  public final FrameLayout divider;

  @j.NonNull
  public final LinearLayout itemLay;

  @j.NonNull
  public final TextView itemName;

  @j.NonNull
  public final TextView priceTitle;

  @j.NonNull
  public final TextView priceValue;

  @j.NonNull
  public final TextView qtyTitle;

  @j.NonNull
  public final TextView qtyValue;

  @j.NonNull
  public final RelativeLayout startView;

  @j.NonNull
  public final TextView totalLabel;

  @j.NonNull
  public final RelativeLayout totalLay;

  @j.NonNull
  public final FrameLayout totalSep;

  @j.NonNull
  public final TextView totalTitle;

  @j.NonNull
  public final TextView woName;

  public ProductRelatedItemBinding(@j.NonNull RelativeLayout rootView,
      @j.NonNull FrameLayout divider, @j.NonNull LinearLayout itemLay, @j.NonNull TextView itemName,
      @j.NonNull TextView priceTitle, @j.NonNull TextView priceValue, @j.NonNull TextView qtyTitle,
      @j.NonNull TextView qtyValue, @j.NonNull RelativeLayout startView,
      @j.NonNull TextView totalLabel, @j.NonNull RelativeLayout totalLay,
      @j.NonNull FrameLayout totalSep, @j.NonNull TextView totalTitle, @j.NonNull TextView woName) {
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

  @Override
  @j.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @j.NonNull
  public static ProductRelatedItemBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static ProductRelatedItemBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attaching happens explicitly below. If
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.product_related_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.NonNull
  public static ProductRelatedItemBinding bind(@j.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step sets id and then looks it up. A null result breaks out with id still naming that
    // view, so the thrown message identifies the first missing view in declaration order.
    missingId: {
      id = R.id.divider;
      // If a view with this id is not a FrameLayout, this throws ClassCastException rather than
      // the missing-view error. The same holds for every typed cast below.
      FrameLayout divider = (FrameLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_lay;
      LinearLayout itemLay = (LinearLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (itemLay == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.price_title;
      TextView priceTitle = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.price_value;
      TextView priceValue = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.qty_title;
      TextView qtyTitle = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (qtyTitle == null) {
        break missingId;
      }

      id = R.id.qty_value;
      TextView qtyValue = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (qtyValue == null) {
        break missingId;
      }

      id = R.id.start_view;
      RelativeLayout startView = (RelativeLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_lay;
      RelativeLayout totalLay = (RelativeLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_sep;
      FrameLayout totalSep = (FrameLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (totalSep == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.wo_name;
      TextView woName = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (woName == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed. A missing child is therefore
      // reported before a wrong root type. A root that is not a RelativeLayout then throws
      // ClassCastException.
      return new ProductRelatedItemBinding((RelativeLayout) rootView, divider, itemLay, itemName,
          priceTitle, priceValue, qtyTitle, qtyValue, startView, totalLabel, totalLay, totalSep,
          totalTitle, woName);
    }
    // The message is "Missing required view with ID: " followed by the resource name of the id
    // that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
