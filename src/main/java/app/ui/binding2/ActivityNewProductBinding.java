/*
 * Builds and holds typed references to the views of the activity_new_product layout, so callers
 * reach each view through a field instead of looking it up by ID. Either inflate overload creates
 * the layout and hands its root to bind. bind looks up every required view under that root, in a
 * fixed order, and passes them all to the constructor. If any required view is absent, bind throws
 * a NullPointerException that names the first missing ID. The fields are final, so a binding
 * always points at the one view tree it was built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor only stores references and checks nothing, so calling it directly skips the
 * missing-view check that bind performs.
 */
public final class ActivityNewProductBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NestedScrollView detailContainer;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final LinearLayout detailsLay;

  /**
   * Holds the same object as rootView, because bind passes the root, cast to LinearLayout, for
   * both arguments.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final MaterialCardView lineItemCard;

  @NonNull
  public final LinearLayout lineitemContainer;

  @NonNull
  public final TextView lineitemTitle;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout newProductPage;

  @NonNull
  public final Toolbar newProductToolbar;

  @NonNull
  public final ImageButton newService;

  @NonNull
  public final TextView noService;

  @NonNull
  public final LinearLayout productDetail;

  @NonNull
  public final ShimmerLayout productSkeleton;

  @NonNull
  public final TextView saveProduct;

  @NonNull
  public final View viewStatusBarSpacer;

  public ActivityNewProductBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView detailContainer, @NonNull LinearLayout detailContainer1,
      @NonNull LinearLayout detailsLay, @NonNull LinearLayout displayLayout,
      @NonNull TextView errorMsg, @NonNull MaterialCardView lineItemCard,
      @NonNull LinearLayout lineitemContainer, @NonNull TextView lineitemTitle,
      @NonNull ProgressBar loading, @NonNull RelativeLayout newProductPage,
      @NonNull Toolbar newProductToolbar, @NonNull ImageButton newService,
      @NonNull TextView noService, @NonNull LinearLayout productDetail,
      @NonNull ShimmerLayout productSkeleton, @NonNull TextView saveProduct,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.detailContainer1 = detailContainer1;
    this.detailsLay = detailsLay;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.lineItemCard = lineItemCard;
    this.lineitemContainer = lineitemContainer;
    this.lineitemTitle = lineitemTitle;
    this.loading = loading;
    this.newProductPage = newProductPage;
    this.newProductToolbar = newProductToolbar;
    this.newService = newService;
    this.noService = noService;
    this.productDetail = productDetail;
    this.productSkeleton = productSkeleton;
    this.saveProduct = saveProduct;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent from which to build layout params for the
   * root.
   */
  @NonNull
  public static ActivityNewProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches separately below, so bind receives the same root
    // whether or not it is attached. The parent still lets the inflater build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_new_product, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewProductBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so when the block below is left early it still names
    // the view that was not found.
    int id;
    // The first null lookup breaks out of this block and skips construction. The check order
    // therefore decides which ID is reported: with both error_msg and loading absent, only
    // error_msg is named.
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.details_lay;
      LinearLayout detailsLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsLay == null) {
        break missingId;
      }

      // Nothing is looked up here, because displayLayout is the root itself. If the root is not a
      // LinearLayout, the cast throws a ClassCastException instead of the missing-view error.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.lineItem_card;
      MaterialCardView lineItemCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (lineItemCard == null) {
        break missingId;
      }

      id = R.id.lineitem_container;
      LinearLayout lineitemContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineitemContainer == null) {
        break missingId;
      }

      id = R.id.lineitem_title;
      TextView lineitemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lineitemTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_product_page;
      RelativeLayout newProductPage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (newProductPage == null) {
        break missingId;
      }

      id = R.id.new_product_toolbar;
      Toolbar newProductToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (newProductToolbar == null) {
        break missingId;
      }

      id = R.id.new_service;
      ImageButton newService = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (newService == null) {
        break missingId;
      }

      id = R.id.no_service;
      TextView noService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noService == null) {
        break missingId;
      }

      id = R.id.product_detail;
      LinearLayout productDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (productDetail == null) {
        break missingId;
      }

      id = R.id.product_skeleton;
      ShimmerLayout productSkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (productSkeleton == null) {
        break missingId;
      }

      id = R.id.save_product;
      TextView saveProduct = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveProduct == null) {
        break missingId;
      }

      // The spacer is typed as a plain View, so no cast is applied and any view type with this ID
      // satisfies it.
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // This line is reached only when all sixteen lookups returned non-null views.
      return new ActivityNewProductBinding((LinearLayout) rootView, detailContainer,
          detailContainer1, detailsLay, displayLayout, errorMsg, lineItemCard, lineitemContainer,
          lineitemTitle, loading, newProductPage, newProductToolbar, newService, noService,
          productDetail, productSkeleton, saveProduct, viewStatusBarSpacer);
    }
    // For example, if product_skeleton is absent, id still equals R.id.product_skeleton, and the
    // message ends with the full resource name, whose tail is id/product_skeleton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
