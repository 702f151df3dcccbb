/*
 * Wraps the overview_part_item layout, exposing its LinearLayout root and sixteen child views:
 * checkbox, info icon, name and description texts, product name, service name, SKU key and value,
 * and a total section with label, tax text and separator. inflate creates the tree and passes it
 * to bind. bind looks up the sixteen children one by one in a fixed order. It either throws for
 * the first missing one or constructs the binding with all of them. No method here changes the
 * views' contents or visibility; callers do that through the public fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class OverviewPartItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * An ImageButton rather than a CheckBox, so it carries no checked state of its own and any
   * checked state is kept by the caller.
   */
  @NonNull
  public final ImageButton pliSliCheckbox;

  @NonNull
  public final TextView pliSliDescription;

  @NonNull
  public final ImageView pliSliInfo;

  @NonNull
  public final LinearLayout pliSliLay;

  @NonNull
  public final TextView pliSliName;

  /**
   * Filled from id productDetails. This id and the productSku ids use camel case while the other
   * ids here use underscores, so searches for the ids must match both styles.
   */
  @NonNull
  public final LinearLayout productDetails;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productServiceName;

  @NonNull
  public final LinearLayout productSku;

  @NonNull
  public final TextView productSkuKey;

  @NonNull
  public final TextView productSkuValue;

  /**
   * Filled from id start_view.
   */
  @NonNull
  public final RelativeLayout startView;

  @NonNull
  public final TextView taxIncludes;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final RelativeLayout totalLay;

  /**
   * A FrameLayout found by id total_sep. bind requires it like any other child, so a layout
   * without it cannot be bound.
   */
  @NonNull
  public final FrameLayout totalSep;

  /**
   * Stores the seventeen references as given with no checks. Going through bind ensures each
   * exists and has the declared type.
   */
  public OverviewPartItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton pliSliCheckbox, @NonNull TextView pliSliDescription,
      @NonNull ImageView pliSliInfo, @NonNull LinearLayout pliSliLay, @NonNull TextView pliSliName,
      @NonNull LinearLayout productDetails, @NonNull TextView productName,
      @NonNull TextView productServiceName, @NonNull LinearLayout productSku,
      @NonNull TextView productSkuKey, @NonNull TextView productSkuValue,
      @NonNull RelativeLayout startView, @NonNull TextView taxIncludes,
      @NonNull TextView totalLabel, @NonNull RelativeLayout totalLay,
      @NonNull FrameLayout totalSep) {
    this.rootView = rootView;
    this.pliSliCheckbox = pliSliCheckbox;
    this.pliSliDescription = pliSliDescription;
    this.pliSliInfo = pliSliInfo;
    this.pliSliLay = pliSliLay;
    this.pliSliName = pliSliName;
    this.productDetails = productDetails;
    this.productName = productName;
    this.productServiceName = productServiceName;
    this.productSku = productSku;
    this.productSkuKey = productSkuKey;
    this.productSkuValue = productSkuValue;
    this.startView = startView;
    this.taxIncludes = taxIncludes;
    this.totalLabel = totalLabel;
    this.totalLay = totalLay;
    this.totalSep = totalSep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewPartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewPartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still supplies layout parameters. The
    // attach below runs only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.overview_part_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewPartItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because id is set before each lookup, a break leaves the failing id in it. For example, if a
    // layout lacks both tax_includes and total_sep, the exception names tax_includes, the earlier
    // of the two in this order.
    missingId: {
      id = R.id.pli_sli_checkbox;
      ImageButton pliSliCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pliSliCheckbox == null) {
        break missingId;
      }

      id = R.id.pli_sli_description;
      TextView pliSliDescription = ViewBindings.findChildViewById(rootView, id);
      if (pliSliDescription == null) {
        break missingId;
      }

      id = R.id.pli_sli_info;
      ImageView pliSliInfo = ViewBindings.findChildViewById(rootView, id);
      if (pliSliInfo == null) {
        break missingId;
      }

      id = R.id.pli_sli_lay;
      LinearLayout pliSliLay = ViewBindings.findChildViewById(rootView, id);
      if (pliSliLay == null) {
        break missingId;
      }

      id = R.id.pli_sli_name;
      TextView pliSliName = ViewBindings.findChildViewById(rootView, id);
      if (pliSliName == null) {
        break missingId;
      }

      // Filled from id productDetails, matching the camel-case id rather than an underscore name.
      id = R.id.productDetails;
      LinearLayout productDetails = ViewBindings.findChildViewById(rootView, id);
      if (productDetails == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_service_name;
      TextView productServiceName = ViewBindings.findChildViewById(rootView, id);
      if (productServiceName == null) {
        break missingId;
      }

      id = R.id.productSku;
      LinearLayout productSku = ViewBindings.findChildViewById(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      id = R.id.productSkuKey;
      TextView productSkuKey = ViewBindings.findChildViewById(rootView, id);
      if (productSkuKey == null) {
        break missingId;
      }

      id = R.id.productSkuValue;
      TextView productSkuValue = ViewBindings.findChildViewById(rootView, id);
      if (productSkuValue == null) {
        break missingId;
      }

      id = R.id.start_view;
      RelativeLayout startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.tax_includes;
      TextView taxIncludes = ViewBindings.findChildViewById(rootView, id);
      if (taxIncludes == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_lay;
      RelativeLayout totalLay = ViewBindings.findChildViewById(rootView, id);
      if (totalLay == null) {
        break missingId;
      }

      id = R.id.total_sep;
      FrameLayout totalSep = ViewBindings.findChildViewById(rootView, id);
      if (totalSep == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root cast throws ClassCastException
      // if the layout's top view is not a LinearLayout.
      return new OverviewPartItemBinding((LinearLayout) rootView, pliSliCheckbox,
          pliSliDescription, pliSliInfo, pliSliLay, pliSliName, productDetails, productName,
          productServiceName, productSku, productSkuKey, productSkuValue, startView, taxIncludes,
          totalLabel, totalLay, totalSep);
    }
    // Runs only after a break, turning id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
