/*
 * Wraps the wo_default_theme layout, a RelativeLayout root with nine TextViews, one ImageView and
 * three LinearLayout groups beneath it, as thirteen final fields. inflate builds the tree from the
 * layout and passes its root to bind. bind looks each child up by id in alphabetical order of
 * resource name, from amount to wo_status, and either returns the filled binding or throws naming
 * the first absent id. The constructor accepts its arguments without checks, so only bind ties the
 * fields to one view tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class WoDefaultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull public final TextView amount;

  @NonNull public final TextView amountLabel;

  @NonNull public final LinearLayout amountLay;

  @NonNull public final TextView billingStatus;

  @NonNull public final TextView priority;

  @NonNull public final ImageView priorityIcon;

  @NonNull public final TextView priorityLabel;

  @NonNull public final LinearLayout priorityLay;

  /**
   * statusDivider is a TextView, so the layout element with this id must be a TextView for bind to
   * succeed.
   */
  @NonNull public final TextView statusDivider;

  @NonNull public final TextView summary;

  @NonNull public final LinearLayout topLay;

  @NonNull public final TextView woName;

  @NonNull public final TextView woStatus;

  public WoDefaultBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull TextView amountLabel, @NonNull LinearLayout amountLay,
      @NonNull TextView billingStatus, @NonNull TextView priority,
      @NonNull ImageView priorityIcon, @NonNull TextView priorityLabel,
      @NonNull LinearLayout priorityLay, @NonNull TextView statusDivider,
      @NonNull TextView summary, @NonNull LinearLayout topLay, @NonNull TextView woName,
      @NonNull TextView woStatus) {
    this.root = rootView;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.amountLay = amountLay;
    this.billingStatus = billingStatus;
    this.priority = priority;
    this.priorityIcon = priorityIcon;
    this.priorityLabel = priorityLabel;
    this.priorityLay = priorityLay;
    this.statusDivider = statusDivider;
    this.summary = summary;
    this.topLay = topLay;
    this.woName = woName;
    this.woStatus = woStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WoDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container supplies layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, so the returned binding's root is this
    // view and not the parent. addView below attaches it afterwards.
    View root = inflater.inflate(R.layout.wo_default_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoDefaultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_label;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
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

      id = R.id.priority;
      TextView priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.priority_icon;
      ImageView priorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }

      id = R.id.priority_label;
      TextView priorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (priorityLabel == null) {
        break missingId;
      }

      id = R.id.priority_lay;
      LinearLayout priorityLay = ViewBindings.findChildViewById(rootView, id);
      if (priorityLay == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // top_lay is also an id in the trip map sheet layout. findChildViewById searches only under
      // this rootView, so the match comes from this layout's own tree.
      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.wo_name;
      TextView woName = ViewBindings.findChildViewById(rootView, id);
      if (woName == null) {
        break missingId;
      }

      id = R.id.wo_status;
      TextView woStatus = ViewBindings.findChildViewById(rootView, id);
      if (woStatus == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast then requires the root to be a
      // RelativeLayout.
      return new WoDefaultBinding((RelativeLayout) rootView, amount, amountLabel, amountLay,
          billingStatus, priority, priorityIcon, priorityLabel, priorityLay, statusDivider, summary,
          topLay, woName, woStatus);
    }
    // For example, a layout missing both priority_icon and summary reports priority_icon, the
    // earlier of the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
