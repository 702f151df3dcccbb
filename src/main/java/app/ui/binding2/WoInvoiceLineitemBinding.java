/*
 * Inflates a line-item layout and binds fourteen children under a RelativeLayout root. These are
 * ten TextViews, two LinearLayouts, one CheckBox and one ConstraintLayout. bind looks them up by
 * id in a fixed order, stops at the first one missing, and throws NullPointerException with that
 * id's resource name. Only after every child is found does it cast the root and build the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class WoInvoiceLineitemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView billingStatus;

  /**
   * This divider is a TextView. The same divider id is bound as a FrameLayout in the store-media
   * sheet. Each lookup takes its type from the field it fills, so the view in this layout must
   * really be a TextView.
   */
  @NonNull
  public final TextView divider;

  @NonNull
  public final LinearLayout priceLay;

  @NonNull
  public final TextView priceName;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView qtyName;

  @NonNull
  public final TextView qtyTitle;

  /**
   * This is the row's only CheckBox. Its checked state lives in the view, not in this binding, so
   * the binding does not track it.
   */
  @NonNull
  public final CheckBox select;

  @NonNull
  public final TextView serviceId;

  @NonNull
  public final ConstraintLayout serviceInfo;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView serviceTitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout statusLay;

  public WoInvoiceLineitemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView billingStatus, @NonNull TextView divider, @NonNull LinearLayout priceLay,
      @NonNull TextView priceName, @NonNull TextView priceTitle, @NonNull TextView qtyName,
      @NonNull TextView qtyTitle, @NonNull CheckBox select, @NonNull TextView serviceId,
      @NonNull ConstraintLayout serviceInfo, @NonNull TextView serviceName,
      @NonNull TextView serviceTitle, @NonNull TextView status, @NonNull LinearLayout statusLay) {
    this.rootView = rootView;
    this.billingStatus = billingStatus;
    this.divider = divider;
    this.priceLay = priceLay;
    this.priceName = priceName;
    this.priceTitle = priceTitle;
    this.qtyName = qtyName;
    this.qtyTitle = qtyTitle;
    this.select = select;
    this.serviceId = serviceId;
    this.serviceInfo = serviceInfo;
    this.serviceName = serviceName;
    this.serviceTitle = serviceTitle;
    this.status = status;
    this.statusLay = statusLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WoInvoiceLineitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoInvoiceLineitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the real parent with attachToRoot false gives the row layout parameters suited to
    // that parent without adding it. This suits containers that attach rows themselves. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.wo_invoice_lineitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoInvoiceLineitemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // The ids are checked in alphabetical order of their names, from billing_status to status_lay.
    // For example, if both qty_name and status are missing, the error names qty_name, because it
    // comes earlier.
    missingId: {
      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      // findChildViewById returns the type the variable asks for. If the view under divider were
      // not a TextView, this assignment would throw ClassCastException instead of reaching the
      // null check.
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.price_lay;
      LinearLayout priceLay = ViewBindings.findChildViewById(rootView, id);
      if (priceLay == null) {
        break missingId;
      }

      id = R.id.price_name;
      TextView priceName = ViewBindings.findChildViewById(rootView, id);
      if (priceName == null) {
        break missingId;
      }

      id = R.id.price_title;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.qty_name;
      TextView qtyName = ViewBindings.findChildViewById(rootView, id);
      if (qtyName == null) {
        break missingId;
      }

      id = R.id.qty_title;
      TextView qtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (qtyTitle == null) {
        break missingId;
      }

      id = R.id.select;
      CheckBox select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.service_id;
      TextView serviceId = ViewBindings.findChildViewById(rootView, id);
      if (serviceId == null) {
        break missingId;
      }

      id = R.id.service_info;
      ConstraintLayout serviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfo == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.service_title;
      TextView serviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitle == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen children are found. A root that is not a
      // RelativeLayout therefore throws ClassCastException at this point.
      return new WoInvoiceLineitemBinding((RelativeLayout) rootView, billingStatus, divider,
          priceLay, priceName, priceTitle, qtyName, qtyTitle, select, serviceId, serviceInfo,
          serviceName, serviceTitle, status, statusLay);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    // Only the first missing id appears in it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
