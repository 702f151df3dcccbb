/*
 * Binds the tax-preference dropdown item layout, a LinearLayout holding a Spinner and its label
 * TextView. inflate optionally attaches the root and then calls bind, which finds both children
 * and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class KsaTaxPrefDdItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Spinner taxPrefDdField;

  @NonNull
  public final TextView taxPrefDdLabel;

  @NonNull
  public final LinearLayout taxPrefDdLay;

  /**
   * When built through bind, rootView and taxPrefDdLay are the same LinearLayout.
   */
  public KsaTaxPrefDdItemBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner taxPrefDdField, @NonNull TextView taxPrefDdLabel,
      @NonNull LinearLayout taxPrefDdLay) {
    this.rootView = rootView;
    this.taxPrefDdField = taxPrefDdField;
    this.taxPrefDdLabel = taxPrefDdLabel;
    this.taxPrefDdLay = taxPrefDdLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KsaTaxPrefDdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KsaTaxPrefDdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attachToParent true then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.ksa_tax_pref_dd_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KsaTaxPrefDdItemBinding bind(@NonNull View rootView) {
    // Leaves the block holding the id of the first required view that is missing.
    int id;
    missingId: {
      // The Spinner is checked before the label, so when both are missing the message names the
      // field id.
      id = R.id.tax_pref_dd_field;
      Spinner taxPrefDdField = ViewBindings.findChildViewById(rootView, id);
      if (taxPrefDdField == null) {
        break missingId;
      }

      id = R.id.tax_pref_dd_label;
      TextView taxPrefDdLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxPrefDdLabel == null) {
        break missingId;
      }

      // taxPrefDdLay is the root itself rather than a lookup, so it cannot be missing. The cast
      // fails with ClassCastException only if both children were found under a root that is not a
      // LinearLayout.
      LinearLayout taxPrefDdLay = (LinearLayout) rootView;

      return new KsaTaxPrefDdItemBinding((LinearLayout) rootView, taxPrefDdField, taxPrefDdLabel,
          taxPrefDdLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
