/*
 * Binds the tax preference layout: a LinearLayout holding a registration text field, a treatment
 * spinner, their labels, the layouts that wrap them, and a divider. inflate creates the tree from
 * the layout and forwards its root to bind. bind finds every child by id, casts it to its declared
 * type, and hands all of them to the constructor. The first absent child ends construction with a
 * NullPointerException naming its id.
 */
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KsaTaxPrefBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout taxRegistrationDivider;

  @NonNull
  public final EditText taxRegistrationField;

  @NonNull
  public final TextView taxRegistrationLabel;

  @NonNull
  public final LinearLayout taxRegistrationLayout;

  @NonNull
  public final Spinner taxTreatmentField;

  @NonNull
  public final TextView taxTreatmentLabel;

  @NonNull
  public final LinearLayout taxTreatmentLayout;

  /**
   * Assigns each view without validation. The parameter order matches the single call in bind, so
   * adding a view means changing the field, this signature and that call together.
   */
  public KsaTaxPrefBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout taxRegistrationDivider, @NonNull EditText taxRegistrationField,
      @NonNull TextView taxRegistrationLabel, @NonNull LinearLayout taxRegistrationLayout,
      @NonNull Spinner taxTreatmentField, @NonNull TextView taxTreatmentLabel,
      @NonNull LinearLayout taxTreatmentLayout) {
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
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent; the caller must attach getRoot() to a container.
   */
  @NonNull
  public static KsaTaxPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so bind always receives the layout's own root, then attaches
   * it manually only when attachToParent is true; parent must be non-null in that case.
   */
  @NonNull
  public static KsaTaxPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ksa_tax_pref_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order, the same as the constructor's parameters. Each null result
   * breaks to the throw with id set to that lookup's id, so the exception names only the first
   * gap.
   */
  @NonNull
  public static KsaTaxPrefBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The divider is expected to be a FrameLayout; a different view class under this id makes
      // the cast throw ClassCastException instead of the missing-view message.
      id = R.id.tax_registration_divider;
      FrameLayout taxRegistrationDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (taxRegistrationDivider == null) {
        break missingId;
      }

      id = R.id.tax_registration_field;
      EditText taxRegistrationField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (taxRegistrationField == null) {
        break missingId;
      }

      id = R.id.tax_registration_label;
      TextView taxRegistrationLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taxRegistrationLabel == null) {
        break missingId;
      }

      id = R.id.tax_registration_layout;
      LinearLayout taxRegistrationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (taxRegistrationLayout == null) {
        break missingId;
      }

      id = R.id.tax_treatment_field;
      // The treatment field must be a Spinner or a subclass of it; an EditText here, like the
      // registration field, would fail the cast.
      Spinner taxTreatmentField = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (taxTreatmentField == null) {
        break missingId;
      }

      id = R.id.tax_treatment_label;
      TextView taxTreatmentLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taxTreatmentLabel == null) {
        break missingId;
      }

      id = R.id.tax_treatment_layout;
      LinearLayout taxTreatmentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (taxTreatmentLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all seven lookups succeeded, so a wrong
      // root type is reported as ClassCastException.
      return new KsaTaxPrefBinding((LinearLayout) rootView, taxRegistrationDivider,
          taxRegistrationField, taxRegistrationLabel, taxRegistrationLayout, taxTreatmentField,
          taxTreatmentLabel, taxTreatmentLayout);
    }
    // Example: if tax_treatment_label is absent, id keeps that value at the break, and the message
    // ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
