/*
 * Binds the workorder_item layout, a RelativeLayout row with nine child views: seven TextViews and
 * two LinearLayout containers. inflate builds the tree and hands the root to bind, which resolves
 * each ID in a fixed order. bind returns a binding holding all nine views, or throws when any is
 * missing. Every field is final, so a binding always refers to the views of the one tree it was
 * built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WorkorderItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final LinearLayout amountLay;

  @NonNull
  public final TextView billingStatus;

  /**
   * divider is typed TextView here, unlike the FrameLayout dividers in the other bindings, so the
   * element with this ID in workorder_item must be a TextView.
   */
  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView woName;

  /**
   * Stores the views without checks; bind is the path that ensures each one is present.
   */
  public WorkorderItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull LinearLayout amountLay, @NonNull TextView billingStatus, @NonNull TextView divider,
      @NonNull TextView status, @NonNull LinearLayout statusLay, @NonNull TextView summary,
      @NonNull TextView totalLabel, @NonNull TextView woName) {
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
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkorderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkorderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then attaches if asked; true with a null parent throws
    // NullPointerException at addView, and bind then runs on a root that is already attached.
    View root = inflater.inflate(R.layout.workorder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkorderItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it identifies the missing view; for example,
    // if billing_status is absent, amount and amount_lay were found and id is R.id.billing_status.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_lay;
      LinearLayout amountLay = ViewBindings.findChildViewById(rootView, id);
      if (amountLay == null) {
        break missingId;
      }

      id = R.id.billing_status;
      TextView billingStatus = ViewBindings.findChildViewById(rootView, id);
      if (billingStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      // The assignment casts the found view to TextView, so a different view type under this ID
      // throws ClassCastException instead of the missing-ID error.
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.wo_name;
      TextView woName = ViewBindings.findChildViewById(rootView, id);
      if (woName == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast to RelativeLayout happens
      // here, last.
      return new WorkorderItemBinding((RelativeLayout) rootView, amount, amountLay, billingStatus,
          divider, status, statusLay, summary, totalLabel, woName);
    }
    // Turns the numeric id into a resource name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
