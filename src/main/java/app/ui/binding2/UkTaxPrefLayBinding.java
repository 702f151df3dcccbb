package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * The root is a LinearLayout. taxTreatLayout is a separate nested LinearLayout found by ID, not
 * the root itself.
 */
public final class UkTaxPrefLayBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final Spinner taxTreatField;

  @o0_2
  public final TextView taxTreatLabel;

  @o0_2
  public final LinearLayout taxTreatLayout;

  public UkTaxPrefLayBinding(@o0_2 LinearLayout rootView, @o0_2 Spinner taxTreatField,
      @o0_2 TextView taxTreatLabel, @o0_2 LinearLayout taxTreatLayout) {
    this.rootView = rootView;
    this.taxTreatField = taxTreatField;
    this.taxTreatLabel = taxTreatLabel;
    this.taxTreatLayout = taxTreatLayout;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static UkTaxPrefLayBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static UkTaxPrefLayBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. If attachToParent is true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.uk_tax_pref_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static UkTaxPrefLayBinding bind(@o0_2 View rootView) {
    int id;
    // A break leaves id at the first missing view's ID for the exception message.
    missingId: {
      id = R.id.tax_treat_field;
      Spinner taxTreatField = b_2.a(rootView, id);
      if (taxTreatField == null) {
        break missingId;
      }

      id = R.id.tax_treat_label;
      TextView taxTreatLabel = b_2.a(rootView, id);
      if (taxTreatLabel == null) {
        break missingId;
      }

      id = R.id.tax_treat_layout;
      LinearLayout taxTreatLayout = b_2.a(rootView, id);
      if (taxTreatLayout == null) {
        break missingId;
      }

      // The cast needs rootView to be the LinearLayout root of uk_tax_pref_lay.
      return new UkTaxPrefLayBinding((LinearLayout) rootView, taxTreatField, taxTreatLabel,
          taxTreatLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
