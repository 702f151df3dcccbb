/*
 * Gives typed references to the seven child views of the in_tax_pref_lay layout, arranged as two
 * groups named gst_registration and gst_treatment. inflate creates the layout and hands its root
 * to bind. bind looks each child up in turn and builds the binding only if every one is present
 * and of the declared type. No field besides rootView points at the root.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class InTaxPrefLayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout gstRegistrationDivider;

  @NonNull
  public final EditText gstRegistrationField;

  @NonNull
  public final TextView gstRegistrationLabel;

  @NonNull
  public final LinearLayout gstRegistrationLayout;

  /**
   * Declared as Spinner, so the view under gst_treatment_field must be a Spinner or a subclass,
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Spinner gstTreatmentField;

  @NonNull
  public final TextView gstTreatmentLabel;

  @NonNull
  public final LinearLayout gstTreatmentLayout;

  /**
   * Stores the references as given; only bind checks them for null.
   */
  public InTaxPrefLayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout gstRegistrationDivider, @NonNull EditText gstRegistrationField,
      @NonNull TextView gstRegistrationLabel, @NonNull LinearLayout gstRegistrationLayout,
      @NonNull Spinner gstTreatmentField, @NonNull TextView gstTreatmentLabel,
      @NonNull LinearLayout gstTreatmentLayout) {
    this.rootView = rootView;
    this.gstRegistrationDivider = gstRegistrationDivider;
    this.gstRegistrationField = gstRegistrationField;
    this.gstRegistrationLabel = gstRegistrationLabel;
    this.gstRegistrationLayout = gstRegistrationLayout;
    this.gstTreatmentField = gstTreatmentField;
    this.gstTreatmentLabel = gstTreatmentLabel;
    this.gstTreatmentLayout = gstTreatmentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InTaxPrefLayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout attributes from the XML have nothing to be resolved
    // against and are dropped by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InTaxPrefLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the call so the inflater returns the new root; when attachToParent is
    // true the root is added to parent by hand just after.
    View root = inflater.inflate(R.layout.in_tax_pref_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InTaxPrefLayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first null result breaks out of this block with id still set to that view's id; reaching
    // the return means all seven were found.
    missingId: {
      id = R.id.gst_registration_divider;
      FrameLayout gstRegistrationDivider = ViewBindings.findChildViewById(rootView, id);
      if (gstRegistrationDivider == null) {
        break missingId;
      }

      id = R.id.gst_registration_field;
      EditText gstRegistrationField = ViewBindings.findChildViewById(rootView, id);
      if (gstRegistrationField == null) {
        break missingId;
      }

      id = R.id.gst_registration_label;
      TextView gstRegistrationLabel = ViewBindings.findChildViewById(rootView, id);
      if (gstRegistrationLabel == null) {
        break missingId;
      }

      id = R.id.gst_registration_layout;
      LinearLayout gstRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (gstRegistrationLayout == null) {
        break missingId;
      }

      id = R.id.gst_treatment_field;
      Spinner gstTreatmentField = ViewBindings.findChildViewById(rootView, id);
      if (gstTreatmentField == null) {
        break missingId;
      }

      id = R.id.gst_treatment_label;
      TextView gstTreatmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (gstTreatmentLabel == null) {
        break missingId;
      }

      id = R.id.gst_treatment_layout;
      LinearLayout gstTreatmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (gstTreatmentLayout == null) {
        break missingId;
      }

      // The root is not looked up, only cast; it must be a LinearLayout, and this cast is the last
      // check made.
      return new InTaxPrefLayBinding((LinearLayout) rootView, gstRegistrationDivider,
          gstRegistrationField, gstRegistrationLabel, gstRegistrationLayout, gstTreatmentField,
          gstTreatmentLabel, gstTreatmentLayout);
    }
    // Example: with only gst_treatment_layout missing, six lookups succeed, the seventh breaks
    // out, and the message names gst_treatment_layout through getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
