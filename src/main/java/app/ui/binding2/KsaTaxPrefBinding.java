package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.platform.fsm.R;
import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds ksa_tax_pref_lay: a registration row and a treatment row, each with its own layout and
 * label. There is no toolbar, and the root is not also exposed under a second field.
 */
public final class KsaTaxPrefBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final FrameLayout taxRegistrationDivider;

  @o0_2
  public final EditText taxRegistrationField;

  @o0_2
  public final TextView taxRegistrationLabel;

  @o0_2
  public final LinearLayout taxRegistrationLayout;

  @o0_2
  public final Spinner taxTreatmentField;

  @o0_2
  public final TextView taxTreatmentLabel;

  @o0_2
  public final LinearLayout taxTreatmentLayout;

  public KsaTaxPrefBinding(@o0_2 LinearLayout rootView,
      @o0_2 FrameLayout taxRegistrationDivider, @o0_2 EditText taxRegistrationField,
      @o0_2 TextView taxRegistrationLabel, @o0_2 LinearLayout taxRegistrationLayout,
      @o0_2 Spinner taxTreatmentField, @o0_2 TextView taxTreatmentLabel,
      @o0_2 LinearLayout taxTreatmentLayout) {
    this.rootView = rootView;
    this.taxRegistrationDivider = taxRegistrationDivider;
    this.taxRegistrationField = taxRegistrationField;
    this.taxRegistrationLabel = taxRegistrationLabel;
    this.taxRegistrationLayout = taxRegistrationLayout;
    this.taxTreatmentField = taxTreatmentField;
    this.taxTreatmentLabel = taxTreatmentLabel;
    this.taxTreatmentLayout = taxTreatmentLayout;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static KsaTaxPrefBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static KsaTaxPrefBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens afterwards, and
    // only when asked, so a null parent is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.ksa_tax_pref_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All seven views must be present. A single missing one discards every view found so far and
   * throws; no partial binding is ever returned.
   */
  @o0_2
  public static KsaTaxPrefBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.tax_registration_divider;
      FrameLayout taxRegistrationDivider = (FrameLayout) b_2.a(rootView, id);
      if (taxRegistrationDivider == null) {
        break missingId;
      }

      id = R.id.tax_registration_field;
      EditText taxRegistrationField = (EditText) b_2.a(rootView, id);
      if (taxRegistrationField == null) {
        break missingId;
      }

      id = R.id.tax_registration_label;
      TextView taxRegistrationLabel = (TextView) b_2.a(rootView, id);
      if (taxRegistrationLabel == null) {
        break missingId;
      }

      id = R.id.tax_registration_layout;
      LinearLayout taxRegistrationLayout = (LinearLayout) b_2.a(rootView, id);
      if (taxRegistrationLayout == null) {
        break missingId;
      }

      id = R.id.tax_treatment_field;
      // The treatment field must be a Spinner in the layout. Any other widget at this id throws
      // ClassCastException rather than the missing-view exception.
      Spinner taxTreatmentField = (Spinner) b_2.a(rootView, id);
      if (taxTreatmentField == null) {
        break missingId;
      }

      id = R.id.tax_treatment_label;
      TextView taxTreatmentLabel = (TextView) b_2.a(rootView, id);
      if (taxTreatmentLabel == null) {
        break missingId;
      }

      id = R.id.tax_treatment_layout;
      LinearLayout taxTreatmentLayout = (LinearLayout) b_2.a(rootView, id);
      if (taxTreatmentLayout == null) {
        break missingId;
      }

      return new KsaTaxPrefBinding((LinearLayout) rootView, taxRegistrationDivider,
          taxRegistrationField, taxRegistrationLabel, taxRegistrationLayout, taxTreatmentField,
          taxTreatmentLabel, taxTreatmentLayout);
    }
    // For example, a layout without the treatment spinner yields "Missing required view with ID:
    // <package>:id/tax_treatment_field".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
