/*
 * Holds typed references to the wo_contact_theme layout: a RelativeLayout root and 14 child views
 * found by id, ten of them TextViews. The inflate overloads create the tree and delegate to bind.
 * bind resolves each child in turn and either returns a fully populated instance or throws on the
 * first missing id.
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

public final class WoContactThemeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final LinearLayout amountLay;

  @NonNull
  public final TextView billingStatus;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView priority;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final TextView priorityLabel;

  @NonNull
  public final LinearLayout priorityLay;

  /**
   * statusDivider is looked up as a TextView, so the view with id status_divider must be a
   * TextView or bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView statusDivider;

  @NonNull
  public final TextView summary;

  @NonNull
  public final LinearLayout topLay;

  @NonNull
  public final TextView woName;

  @NonNull
  public final TextView woStatus;

  /**
   * The argument order in bind must follow this parameter list exactly; ten parameters are
   * TextViews, so a swap between them would not be caught at compile time.
   */
  public WoContactThemeBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull TextView amountLabel, @NonNull LinearLayout amountLay,
      @NonNull TextView billingStatus, @NonNull TextView contactName, @NonNull TextView priority,
      @NonNull ImageView priorityIcon, @NonNull TextView priorityLabel,
      @NonNull LinearLayout priorityLay, @NonNull TextView statusDivider,
      @NonNull TextView summary, @NonNull LinearLayout topLay, @NonNull TextView woName,
      @NonNull TextView woStatus) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.amountLay = amountLay;
    this.billingStatus = billingStatus;
    this.contactName = contactName;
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
    return rootView;
  }

  @NonNull
  public static WoContactThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoContactThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachment off, so parent only shapes layout parameters;
    // attaching is done by addView when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.wo_contact_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoContactThemeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Children are searched in alphabetical order of field name, so the reported id is the first
    // absent one in that order; with amount present and amount_label missing, the message names
    // amount_label.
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

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.priority;
      TextView priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      // priorityIcon is the only ImageView among the children, so a layout change that swaps its
      // type would break at this assignment.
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

      // Reached only once all 14 lookups succeeded; the cast requires the view passed to bind to
      // be a RelativeLayout.
      return new WoContactThemeBinding((RelativeLayout) rootView, amount, amountLabel, amountLay,
          billingStatus, contactName, priority, priorityIcon, priorityLabel, priorityLay,
          statusDivider, summary, topLay, woName, woStatus);
    }
    // id holds the resource id of the failed lookup, which is turned into its full resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
