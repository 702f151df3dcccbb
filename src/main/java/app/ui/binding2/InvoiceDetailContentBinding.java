/*
 * Binds the invoice detail content layout, whose root is a NestedScrollView. Plain child views are
 * looked up by id. Three included sub-layouts are found by id and then handed to their own binding
 * classes' bind methods, so the fields hold nested bindings rather than raw views. Lookups go in a
 * fixed order, and the first missing id ends binding with a NullPointerException naming it, so a
 * returned instance has every field set. Both inflate methods end in bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class InvoiceDetailContentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * A nested binding for the included available-credits layout, built from the view found under
   * that id.
   */
  @NonNull
  public final AvailableCreditsBinding availableCredits;

  @NonNull
  public final TextView avalaraText;

  @NonNull
  public final TextView errorHead;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final RelativeLayout errorView;

  /**
   * Same object as rootView: bind casts the root into this field instead of looking up a child.
   */
  @NonNull
  public final NestedScrollView invoiceDetails;

  @NonNull
  public final InvoiceMoreInfoBinding invoiceMoreInfo;

  @NonNull
  public final RelativeLayout invoicePdfLay;

  @NonNull
  public final WebView invoiceSubject;

  @NonNull
  public final StatusTagBinding statusTag;

  public InvoiceDetailContentBinding(@NonNull NestedScrollView rootView,
      @NonNull AvailableCreditsBinding availableCredits, @NonNull TextView avalaraText,
      @NonNull TextView errorHead, @NonNull ImageView errorIcon, @NonNull TextView errorMsg,
      @NonNull RelativeLayout errorView, @NonNull NestedScrollView invoiceDetails,
      @NonNull InvoiceMoreInfoBinding invoiceMoreInfo, @NonNull RelativeLayout invoicePdfLay,
      @NonNull WebView invoiceSubject, @NonNull StatusTagBinding statusTag) {
    this.rootView = rootView;
    this.availableCredits = availableCredits;
    this.avalaraText = avalaraText;
    this.errorHead = errorHead;
    this.errorIcon = errorIcon;
    this.errorMsg = errorMsg;
    this.errorView = errorView;
    this.invoiceDetails = invoiceDetails;
    this.invoiceMoreInfo = invoiceMoreInfo;
    this.invoicePdfLay = invoicePdfLay;
    this.invoiceSubject = invoiceSubject;
    this.statusTag = statusTag;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceDetailContentBinding bind(@NonNull View view) {
    int id;
    // A miss at any lookup breaks to the throw with id still naming that lookup; a complete pass
    // returns from inside the block.
    missingId: {
      id = R.id.available_credits;
      View availableCredits = ViewBindings.findChildViewById(view, id);
      if (availableCredits == null) {
        break missingId;
      }
      // Passes the found sub-layout view to AvailableCreditsBinding.bind, which builds the nested
      // binding the constructor stores; this happens before the next lookup starts.
      AvailableCreditsBinding availableCreditsBinding = AvailableCreditsBinding.bind(availableCredits);

      id = R.id.avalara_text;
      TextView avalaraText = ViewBindings.findChildViewById(view, id);
      if (avalaraText == null) {
        break missingId;
      }

      id = R.id.error_head;
      TextView errorHead = ViewBindings.findChildViewById(view, id);
      if (errorHead == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(view, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(view, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.error_view;
      RelativeLayout errorView = ViewBindings.findChildViewById(view, id);
      if (errorView == null) {
        break missingId;
      }

      // The root doubles as invoiceDetails; a root that is not a NestedScrollView throws
      // ClassCastException here, before the later lookups run.
      NestedScrollView invoiceDetails = (NestedScrollView) view;

      id = R.id.invoice_more_info;
      View invoiceMoreInfo = ViewBindings.findChildViewById(view, id);
      if (invoiceMoreInfo == null) {
        break missingId;
      }
      // Nested binding for the more-info sub-layout, built from the view found just above.
      InvoiceMoreInfoBinding invoiceMoreInfoBinding = InvoiceMoreInfoBinding.bind(invoiceMoreInfo);

      id = R.id.invoice_pdf_lay;
      RelativeLayout invoicePdfLay = ViewBindings.findChildViewById(view, id);
      if (invoicePdfLay == null) {
        break missingId;
      }

      id = R.id.invoice_subject;
      WebView invoiceSubject = ViewBindings.findChildViewById(view, id);
      if (invoiceSubject == null) {
        break missingId;
      }

      id = R.id.status_tag;
      View statusTag = ViewBindings.findChildViewById(view, id);
      if (statusTag == null) {
        break missingId;
      }
      // Last lookup; the status tag view becomes a nested binding in the same way as the other two
      // included layouts.
      StatusTagBinding statusTagBinding = StatusTagBinding.bind(statusTag);

      return new InvoiceDetailContentBinding((NestedScrollView) view, availableCreditsBinding,
          avalaraText, errorHead, errorIcon, errorMsg, errorView, invoiceDetails,
          invoiceMoreInfoBinding, invoicePdfLay, invoiceSubject, statusTagBinding);
    }
    // Example: if every view through error_view is found but invoice_more_info is missing, id
    // holds R.id.invoice_more_info and the message names that entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InvoiceDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no parent-derived layout params.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static InvoiceDetailContentBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the layout's own root; attaching is a
    // separate step below.
    View root = inflater.inflate(R.layout.fragment_invoice_detail_content, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
