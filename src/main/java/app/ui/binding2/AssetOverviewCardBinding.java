/*
 * Holds typed references to the views of the asset overview card layout, so callers can reach them
 * without searching the tree again. Either inflate overload builds the view tree from the layout
 * and hands the root to bind. bind finds each required child by id, casts it to its widget type
 * and passes all of them to the constructor in one call. Every field is final and set once. A
 * missing child stops construction with a NullPointerException that names the missing id, so no
 * partly filled binding is ever returned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class AssetOverviewCardBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to CardView, so the layout's root
   * must be a card.
   */
  @NonNull
  public final CardView rootView;

  /**
   * This is the same object as rootView, because bind assigns the root itself instead of searching
   * for a child. Changes made through either field affect one view.
   */
  @NonNull
  public final CardView assetCard;

  @NonNull
  public final TextView assetDescription;

  @NonNull
  public final TextView assetName;

  @NonNull
  public final LinearLayout assetNumber;

  @NonNull
  public final TextView assetNumberLabel;

  @NonNull
  public final LinearLayout assetOwner;

  @NonNull
  public final LinearLayout assetProduct;

  @NonNull
  public final ShimmerLayout assetSkeleton;

  @NonNull
  public final LinearLayout assetTime;

  @NonNull
  public final TextView defaultRecordImage;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final TextView product;

  @NonNull
  public final TextView productLabel;

  @NonNull
  public final ImageView recordImage;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final LinearLayout topLay;

  /**
   * Stores the given views as they are, with no checks. bind is the path that ensures each
   * argument was found in one matching layout, so direct callers must supply the right views
   * themselves.
   */
  public AssetOverviewCardBinding(@NonNull CardView rootView, @NonNull CardView assetCard,
      @NonNull TextView assetDescription, @NonNull TextView assetName,
      @NonNull LinearLayout assetNumber, @NonNull TextView assetNumberLabel,
      @NonNull LinearLayout assetOwner, @NonNull LinearLayout assetProduct,
      @NonNull ShimmerLayout assetSkeleton, @NonNull LinearLayout assetTime,
      @NonNull TextView defaultRecordImage, @NonNull TextView number, @NonNull TextView owner,
      @NonNull TextView ownerLabel, @NonNull TextView product, @NonNull TextView productLabel,
      @NonNull ImageView recordImage, @NonNull TextView time, @NonNull TextView timeLabel,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.assetCard = assetCard;
    this.assetDescription = assetDescription;
    this.assetName = assetName;
    this.assetNumber = assetNumber;
    this.assetNumberLabel = assetNumberLabel;
    this.assetOwner = assetOwner;
    this.assetProduct = assetProduct;
    this.assetSkeleton = assetSkeleton;
    this.assetTime = assetTime;
    this.defaultRecordImage = defaultRecordImage;
    this.number = number;
    this.owner = owner;
    this.ownerLabel = ownerLabel;
    this.product = product;
    this.productLabel = productLabel;
    this.recordImage = recordImage;
    this.time = time;
    this.timeLabel = timeLabel;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Builds a detached card. With no parent, the root takes no layout params from a container until
   * the caller adds getRoot() to one.
   */
  @NonNull
  public static AssetOverviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static AssetOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit that container. Passing false
    // keeps the root detached, so the returned view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.asset_overview_card, parent, false);
    // The root is attached before bind runs. If bind then throws for a missing child, the root is
    // already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a CardView, and each child must have its expected type. Otherwise a cast
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static AssetOverviewCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    // Each lookup writes its id before searching, so after a break, id holds exactly the id that
    // failed. For example, if asset_description is found but asset_name is not, id is
    // R.id.asset_name when control reaches the throw.
    missingId: {
      // The root itself serves as the card, and no search is made for it. Unlike the children, it
      // can never cause the missing-view error.
      CardView assetCard = (CardView) rootView;

      id = R.id.asset_description;
      // findChildViewById returns null when no child of rootView carries the id. A null passes the
      // cast unchanged and is caught by the check that follows.
      TextView assetDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (assetDescription == null) {
        break missingId;
      }

      id = R.id.asset_name;
      TextView assetName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (assetName == null) {
        break missingId;
      }

      id = R.id.asset_number;
      LinearLayout assetNumber = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetNumber == null) {
        break missingId;
      }

      id = R.id.asset_number_label;
      TextView assetNumberLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (assetNumberLabel == null) {
        break missingId;
      }

      id = R.id.asset_owner;
      LinearLayout assetOwner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetOwner == null) {
        break missingId;
      }

      id = R.id.asset_product;
      LinearLayout assetProduct = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetProduct == null) {
        break missingId;
      }

      id = R.id.asset_skeleton;
      // The layout must declare ShimmerLayout or a subclass at this id for the cast to succeed.
      ShimmerLayout assetSkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetSkeleton == null) {
        break missingId;
      }

      id = R.id.asset_time;
      LinearLayout assetTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetTime == null) {
        break missingId;
      }

      id = R.id.default_record_image;
      TextView defaultRecordImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defaultRecordImage == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.owner_label;
      TextView ownerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ownerLabel == null) {
        break missingId;
      }

      id = R.id.product;
      TextView product = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.product_label;
      TextView productLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productLabel == null) {
        break missingId;
      }

      id = R.id.record_image;
      ImageView recordImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recordImage == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // top_lay is checked last. When several children are missing, the error names the first one
      // in this sequence, not the first in the layout.
      id = R.id.top_lay;
      LinearLayout topLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. rootView is passed twice, once as the root
      // and once as assetCard.
      return new AssetOverviewCardBinding((CardView) rootView, assetCard, assetDescription,
          assetName, assetNumber, assetNumberLabel, assetOwner, assetProduct, assetSkeleton,
          assetTime, defaultRecordImage, number, owner, ownerLabel, product, productLabel,
          recordImage, time, timeLabel, topLay);
    }
    // Runs only after a break, since the block otherwise returns. getResourceName turns the stored
    // int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing catches this here, so both inflate overloads also pass it on, because they end by
    // calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
