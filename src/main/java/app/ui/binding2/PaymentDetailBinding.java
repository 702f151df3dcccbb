/*
 * Binds the payment detail screen. Its LinearLayout root holds a detail page, a scrollable details
 * section, a WebView with its own toolbar, a PDF area, a loading panel with a message, a menu
 * button, a status bar spacer and two included layouts. inflate creates the tree and calls bind,
 * which looks up children by id in a fixed order. The two included layouts are first found as
 * plain views and then wrapped in their own binding classes, so this binding nests them.
 * displayLayout is not looked up but is the root itself, and a missing child makes bind throw a
 * NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class PaymentDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout detailPage;

  @NonNull
  public final LinearLayout displayLayout;

  /**
   * Typed binding over the included empty-state layout, not the included view itself; the view is
   * reached through this object's getRoot.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyView;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final ImageButton menu;

  @NonNull
  public final NestedScrollView paymentDetails;

  @NonNull
  public final RelativeLayout paymentDetailsLay;

  @NonNull
  public final WebView paymentHtml;

  @NonNull
  public final Toolbar paymentHtmlToolbar;

  /**
   * Wraps the view found under payment_more_info in the nested binding's type.
   */
  @NonNull
  public final InvoiceMoreInfoBinding paymentMoreInfo;

  @NonNull
  public final RelativeLayout paymentPdfLay;

  @NonNull
  public final View viewStatusBarSpacer;

  public PaymentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout detailPage, @NonNull LinearLayout displayLayout,
      @NonNull ListPageEmptyLayoutBinding emptyView, @NonNull LinearLayout loading,
      @NonNull TextView loadingMsg, @NonNull ImageButton menu,
      @NonNull NestedScrollView paymentDetails, @NonNull RelativeLayout paymentDetailsLay,
      @NonNull WebView paymentHtml, @NonNull Toolbar paymentHtmlToolbar,
      @NonNull InvoiceMoreInfoBinding paymentMoreInfo, @NonNull RelativeLayout paymentPdfLay,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.detailPage = detailPage;
    this.displayLayout = displayLayout;
    this.emptyView = emptyView;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
    this.menu = menu;
    this.paymentDetails = paymentDetails;
    this.paymentDetailsLay = paymentDetailsLay;
    this.paymentHtml = paymentHtml;
    this.paymentHtmlToolbar = paymentHtmlToolbar;
    this.paymentMoreInfo = paymentMoreInfo;
    this.paymentPdfLay = paymentPdfLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument overload parent is null, so the root gets no layout params from a
    // parent until it is added somewhere.
    View root = inflater.inflate(R.layout.activity_payment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.detail_page;
      RelativeLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      // Same object as rootView; it is not checked for presence, and the cast throws
      // ClassCastException if the root is not a LinearLayout, before any further lookup.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.empty_view;
      // Only the include's root is checked here; id is not changed while the nested bind runs, so
      // if that bind throws, its exception propagates instead of the message at the end of this
      // method.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Wraps the found view so that the included layout's children are exposed through their own
      // typed fields.
      ListPageEmptyLayoutBinding binding_emptyView = ListPageEmptyLayoutBinding.bind(emptyView);

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageButton menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.payment_details;
      NestedScrollView paymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetails == null) {
        break missingId;
      }

      id = R.id.payment_details_lay;
      RelativeLayout paymentDetailsLay = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsLay == null) {
        break missingId;
      }

      id = R.id.payment_html;
      // The WebView is only held here; loading content into it is left to the code using this
      // binding.
      WebView paymentHtml = ViewBindings.findChildViewById(rootView, id);
      if (paymentHtml == null) {
        break missingId;
      }

      id = R.id.payment_html_toolbar;
      Toolbar paymentHtmlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentHtmlToolbar == null) {
        break missingId;
      }

      id = R.id.payment_more_info;
      View paymentMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentMoreInfo == null) {
        break missingId;
      }
      // Same two-step pattern as emptyView: find the include's root by id, then hand it to the
      // nested binding's bind.
      InvoiceMoreInfoBinding binding_paymentMoreInfo = InvoiceMoreInfoBinding.bind(paymentMoreInfo);

      id = R.id.payment_pdf_lay;
      RelativeLayout paymentPdfLay = ViewBindings.findChildViewById(rootView, id);
      if (paymentPdfLay == null) {
        break missingId;
      }

      // Checked last, so a layout missing both payment_pdf_lay and this spacer reports
      // payment_pdf_lay.
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new PaymentDetailBinding((LinearLayout) rootView, detailPage, displayLayout,
          binding_emptyView, loading, loadingMsg, menu, paymentDetails, paymentDetailsLay,
          paymentHtml, paymentHtmlToolbar, binding_paymentMoreInfo, paymentPdfLay,
          viewStatusBarSpacer);
    }
    // Runs only after a break; id is the last id assigned, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
