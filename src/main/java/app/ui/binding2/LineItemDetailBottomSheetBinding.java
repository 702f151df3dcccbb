/*
 * Wraps an inflated lineitem_detail_bottom_sheet layout, exposing its root and thirty-nine named
 * views as typed final fields. The inflate methods create the view tree and pass its root to bind,
 * and bind can also be called on an existing tree. bind looks up thirty-eight children by id, one
 * after another, and uses the root itself as the bottomSheet view, so rootView and bottomSheet
 * name the same RelativeLayout. The first child not found ends the lookups with a
 * NullPointerException naming its id, so a binding returned by bind never holds a null view.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for resource layout file R.layout.lineitem_detail_bottom_sheet.
 */
public final class LineItemDetailBottomSheetBinding implements ViewBinding {
  /**
   * The layout root, typed RelativeLayout; bind passes this same object again as bottomSheet.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * An ImageView rather than an ImageButton, unlike actionMenu, closeLineItemSheet and saIcon;
   * bind enforces whichever type is declared here.
   */
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout actionLay;

  @NonNull
  public final ImageButton actionMenu;

  @NonNull
  public final TextView actionName;

  @NonNull
  public final LinearLayout assetLay;

  @NonNull
  public final TextView assetTitle;

  @NonNull
  public final TextView assetValue;

  @NonNull
  public final TextView billingStatus;

  /**
   * Not looked up by id: bind fills it with the root view, so changes made through it and through
   * rootView affect one view.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final ImageButton closeLineItemSheet;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final LinearLayout discountLay;

  @NonNull
  public final TextView discountTitle;

  @NonNull
  public final TextView discountValue;

  /**
   * Typed FrameLayout, so the view with id divider in the layout must be a FrameLayout or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView lineItemHead;

  @NonNull
  public final TextView lineItemName;

  @NonNull
  public final TextView lineItemNumber;

  @NonNull
  public final LinearLayout listPriceLay;

  @NonNull
  public final TextView listPriceTitle;

  @NonNull
  public final TextView listPriceValue;

  @NonNull
  public final LinearLayout nameLay;

  @NonNull
  public final TextView parentNumber;

  @NonNull
  public final LinearLayout priceBookLay;

  @NonNull
  public final TextView priceBookTitle;

  @NonNull
  public final TextView priceBookValue;

  @NonNull
  public final LinearLayout qtyLay;

  @NonNull
  public final TextView qtyTitle;

  @NonNull
  public final TextView qtyValue;

  @NonNull
  public final ImageButton saIcon;

  @NonNull
  public final TextView status;

  /**
   * Typed TextView, unlike divider, so status_divider must be a TextView in the layout.
   */
  @NonNull
  public final TextView statusDivider;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final LinearLayout taskAction;

  @NonNull
  public final ConstraintLayout topLay;

  @NonNull
  public final LinearLayout totalLay;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView totalValue;

  /**
   * Takes all forty views in field order and assigns them without checks. Position matters because
   * many neighbouring parameters share a type, so swapping two TextView arguments would still
   * compile and bind the wrong views.
   */
  public LineItemDetailBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionIcon, @NonNull LinearLayout actionLay,
      @NonNull ImageButton actionMenu, @NonNull TextView actionName,
      @NonNull LinearLayout assetLay, @NonNull TextView assetTitle,
      @NonNull TextView assetValue, @NonNull TextView billingStatus,
      @NonNull RelativeLayout bottomSheet, @NonNull ImageButton closeLineItemSheet,
      @NonNull TextView description, @NonNull LinearLayout detailContainer,
      @NonNull LinearLayout discountLay, @NonNull TextView discountTitle,
      @NonNull TextView discountValue, @NonNull FrameLayout divider,
      @NonNull TextView lineItemHead, @NonNull TextView lineItemName,
      @NonNull TextView lineItemNumber, @NonNull LinearLayout listPriceLay,
      @NonNull TextView listPriceTitle, @NonNull TextView listPriceValue,
      @NonNull LinearLayout nameLay, @NonNull TextView parentNumber,
      @NonNull LinearLayout priceBookLay, @NonNull TextView priceBookTitle,
      @NonNull TextView priceBookValue, @NonNull LinearLayout qtyLay,
      @NonNull TextView qtyTitle, @NonNull TextView qtyValue, @NonNull ImageButton saIcon,
      @NonNull TextView status, @NonNull TextView statusDivider, @NonNull LinearLayout statusLay,
      @NonNull LinearLayout taskAction, @NonNull ConstraintLayout topLay,
      @NonNull LinearLayout totalLay, @NonNull TextView totalTitle, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionLay = actionLay;
    this.actionMenu = actionMenu;
    this.actionName = actionName;
    this.assetLay = assetLay;
    this.assetTitle = assetTitle;
    this.assetValue = assetValue;
    this.billingStatus = billingStatus;
    this.bottomSheet = bottomSheet;
    this.closeLineItemSheet = closeLineItemSheet;
    this.description = description;
    this.detailContainer = detailContainer;
    this.discountLay = discountLay;
    this.discountTitle = discountTitle;
    this.discountValue = discountValue;
    this.divider = divider;
    this.lineItemHead = lineItemHead;
    this.lineItemName = lineItemName;
    this.lineItemNumber = lineItemNumber;
    this.listPriceLay = listPriceLay;
    this.listPriceTitle = listPriceTitle;
    this.listPriceValue = listPriceValue;
    this.nameLay = nameLay;
    this.parentNumber = parentNumber;
    this.priceBookLay = priceBookLay;
    this.priceBookTitle = priceBookTitle;
    this.priceBookValue = priceBookValue;
    this.qtyLay = qtyLay;
    this.qtyTitle = qtyTitle;
    this.qtyValue = qtyValue;
    this.saIcon = saIcon;
    this.status = status;
    this.statusDivider = statusDivider;
    this.statusLay = statusLay;
    this.taskAction = taskAction;
    this.topLay = topLay;
    this.totalLay = totalLay;
    this.totalTitle = totalTitle;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns rootView, the same object as bottomSheet, under the narrower RelativeLayout type.
    return rootView;
  }

  @NonNull
  public static LineItemDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller must add getRoot() to a
    // container itself if one is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineItemDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because LayoutInflater with true returns the parent rather than the inflated
    // root, which bind requires. Passing parent still lets the root's layout parameters match that
    // container.
    View root = inflater.inflate(R.layout.lineitem_detail_bottom_sheet, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineItemDetailBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step writes id before its lookup, so a break leaves the id of the first view not found.
    // The steps after it never run, so further missing views go unreported until that one is
    // present.
    missingId: {
      id = R.id.action_icon;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // matching view exists; that null is what triggers the break.
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.action_lay;
      LinearLayout actionLay = ViewBindings.findChildViewById(rootView, id);
      if (actionLay == null) {
        break missingId;
      }

      id = R.id.action_menu;
      // The cast for each lookup comes from the declared local type, so a type change in the
      // layout needs a matching change here, in the field and in the constructor.
      ImageButton actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }

      id = R.id.action_name;
      TextView actionName = ViewBindings.findChildViewById(rootView, id);
      if (actionName == null) {
        break missingId;
      }

      id = R.id.asset_lay;
      LinearLayout assetLay = ViewBindings.findChildViewById(rootView, id);
      if (assetLay == null) {
        break missingId;
      }

      id = R.id.asset_title;
      TextView assetTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTitle == null) {
        break missingId;
      }

      id = R.id.asset_value;
      TextView assetValue = ViewBindings.findChildViewById(rootView, id);
      if (assetValue == null) {
        break missingId;
      }

      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      // The root stands in for bottomSheet without a lookup or a change to id. A root that is not
      // a RelativeLayout throws ClassCastException here, before the remaining lookups, instead of
      // reaching the missing-view message.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      // id is overwritten here, so the R.id.billing_status value left from the previous step can
      // never reach the message.
      id = R.id.close_line_item_sheet;
      ImageButton closeLineItemSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeLineItemSheet == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detail_container;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.discount_lay;
      LinearLayout discountLay = ViewBindings.findChildViewById(rootView, id);
      if (discountLay == null) {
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

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.line_item_head;
      TextView lineItemHead = ViewBindings.findChildViewById(rootView, id);
      if (lineItemHead == null) {
        break missingId;
      }

      id = R.id.line_item_name;
      TextView lineItemName = ViewBindings.findChildViewById(rootView, id);
      if (lineItemName == null) {
        break missingId;
      }

      id = R.id.line_item_number;
      TextView lineItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (lineItemNumber == null) {
        break missingId;
      }

      id = R.id.list_price_lay;
      LinearLayout listPriceLay = ViewBindings.findChildViewById(rootView, id);
      if (listPriceLay == null) {
        break missingId;
      }

      id = R.id.list_price_title;
      TextView listPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (listPriceTitle == null) {
        break missingId;
      }

      id = R.id.list_price_value;
      TextView listPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (listPriceValue == null) {
        break missingId;
      }

      id = R.id.name_lay;
      LinearLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.parent_number;
      TextView parentNumber = ViewBindings.findChildViewById(rootView, id);
      if (parentNumber == null) {
        break missingId;
      }

      id = R.id.price_book_lay;
      LinearLayout priceBookLay = ViewBindings.findChildViewById(rootView, id);
      if (priceBookLay == null) {
        break missingId;
      }

      id = R.id.price_book_title;
      TextView priceBookTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceBookTitle == null) {
        break missingId;
      }

      id = R.id.price_book_value;
      TextView priceBookValue = ViewBindings.findChildViewById(rootView, id);
      if (priceBookValue == null) {
        break missingId;
      }

      id = R.id.qty_lay;
      LinearLayout qtyLay = ViewBindings.findChildViewById(rootView, id);
      if (qtyLay == null) {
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

      id = R.id.sa_icon;
      ImageButton saIcon = ViewBindings.findChildViewById(rootView, id);
      if (saIcon == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.task_action;
      LinearLayout taskAction = ViewBindings.findChildViewById(rootView, id);
      if (taskAction == null) {
        break missingId;
      }

      // Typed ConstraintLayout from androidx, the only view in this binding that is not from the
      // android.widget package.
      id = R.id.top_lay;
      ConstraintLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.total_lay;
      LinearLayout totalLay = ViewBindings.findChildViewById(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      // The last of the thirty-eight lookups; passing it means every required child was found.
      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // rootView is cast again for the first argument and bottomSheet is the same object, so both
      // fields refer to one view.
      return new LineItemDetailBottomSheetBinding((RelativeLayout) rootView, actionIcon, actionLay,
          actionMenu, actionName, assetLay, assetTitle, assetValue, billingStatus, bottomSheet,
          closeLineItemSheet, description, detailContainer, discountLay, discountTitle,
          discountValue, divider, lineItemHead, lineItemName, lineItemNumber, listPriceLay,
          listPriceTitle, listPriceValue, nameLay, parentNumber, priceBookLay, priceBookTitle,
          priceBookValue, qtyLay, qtyTitle, qtyValue, saIcon, status, statusDivider, statusLay,
          taskAction, topLay, totalLay, totalTitle, totalValue);
    }
    // Reached only through a break. If every view up to qty_title exists but qty_value does not,
    // id holds R.id.qty_value and the message ends with a name of the form package:id/qty_value.
    // getResourceName throws its own exception if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind and of both inflate methods get either
    // a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
