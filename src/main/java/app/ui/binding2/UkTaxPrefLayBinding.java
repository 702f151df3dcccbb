/*
 * Binds the uk_tax_pref_lay layout, whose LinearLayout root holds a Spinner, a TextView label and
 * an inner LinearLayout. inflate creates the tree, and bind finds the three views by ID in order
 * and builds the binding. If any ID is not found, bind throws NullPointerException naming the
 * first one it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UkTaxPrefLayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Spinner taxTreatField;

  @NonNull
  public final TextView taxTreatLabel;

  /**
   * A LinearLayout found by tax_treat_layout, held separately from rootView even though both have
   * the same type.
   */
  @NonNull
  public final LinearLayout taxTreatLayout;

  public UkTaxPrefLayBinding(@NonNull LinearLayout rootView, @NonNull Spinner taxTreatField,
      @NonNull TextView taxTreatLabel, @NonNull LinearLayout taxTreatLayout) {
    this.rootView = rootView;
    this.taxTreatField = taxTreatField;
    this.taxTreatLabel = taxTreatLabel;
    this.taxTreatLayout = taxTreatLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UkTaxPrefLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UkTaxPrefLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches to parent by hand; a null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.uk_tax_pref_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UkTaxPrefLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tax_treat_field;
      // The Spinner lookup comes first, so when several IDs are missing the error names
      // tax_treat_field.
      Spinner taxTreatField = ViewBindings.findChildViewById(rootView, id);
      if (taxTreatField == null) {
        break missingId;
      }

      id = R.id.tax_treat_label;
      TextView taxTreatLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxTreatLabel == null) {
        break missingId;
      }

      id = R.id.tax_treat_layout;
      LinearLayout taxTreatLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxTreatLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only after all three lookups succeed.
      return new UkTaxPrefLayBinding((LinearLayout) rootView, taxTreatField, taxTreatLabel,
          taxTreatLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
