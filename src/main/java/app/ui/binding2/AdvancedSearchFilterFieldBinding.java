/*
 * Holds typed references to one inflated filter-field row: a LinearLayout root with a text-entry
 * field and a pick field, each wrapped in its own TextInputLayout. Both inflate overloads turn the
 * layout resource into a view and pass it to bind. bind finds the four children by id, in a fixed
 * order, and builds the holder, or throws naming the first child it cannot find. The public fields
 * are final and set once, so a holder always points at the views of the single tree it was bound
 * to.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdvancedSearchFilterFieldBinding implements ViewBinding {
  /**
   * The inflated root; bind casts it to LinearLayout, so a layout whose top element is some other
   * type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editField;

  @NonNull
  public final TextInputLayout editFieldLay;

  @NonNull
  public final AutoCompleteTextView pickField;

  @NonNull
  public final TextInputLayout pickFieldLay;

  public AdvancedSearchFilterFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editField, @NonNull TextInputLayout editFieldLay,
      @NonNull AutoCompleteTextView pickField, @NonNull TextInputLayout pickFieldLay) {
    this.rootView = rootView;
    this.editField = editField;
    this.editFieldLay = editFieldLay;
    this.pickField = pickField;
    this.pickFieldLay = pickFieldLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSearchFilterFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedSearchFilterFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent. Attaching
    // is done explicitly below, so attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.advanced_search_filter_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedSearchFilterFieldBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // id is set before each lookup so it still holds the failing id after a break. For example,
      // if editField exists but editFieldLay does not, id is R.id.editFieldLay and the message
      // names it.
      id = R.id.editField;
      TextInputEditText editField = ViewBindings.findChildViewById(rootView, R.id.editField);
      if (editField == null) {
        break missingId;
      }

      id = R.id.editFieldLay;
      TextInputLayout editFieldLay = ViewBindings.findChildViewById(rootView, R.id.editFieldLay);
      if (editFieldLay == null) {
        break missingId;
      }

      id = R.id.pickField;
      AutoCompleteTextView pickField = ViewBindings.findChildViewById(rootView, R.id.pickField);
      if (pickField == null) {
        break missingId;
      }

      id = R.id.pickFieldLay;
      TextInputLayout pickFieldLay = ViewBindings.findChildViewById(rootView, R.id.pickFieldLay);
      if (pickFieldLay == null) {
        break missingId;
      }

      // The root cast only runs once all four children are found, so a missing child is reported
      // before a wrong root type would be.
      return new AdvancedSearchFilterFieldBinding((LinearLayout) rootView, editField, editFieldLay,
          pickField, pickFieldLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
