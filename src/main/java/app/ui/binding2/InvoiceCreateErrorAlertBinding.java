/*
 * Gives typed access to the views of the invoice_create_error_alert layout: a RelativeLayout root
 * and 21 children found by ID, including one AppCompatButton and one ScrollView. inflate builds
 * the tree from the layout resource and passes its root to bind, which looks up every child in a
 * fixed order before calling the constructor. A binding therefore holds all 21 views or is never
 * created. Callers keep the instance and read its public final fields; no lookup is repeated
 * later.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InvoiceCreateErrorAlertBinding implements ViewBinding {
  /**
   * The view passed to bind; getRoot returns this same object, which callers set as content or add
   * to a container.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final LinearLayout contactLay;

  @NonNull
  public final FrameLayout divider1;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout headerLay;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView partHead;

  @NonNull
  public final LinearLayout partLay;

  @NonNull
  public final TextView pdtHead;

  @NonNull
  public final LinearLayout pdtLay;

  @NonNull
  public final AppCompatButton proceed;

  @NonNull
  public final FrameLayout productDivider;

  @NonNull
  public final LinearLayout productLay;

  @NonNull
  public final LinearLayout recLay;

  @NonNull
  public final ScrollView recScroll;

  @NonNull
  public final TextView serviceHead;

  @NonNull
  public final LinearLayout serviceLay;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView viewMore;

  /**
   * Stores each reference as given, with no lookups or checks; bind is the path that ensures none
   * is null, so direct callers must uphold that themselves.
   */
  public InvoiceCreateErrorAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView alertImg, @NonNull LinearLayout contactLay,
      @NonNull FrameLayout divider1, @NonNull TextView head, @NonNull TextView header,
      @NonNull LinearLayout headerLay, @NonNull TextView help, @NonNull TextView partHead,
      @NonNull LinearLayout partLay, @NonNull TextView pdtHead, @NonNull LinearLayout pdtLay,
      @NonNull AppCompatButton proceed, @NonNull FrameLayout productDivider,
      @NonNull LinearLayout productLay, @NonNull LinearLayout recLay, @NonNull ScrollView recScroll,
      @NonNull TextView serviceHead, @NonNull LinearLayout serviceLay, @NonNull TextView summary,
      @NonNull TextView value, @NonNull TextView viewMore) {
    this.root = rootView;
    this.alertImg = alertImg;
    this.contactLay = contactLay;
    this.divider1 = divider1;
    this.head = head;
    this.header = header;
    this.headerLay = headerLay;
    this.help = help;
    this.partHead = partHead;
    this.partLay = partLay;
    this.pdtHead = pdtHead;
    this.pdtLay = pdtLay;
    this.proceed = proceed;
    this.productDivider = productDivider;
    this.productLay = productLay;
    this.recLay = recLay;
    this.recScroll = recScroll;
    this.serviceHead = serviceHead;
    this.serviceLay = serviceLay;
    this.summary = summary;
    this.value = value;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static InvoiceCreateErrorAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceCreateErrorAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only uses it to build layout params for the root;
    // adding the root to the parent is a separate step.
    View root = inflater.inflate(R.layout.invoice_create_error_alert, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null in that case; the view
      // is added once, after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceCreateErrorAlertBinding bind(@NonNull View rootView) {
    // Holds the ID being tried. A failed lookup breaks out of the labeled block with id still set
    // to that view, so the error below names the first missing child; for example, if alert_img
    // and contact_lay are found but divider1 is not, id is R.id.divider1 and the 18 later lookups
    // never run.
    int id;
    missingId: {
      id = R.id.alert_img;
      // findChildViewById searches the views beneath rootView and returns null when none has this
      // ID; its generic result is cast to ImageView on assignment, so a view of another class with
      // this ID throws ClassCastException instead.
      ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.contact_lay;
      LinearLayout contactLay = ViewBindings.findChildViewById(rootView, id);
      if (contactLay == null) {
        break missingId;
      }

      id = R.id.divider1;
      FrameLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_lay;
      LinearLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.part_head;
      TextView partHead = ViewBindings.findChildViewById(rootView, id);
      if (partHead == null) {
        break missingId;
      }

      id = R.id.part_lay;
      LinearLayout partLay = ViewBindings.findChildViewById(rootView, id);
      if (partLay == null) {
        break missingId;
      }

      id = R.id.pdt_head;
      TextView pdtHead = ViewBindings.findChildViewById(rootView, id);
      if (pdtHead == null) {
        break missingId;
      }

      id = R.id.pdt_lay;
      LinearLayout pdtLay = ViewBindings.findChildViewById(rootView, id);
      if (pdtLay == null) {
        break missingId;
      }

      id = R.id.proceed;
      // Typed as AppCompatButton, so the view with this ID must be that class or a subclass.
      AppCompatButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.product_divider;
      FrameLayout productDivider = ViewBindings.findChildViewById(rootView, id);
      if (productDivider == null) {
        break missingId;
      }

      id = R.id.product_lay;
      LinearLayout productLay = ViewBindings.findChildViewById(rootView, id);
      if (productLay == null) {
        break missingId;
      }

      id = R.id.rec_lay;
      LinearLayout recLay = ViewBindings.findChildViewById(rootView, id);
      if (recLay == null) {
        break missingId;
      }

      id = R.id.rec_scroll;
      ScrollView recScroll = ViewBindings.findChildViewById(rootView, id);
      if (recScroll == null) {
        break missingId;
      }

      id = R.id.service_head;
      TextView serviceHead = ViewBindings.findChildViewById(rootView, id);
      if (serviceHead == null) {
        break missingId;
      }

      id = R.id.service_lay;
      LinearLayout serviceLay = ViewBindings.findChildViewById(rootView, id);
      if (serviceLay == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.view_more;
      TextView viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed; the cast requires the layout root to be a
      // RelativeLayout.
      return new InvoiceCreateErrorAlertBinding((RelativeLayout) rootView, alertImg, contactLay,
          divider1, head, header, headerLay, help, partHead, partLay, pdtHead, pdtLay, proceed,
          productDivider, productLay, recLay, recScroll, serviceHead, serviceLay, summary, value,
          viewMore);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so inflate and bind never hand back a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
