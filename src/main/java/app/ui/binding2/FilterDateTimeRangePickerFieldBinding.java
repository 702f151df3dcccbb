/*
 * Binds the filter_date_time_range_picker_field layout into typed fields: a selection field with
 * its wrapper, a single date field with its wrapper, and a container holding two more date fields
 * with their wrappers. inflate builds the tree and calls bind. bind looks up all ten children by
 * id, stops at the first one missing, and otherwise passes them with the root to the constructor.
 * Each edit text and its TextInputLayout are separate fields, so callers can set text on one and
 * hints or errors on the other.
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

public final class FilterDateTimeRangePickerFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under the camelCase id betweenFieldLay, while date1Lay comes from date1_lay. Field names
   * do not show the spelling of their resource ids, so check the ids below before renaming
   * anything in the layout.
   */
  @NonNull
  public final LinearLayout betweenFieldLay;

  @NonNull
  public final TextInputEditText date1;

  @NonNull
  public final TextInputLayout date1Lay;

  @NonNull
  public final TextInputEditText date2;

  @NonNull
  public final TextInputLayout date2Lay;

  @NonNull
  public final TextInputEditText dateField;

  @NonNull
  public final TextInputLayout dateFieldLay;

  /**
   * An AutoCompleteTextView, wrapped by pickFieldLay; the text field and its wrapper are separate
   * views.
   */
  @NonNull
  public final AutoCompleteTextView pickField;

  @NonNull
  public final TextInputLayout pickFieldLay;

  @NonNull
  public final LinearLayout valueLay;

  public FilterDateTimeRangePickerFieldBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout betweenFieldLay, @NonNull TextInputEditText date1,
      @NonNull TextInputLayout date1Lay, @NonNull TextInputEditText date2,
      @NonNull TextInputLayout date2Lay, @NonNull TextInputEditText dateField,
      @NonNull TextInputLayout dateFieldLay, @NonNull AutoCompleteTextView pickField,
      @NonNull TextInputLayout pickFieldLay, @NonNull LinearLayout valueLay) {
    this.rootView = rootView;
    this.betweenFieldLay = betweenFieldLay;
    this.date1 = date1;
    this.date1Lay = date1Lay;
    this.date2 = date2;
    this.date2Lay = date2Lay;
    this.dateField = dateField;
    this.dateFieldLay = dateFieldLay;
    this.pickField = pickField;
    this.pickFieldLay = pickFieldLay;
    this.valueLay = valueLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params are not resolved against
   * a container.
   */
  @NonNull
  public static FilterDateTimeRangePickerFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterDateTimeRangePickerFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always done without attaching; the parent, if given, only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.filter_date_time_range_picker_field, parent, false);
    // Attaching by hand requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDateTimeRangePickerFieldBinding bind(@NonNull View rootView) {
    // Records which id is being searched, so that a failure after the labeled block can name it in
    // the exception.
    int id;
    // Lookups run in this fixed order. The first null breaks out of the block and skips every
    // later lookup.
    missingId: {
      id = R.id.betweenFieldLay;
      LinearLayout betweenFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (betweenFieldLay == null) {
        break missingId;
      }

      id = R.id.date1;
      TextInputEditText date1 = ViewBindings.findChildViewById(rootView, id);
      if (date1 == null) {
        break missingId;
      }

      // The resource id uses snake_case here even though the Java field is date1Lay.
      id = R.id.date1_lay;
      TextInputLayout date1Lay = ViewBindings.findChildViewById(rootView, id);
      if (date1Lay == null) {
        break missingId;
      }

      id = R.id.date2;
      TextInputEditText date2 = ViewBindings.findChildViewById(rootView, id);
      if (date2 == null) {
        break missingId;
      }

      id = R.id.date2_lay;
      TextInputLayout date2Lay = ViewBindings.findChildViewById(rootView, id);
      if (date2Lay == null) {
        break missingId;
      }

      id = R.id.dateField;
      TextInputEditText dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.dateFieldLay;
      TextInputLayout dateFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (dateFieldLay == null) {
        break missingId;
      }

      id = R.id.pickField;
      AutoCompleteTextView pickField = ViewBindings.findChildViewById(rootView, id);
      if (pickField == null) {
        break missingId;
      }

      id = R.id.pickFieldLay;
      TextInputLayout pickFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (pickFieldLay == null) {
        break missingId;
      }

      id = R.id.value_lay;
      LinearLayout valueLay = ViewBindings.findChildViewById(rootView, id);
      if (valueLay == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // after all ten lookups have succeeded.
      return new FilterDateTimeRangePickerFieldBinding((LinearLayout) rootView, betweenFieldLay,
          date1, date1Lay, date2, date2Lay, dateField, dateFieldLay, pickField, pickFieldLay,
          valueLay);
    }
    // Converts the numeric id into a package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
