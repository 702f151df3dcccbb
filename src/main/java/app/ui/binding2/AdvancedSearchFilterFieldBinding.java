package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds a layout with a TextInputEditText and an AutoCompleteTextView, each inside its
 * TextInputLayout. All four are required.
 */
public final class AdvancedSearchFilterFieldBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final TextInputEditText editField;

  @o0_2
  public final TextInputLayout editFieldLay;

  @o0_2
  public final AutoCompleteTextView pickField;

  @o0_2
  public final TextInputLayout pickFieldLay;

  public AdvancedSearchFilterFieldBinding(@o0_2 LinearLayout rootView,
      @o0_2 TextInputEditText editField, @o0_2 TextInputLayout editFieldLay,
      @o0_2 AutoCompleteTextView pickField, @o0_2 TextInputLayout pickFieldLay) {
    this.rootView = rootView;
    this.editField = editField;
    this.editFieldLay = editFieldLay;
    this.pickField = pickField;
    this.pickFieldLay = pickFieldLay;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AdvancedSearchFilterFieldBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AdvancedSearchFilterFieldBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding by hand keeps the parent's layout params. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.advanced_search_filter_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AdvancedSearchFilterFieldBinding bind(@o0_2 View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so the error names only that
      // view. For example, it names editFieldLay when editField is present but editFieldLay is
      // not.
      id = R.id.editField;
      TextInputEditText editField = b_2.a(rootView, R.id.editField);
      if (editField == null) {
        break missingId;
      }

      id = R.id.editFieldLay;
      TextInputLayout editFieldLay = b_2.a(rootView, R.id.editFieldLay);
      if (editFieldLay == null) {
        break missingId;
      }

      id = R.id.pickField;
      AutoCompleteTextView pickField = b_2.a(rootView, R.id.pickField);
      if (pickField == null) {
        break missingId;
      }

      id = R.id.pickFieldLay;
      TextInputLayout pickFieldLay = b_2.a(rootView, R.id.pickFieldLay);
      if (pickFieldLay == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new AdvancedSearchFilterFieldBinding((LinearLayout) rootView, editField, editFieldLay,
          pickField, pickFieldLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
