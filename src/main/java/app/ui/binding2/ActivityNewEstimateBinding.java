/*
 * Holds typed references to the views of the new-estimate screen layout, so callers reach them
 * without their own id lookups. inflate and inflateWithParent build the view tree from
 * R.layout.activity_new_estimate and pass its root to bind. bind finds each required child by id,
 * wraps four child sections in nested line-item bindings, and only then calls the constructor. If
 * any lookup comes back null, bind throws a NullPointerException naming that id, so it never
 * returns a partly filled binding. All fields are final and set once, so a binding stays tied to
 * the one view tree it was made from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} class for activity_new_estimate.xml.
 */
public final class ActivityNewEstimateBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; bind fills it by casting the view it is given to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final RelativeLayout bottomLay;

  @NonNull
  public final TextView defaultPriceBook;

  @NonNull
  public final TextView defaultTaxName;

  @NonNull
  public final LinearLayout detailContainer1;

  @NonNull
  public final LinearLayout detailsLay;

  /**
   * Not searched for: bind casts the root view itself into this field, so displayLayout and
   * rootView are the same object and this field needs no missing-view check.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final NestedScrollView estDetailContainer;

  @NonNull
  public final LinearLayout estimateAggregateDetail;

  @NonNull
  public final LinearLayout estimateDetail;

  @NonNull
  public final LinearLayout estimateRetainerDetail;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout multiOption;

  @NonNull
  public final RelativeLayout newEstimatePage;

  @NonNull
  public final Toolbar newEstimateToolbar;

  /**
   * Nested binding over the child found at R.id.opt_part_lay. partLay has the same type but wraps
   * a different child, so the two must not be swapped.
   */
  @NonNull
  public final FormPartLineItemsBinding optPartLay;

  /**
   * Nested binding over R.id.opt_service_lay. It is the counterpart of serviceLay, which shares
   * its type.
   */
  @NonNull
  public final FormServiceLineItemsBinding optServiceLay;

  @NonNull
  public final FormPartLineItemsBinding partLay;

  @NonNull
  public final FrameLayout priceBookTaxDivider;

  @NonNull
  public final ImageView recordTemplateMenu;

  @NonNull
  public final TextView saveEstimate;

  @NonNull
  public final AppCompatButton sendSaveEstimate;

  @NonNull
  public final FormServiceLineItemsBinding serviceLay;

  @NonNull
  public final CheckBox statusFlowCheck;

  @NonNull
  public final TextView statusFlowDesc;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each argument as given, with no null or type checks; bind is the path that proves every
   * view exists first. Several neighbouring parameters share a type (optPartLay and partLay,
   * optServiceLay and serviceLay, rootView and displayLayout), so a positional call that swaps
   * them still compiles.
   */
  public ActivityNewEstimateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomDivider, @NonNull RelativeLayout bottomLay,
      @NonNull TextView defaultPriceBook, @NonNull TextView defaultTaxName,
      @NonNull LinearLayout detailContainer1, @NonNull LinearLayout detailsLay,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull NestedScrollView estDetailContainer,
      @NonNull LinearLayout estimateAggregateDetail, @NonNull LinearLayout estimateDetail,
      @NonNull LinearLayout estimateRetainerDetail, @NonNull ProgressBar loading,
      @NonNull LinearLayout multiOption, @NonNull RelativeLayout newEstimatePage,
      @NonNull Toolbar newEstimateToolbar, @NonNull FormPartLineItemsBinding optPartLay,
      @NonNull FormServiceLineItemsBinding optServiceLay, @NonNull FormPartLineItemsBinding partLay,
      @NonNull FrameLayout priceBookTaxDivider, @NonNull ImageView recordTemplateMenu,
      @NonNull TextView saveEstimate, @NonNull AppCompatButton sendSaveEstimate,
      @NonNull FormServiceLineItemsBinding serviceLay, @NonNull CheckBox statusFlowCheck,
      @NonNull TextView statusFlowDesc, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.defaultPriceBook = defaultPriceBook;
    this.defaultTaxName = defaultTaxName;
    this.detailContainer1 = detailContainer1;
    this.detailsLay = detailsLay;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.estDetailContainer = estDetailContainer;
    this.estimateAggregateDetail = estimateAggregateDetail;
    this.estimateDetail = estimateDetail;
    this.estimateRetainerDetail = estimateRetainerDetail;
    this.loading = loading;
    this.multiOption = multiOption;
    this.newEstimatePage = newEstimatePage;
    this.newEstimateToolbar = newEstimateToolbar;
    this.optPartLay = optPartLay;
    this.optServiceLay = optServiceLay;
    this.partLay = partLay;
    this.priceBookTaxDivider = priceBookTaxDivider;
    this.recordTemplateMenu = recordTemplateMenu;
    this.saveEstimate = saveEstimate;
    this.sendSaveEstimate = sendSaveEstimate;
    this.serviceLay = serviceLay;
    this.statusFlowCheck = statusFlowCheck;
    this.statusFlowDesc = statusFlowDesc;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewEstimateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ActivityNewEstimateBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while inflate still
    // returns the layout's own root, which bind needs; attaching is then done by addView. When
    // attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_estimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewEstimateBinding bind(@NonNull View rootView) {
    // Declared outside the block and overwritten before every lookup, so after a break it still
    // holds the id that was not found.
    int viewId;
    missingId: {
      viewId = R.id.bottom_divider;
      // Each cast assumes the layout's view type. A view found under this id but of another class
      // raises ClassCastException instead of the missing-view error.
      FrameLayout bottomDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (bottomDivider == null) {
        break missingId;
      }

      viewId = R.id.bottom_lay;
      RelativeLayout bottomLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (bottomLay == null) {
        break missingId;
      }

      viewId = R.id.default_price_book;
      TextView defaultPriceBook = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (defaultPriceBook == null) {
        break missingId;
      }

      viewId = R.id.default_tax_name;
      TextView defaultTaxName = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (defaultTaxName == null) {
        break missingId;
      }

      viewId = R.id.detail_container_1;
      LinearLayout detailContainer1 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (detailContainer1 == null) {
        break missingId;
      }

      viewId = R.id.details_lay;
      LinearLayout detailsLay = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (detailsLay == null) {
        break missingId;
      }

      // Taken directly from the root instead of found among the children, so this step cannot
      // return null and does not touch viewId. A root that is not a LinearLayout fails here with
      // ClassCastException, before any later lookup.
      LinearLayout displayLayout = (LinearLayout) rootView;

      viewId = R.id.error_msg;
      TextView errorMsg = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (errorMsg == null) {
        break missingId;
      }

      viewId = R.id.est_detail_container;
      NestedScrollView estDetailContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, viewId);
      if (estDetailContainer == null) {
        break missingId;
      }

      viewId = R.id.estimate_aggregate_detail;
      LinearLayout estimateAggregateDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (estimateAggregateDetail == null) {
        break missingId;
      }

      viewId = R.id.estimate_detail;
      LinearLayout estimateDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (estimateDetail == null) {
        break missingId;
      }

      viewId = R.id.estimateRetainerDetail;
      LinearLayout estimateRetainerDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (estimateRetainerDetail == null) {
        break missingId;
      }

      viewId = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
      if (loading == null) {
        break missingId;
      }

      viewId = R.id.multiOption;
      LinearLayout multiOption = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (multiOption == null) {
        break missingId;
      }

      viewId = R.id.new_estimate_page;
      RelativeLayout newEstimatePage = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (newEstimatePage == null) {
        break missingId;
      }

      viewId = R.id.new_estimate_toolbar;
      Toolbar newEstimateToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
      if (newEstimateToolbar == null) {
        break missingId;
      }

      viewId = R.id.opt_part_lay;
      // Section views are found as plain View and then handed to the nested binding's bind, which
      // resolves that subtree's own ids. Any exception it throws passes straight out of this
      // method.
      View optPartLay = ViewBindings.findChildViewById(rootView, viewId);
      if (optPartLay == null) {
        break missingId;
      }
      FormPartLineItemsBinding formPartLineItemsOpt = FormPartLineItemsBinding.bind(optPartLay);

      viewId = R.id.opt_service_lay;
      View optServiceLay = ViewBindings.findChildViewById(rootView, viewId);
      if (optServiceLay == null) {
        break missingId;
      }
      FormServiceLineItemsBinding formServiceLineItemsOpt = FormServiceLineItemsBinding.bind(optServiceLay);

      viewId = R.id.part_lay;
      View partLay = ViewBindings.findChildViewById(rootView, viewId);
      if (partLay == null) {
        break missingId;
      }
      FormPartLineItemsBinding formPartLineItems = FormPartLineItemsBinding.bind(partLay);

      viewId = R.id.price_book_tax_divider;
      FrameLayout priceBookTaxDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (priceBookTaxDivider == null) {
        break missingId;
      }

      viewId = R.id.record_template_menu;
      ImageView recordTemplateMenu = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (recordTemplateMenu == null) {
        break missingId;
      }

      viewId = R.id.save_estimate;
      TextView saveEstimate = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (saveEstimate == null) {
        break missingId;
      }

      viewId = R.id.send_save_estimate;
      AppCompatButton sendSaveEstimate = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
      if (sendSaveEstimate == null) {
        break missingId;
      }

      viewId = R.id.service_lay;
      View serviceLay = ViewBindings.findChildViewById(rootView, viewId);
      if (serviceLay == null) {
        break missingId;
      }
      // service_lay yields formServiceLineItems for serviceLay, while opt_service_lay above yields
      // formServiceLineItemsOpt for optServiceLay.
      FormServiceLineItemsBinding formServiceLineItems = FormServiceLineItemsBinding.bind(serviceLay);

      viewId = R.id.status_flow_check;
      CheckBox statusFlowCheck = (CheckBox) ViewBindings.findChildViewById(rootView, viewId);
      if (statusFlowCheck == null) {
        break missingId;
      }

      viewId = R.id.status_flow_desc;
      TextView statusFlowDesc = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (statusFlowDesc == null) {
        break missingId;
      }

      viewId = R.id.view_status_bar_spacer;
      // Found only as plain View with no cast, so a view of any class under this id passes the
      // check.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, viewId);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The locals are passed in constructor
      // order, with the nested bindings standing in for optPartLay, optServiceLay, partLay and
      // serviceLay, and rootView is cast to LinearLayout again.
      return new ActivityNewEstimateBinding((LinearLayout) rootView, bottomDivider, bottomLay,
          defaultPriceBook, defaultTaxName, detailContainer1, detailsLay, displayLayout, errorMsg,
          estDetailContainer, estimateAggregateDetail, estimateDetail, estimateRetainerDetail,
          loading, multiOption, newEstimatePage, newEstimateToolbar, formPartLineItemsOpt,
          formServiceLineItemsOpt, formPartLineItems, priceBookTaxDivider, recordTemplateMenu,
          saveEstimate, sendSaveEstimate, formServiceLineItems, statusFlowCheck, statusFlowDesc,
          viewStatusBarSpacer);
    }
    // Reached only through a break. getResourceName turns the stored id into its full
    // "package:type/entry" form. For example, if the R.id.error_msg lookup returned null, viewId
    // still holds that id and the message ends in ":id/error_msg".
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
