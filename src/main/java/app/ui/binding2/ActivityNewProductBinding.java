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
import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed references to the views of activity_new_product. All eighteen fields are required and
 * final, set once by the constructor.
 */
public final class ActivityNewProductBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final NestedScrollView detailContainer;

  @o0_2
  public final LinearLayout detailContainer1;

  @o0_2
  public final LinearLayout detailsLay;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final TextView errorMsg;

  @o0_2
  public final MaterialCardView lineItemCard;

  @o0_2
  public final LinearLayout lineitemContainer;

  @o0_2
  public final TextView lineitemTitle;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final RelativeLayout newProductPage;

  @o0_2
  public final Toolbar newProductToolbar;

  @o0_2
  public final ImageButton newService;

  @o0_2
  public final TextView noService;

  @o0_2
  public final LinearLayout productDetail;

  @o0_2
  public final ShimmerLayout productSkeleton;

  @o0_2
  public final TextView saveProduct;

  @o0_2
  public final View viewStatusBarSpacer;

  /**
   * Does no checks. Passing views here directly skips every null and type check that bind makes.
   */
  public ActivityNewProductBinding(@o0_2 LinearLayout rootView,
      @o0_2 NestedScrollView detailContainer, @o0_2 LinearLayout detailContainer1,
      @o0_2 LinearLayout detailsLay, @o0_2 LinearLayout displayLayout,
      @o0_2 TextView errorMsg, @o0_2 MaterialCardView lineItemCard,
      @o0_2 LinearLayout lineitemContainer, @o0_2 TextView lineitemTitle,
      @o0_2 ProgressBar loading, @o0_2 RelativeLayout newProductPage,
      @o0_2 Toolbar newProductToolbar, @o0_2 ImageButton newService,
      @o0_2 TextView noService, @o0_2 LinearLayout productDetail,
      @o0_2 ShimmerLayout productSkeleton, @o0_2 TextView saveProduct,
      @o0_2 View viewStatusBarSpacer) {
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
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ActivityNewProductBinding inflate(@o0_2 LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ActivityNewProductBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ActivityNewProductBinding bind(@o0_2 View rootView) {
    // id is updated before every lookup, so a break leaves the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.detail_container;
      NestedScrollView detailContainer = (NestedScrollView) b_2.a(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = (LinearLayout) b_2.a(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      id = R.id.details_lay;
      LinearLayout detailsLay = (LinearLayout) b_2.a(rootView, id);
      if (detailsLay == null) {
        break missingId;
      }

      // displayLayout and rootView are the same object. There is no lookup, so this step cannot
      // break, but a non-LinearLayout root throws ClassCastException.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = (TextView) b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      // Resource names are case-sensitive. lineItem_card differs in case from lineitem_container,
      // and each must match the layout exactly.
      id = R.id.lineItem_card;
      MaterialCardView lineItemCard = (MaterialCardView) b_2.a(rootView, id);
      if (lineItemCard == null) {
        break missingId;
      }

      id = R.id.lineitem_container;
      LinearLayout lineitemContainer = (LinearLayout) b_2.a(rootView, id);
      if (lineitemContainer == null) {
        break missingId;
      }

      id = R.id.lineitem_title;
      TextView lineitemTitle = (TextView) b_2.a(rootView, id);
      if (lineitemTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_product_page;
      RelativeLayout newProductPage = (RelativeLayout) b_2.a(rootView, id);
      if (newProductPage == null) {
        break missingId;
      }

      id = R.id.new_product_toolbar;
      Toolbar newProductToolbar = (Toolbar) b_2.a(rootView, id);
      if (newProductToolbar == null) {
        break missingId;
      }

      id = R.id.new_service;
      ImageButton newService = (ImageButton) b_2.a(rootView, id);
      if (newService == null) {
        break missingId;
      }

      id = R.id.no_service;
      TextView noService = (TextView) b_2.a(rootView, id);
      if (noService == null) {
        break missingId;
      }

      id = R.id.product_detail;
      LinearLayout productDetail = (LinearLayout) b_2.a(rootView, id);
      if (productDetail == null) {
        break missingId;
      }

      id = R.id.product_skeleton;
      // The layout must declare this view as a ShimmerLayout for the cast to succeed.
      ShimmerLayout productSkeleton = (ShimmerLayout) b_2.a(rootView, id);
      if (productSkeleton == null) {
        break missingId;
      }

      id = R.id.save_product;
      TextView saveProduct = (TextView) b_2.a(rootView, id);
      if (saveProduct == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Kept as a plain View, so any view type with this id passes.
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed, so the binding never holds a null view.
      return new ActivityNewProductBinding((LinearLayout) rootView, detailContainer,
          detailContainer1, detailsLay, displayLayout, errorMsg, lineItemCard, lineitemContainer,
          lineitemTitle, loading, newProductPage, newProductToolbar, newService, noService,
          productDetail, productSkeleton, saveProduct, viewStatusBarSpacer);
    }
    // Only the first missing id in the lookup order is reported. Any others stay hidden until it
    // is fixed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
