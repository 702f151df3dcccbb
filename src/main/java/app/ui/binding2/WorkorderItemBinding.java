package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binding for workorder_item. All nine child views are required.
 */
public final class WorkorderItemBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView amount;

  @o0_2
  public final LinearLayout amountLay;

  @o0_2
  public final TextView billingStatus;

  /**
   * divider is declared as a TextView here, so the view with this ID in workorder_item must be a
   * TextView.
   */
  @o0_2
  public final TextView divider;

  @o0_2
  public final TextView status;

  @o0_2
  public final LinearLayout statusLay;

  @o0_2
  public final TextView summary;

  @o0_2
  public final TextView totalLabel;

  @o0_2
  public final TextView woName;

  public WorkorderItemBinding(@o0_2 RelativeLayout rootView, @o0_2 TextView amount,
      @o0_2 LinearLayout amountLay, @o0_2 TextView billingStatus, @o0_2 TextView divider,
      @o0_2 TextView status, @o0_2 LinearLayout statusLay, @o0_2 TextView summary,
      @o0_2 TextView totalLabel, @o0_2 TextView woName) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountLay = amountLay;
    this.billingStatus = billingStatus;
    this.divider = divider;
    this.status = status;
    this.statusLay = statusLay;
    this.summary = summary;
    this.totalLabel = totalLabel;
    this.woName = woName;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static WorkorderItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static WorkorderItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is this item's root, not the parent. Attaching
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.workorder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static WorkorderItemBinding bind(@o0_2 View rootView) {
    int id;
    // id holds the ID of the current lookup. On a break it names the first view, in this order,
    // that was not found.
    missingId: {
      id = R.id.amount;
      TextView amount = b_2.a(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_lay;
      LinearLayout amountLay = b_2.a(rootView, id);
      if (amountLay == null) {
        break missingId;
      }

      id = R.id.billing_status;
      TextView billingStatus = b_2.a(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = b_2.a(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = b_2.a(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = b_2.a(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = b_2.a(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.wo_name;
      TextView woName = b_2.a(rootView, id);
      if (woName == null) {
        break missingId;
      }

      // Built only after all nine lookups succeed. rootView must be the RelativeLayout root, or
      // the cast throws.
      return new WorkorderItemBinding((RelativeLayout) rootView, amount, amountLay, billingStatus,
          divider, status, statusLay, summary, totalLabel, woName);
    }
    // getResourceName throws Resources.NotFoundException for an ID that is not a resource.
    // Otherwise the message carries the view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
