/*
 * Holds typed references to the views of the filter_advanced_field layout: a RelativeLayout root
 * and 28 children of LinearLayout, TextView, CheckBox, AutoCompleteTextView, TextInputEditText and
 * TextInputLayout types. inflate builds the view tree and passes it to bind, which looks each
 * child up in the order the fields are declared. bind either returns all of them in one immutable
 * binding or stops at the first absent id and throws a NullPointerException naming it. Nothing is
 * stored until every lookup succeeds, so a failed bind leaves no partial object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterAdvancedFieldBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout betweenFieldLay;

  @NonNull
  public final LinearLayout betweenNumberFieldLay;

  @NonNull
  public final AutoCompleteTextView booleanField;

  @NonNull
  public final TextInputLayout booleanFieldLay;

  @NonNull
  public final AutoCompleteTextView comparator;

  @NonNull
  public final TextInputLayout comparatorLay;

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

  @NonNull
  public final LinearLayout dueInFieldLay;

  /**
   * No TextInputEditText field is bound alongside this TextInputLayout, unlike the date, number
   * and edit layouts.
   */
  @NonNull
  public final TextInputLayout dueInLay;

  @NonNull
  public final TextInputEditText editField;

  @NonNull
  public final TextInputLayout editFieldLay;

  @NonNull
  public final CheckBox fieldCheck;

  @NonNull
  public final LinearLayout fieldLay;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TextInputEditText number1;

  @NonNull
  public final TextInputLayout number1Lay;

  @NonNull
  public final TextInputEditText number2;

  @NonNull
  public final TextInputLayout number2Lay;

  @NonNull
  public final AutoCompleteTextView pickField;

  @NonNull
  public final TextInputLayout pickFieldLay;

  /**
   * Unlike most inputs here, timeField and timeFieldPick have no TextInputLayout field of their
   * own.
   */
  @NonNull
  public final TextInputEditText timeField;

  @NonNull
  public final AutoCompleteTextView timeFieldPick;

  @NonNull
  public final LinearLayout valueLay;

  /**
   * Arguments are positional and several neighbours share a type (date1 and date2, number1 and
   * number2, most TextInputLayouts), so swapping two of them compiles and silently binds the wrong
   * view; this order must match the new call at the end of bind.
   */
  public FilterAdvancedFieldBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout betweenFieldLay, @NonNull LinearLayout betweenNumberFieldLay,
      @NonNull AutoCompleteTextView booleanField, @NonNull TextInputLayout booleanFieldLay,
      @NonNull AutoCompleteTextView comparator, @NonNull TextInputLayout comparatorLay,
      @NonNull TextInputEditText date1, @NonNull TextInputLayout date1Lay,
      @NonNull TextInputEditText date2, @NonNull TextInputLayout date2Lay,
      @NonNull TextInputEditText dateField, @NonNull TextInputLayout dateFieldLay,
      @NonNull LinearLayout dueInFieldLay, @NonNull TextInputLayout dueInLay,
      @NonNull TextInputEditText editField, @NonNull TextInputLayout editFieldLay,
      @NonNull CheckBox fieldCheck, @NonNull LinearLayout fieldLay, @NonNull TextView fieldName,
      @NonNull TextInputEditText number1, @NonNull TextInputLayout number1Lay,
      @NonNull TextInputEditText number2, @NonNull TextInputLayout number2Lay,
      @NonNull AutoCompleteTextView pickField, @NonNull TextInputLayout pickFieldLay,
      @NonNull TextInputEditText timeField, @NonNull AutoCompleteTextView timeFieldPick,
      @NonNull LinearLayout valueLay) {
    // The fields are final and set once, so a binding keeps pointing at the views it was built
    // with.
    this.root = root;
    this.betweenFieldLay = betweenFieldLay;
    this.betweenNumberFieldLay = betweenNumberFieldLay;
    this.booleanField = booleanField;
    this.booleanFieldLay = booleanFieldLay;
    this.comparator = comparator;
    this.comparatorLay = comparatorLay;
    this.date1 = date1;
    this.date1Lay = date1Lay;
    this.date2 = date2;
    this.date2Lay = date2Lay;
    this.dateField = dateField;
    this.dateFieldLay = dateFieldLay;
    this.dueInFieldLay = dueInFieldLay;
    this.dueInLay = dueInLay;
    this.editField = editField;
    this.editFieldLay = editFieldLay;
    this.fieldCheck = fieldCheck;
    this.fieldLay = fieldLay;
    this.fieldName = fieldName;
    this.number1 = number1;
    this.number1Lay = number1Lay;
    this.number2 = number2;
    this.number2Lay = number2Lay;
    this.pickField = pickField;
    this.pickFieldLay = pickFieldLay;
    this.timeField = timeField;
    this.timeFieldPick = timeFieldPick;
    this.valueLay = valueLay;
  }

  /**
   * Returns the RelativeLayout type rather than plain View, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FilterAdvancedFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root's layout_ attributes get no
    // container to build params from and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterAdvancedFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the layout root, not parent, while parent
    // still shapes the root's layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.filter_advanced_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterAdvancedFieldBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // The lookups run in sequence, so when several ids are absent only the first in this order is
    // reported; reordering the blocks changes which name the error shows.
    missingId: {
      id = R.id.betweenFieldLay;
      LinearLayout betweenFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (betweenFieldLay == null) {
        break missingId;
      }

      id = R.id.betweenNumberFieldLay;
      LinearLayout betweenNumberFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (betweenNumberFieldLay == null) {
        break missingId;
      }

      id = R.id.booleanField;
      // The declared type comes from the assignment target, so a view with this id that is not an
      // AutoCompleteTextView passes the null test and then throws ClassCastException instead of
      // the missing-view error.
      AutoCompleteTextView booleanField = ViewBindings.findChildViewById(rootView, id);
      if (booleanField == null) {
        break missingId;
      }

      id = R.id.booleanFieldLay;
      TextInputLayout booleanFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (booleanFieldLay == null) {
        break missingId;
      }

      id = R.id.comparator;
      AutoCompleteTextView comparator = ViewBindings.findChildViewById(rootView, id);
      if (comparator == null) {
        break missingId;
      }

      id = R.id.comparatorLay;
      TextInputLayout comparatorLay = ViewBindings.findChildViewById(rootView, id);
      if (comparatorLay == null) {
        break missingId;
      }

      id = R.id.date1;
      TextInputEditText date1 = ViewBindings.findChildViewById(rootView, id);
      if (date1 == null) {
        break missingId;
      }

      // Resource ids here mix underscore names such as date1_lay with camel-case names such as
      // dateFieldLay. Renaming an id in the layout means changing the matching R.id name
      // here.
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

      // dueInFieldLay is a LinearLayout while dueInLay below is a TextInputLayout; each declared
      // type must match the layout or the assignment cast fails.
      id = R.id.dueInFieldLay;
      LinearLayout dueInFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (dueInFieldLay == null) {
        break missingId;
      }

      id = R.id.dueInLay;
      TextInputLayout dueInLay = ViewBindings.findChildViewById(rootView, id);
      if (dueInLay == null) {
        break missingId;
      }

      id = R.id.editField;
      TextInputEditText editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = R.id.editFieldLay;
      TextInputLayout editFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (editFieldLay == null) {
        break missingId;
      }

      id = R.id.field_check;
      CheckBox fieldCheck = ViewBindings.findChildViewById(rootView, id);
      if (fieldCheck == null) {
        break missingId;
      }

      id = R.id.field_lay;
      LinearLayout fieldLay = ViewBindings.findChildViewById(rootView, id);
      if (fieldLay == null) {
        break missingId;
      }

      // R.id.field_name is the same id constant that CustomFieldViewListBinding uses, but each
      // lookup searches only beneath its own rootView.
      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      // number1 through number2_lay follow the date1 through date2_lay pattern: each value view is
      // looked up, then its TextInputLayout.
      id = R.id.number1;
      TextInputEditText number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number1_lay;
      TextInputLayout number1Lay = ViewBindings.findChildViewById(rootView, id);
      if (number1Lay == null) {
        break missingId;
      }

      id = R.id.number2;
      TextInputEditText number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number2_lay;
      TextInputLayout number2Lay = ViewBindings.findChildViewById(rootView, id);
      if (number2Lay == null) {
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

      id = R.id.timeField;
      TextInputEditText timeField = ViewBindings.findChildViewById(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      id = R.id.timeFieldPick;
      AutoCompleteTextView timeFieldPick = ViewBindings.findChildViewById(rootView, id);
      if (timeFieldPick == null) {
        break missingId;
      }

      id = R.id.value_lay;
      LinearLayout valueLay = ViewBindings.findChildViewById(rootView, id);
      if (valueLay == null) {
        break missingId;
      }

      // The root is cast only after all 28 children were found, so a root that is not a
      // RelativeLayout but has every child present fails here with ClassCastException.
      return new FilterAdvancedFieldBinding((RelativeLayout) rootView, betweenFieldLay,
          betweenNumberFieldLay, booleanField, booleanFieldLay, comparator, comparatorLay, date1,
          date1Lay, date2, date2Lay, dateField, dateFieldLay, dueInFieldLay, dueInLay, editField,
          editFieldLay, fieldCheck, fieldLay, fieldName, number1, number1Lay, number2, number2Lay,
          pickField, pickFieldLay, timeField, timeFieldPick, valueLay);
    }
    // id holds the lookup that failed. For example, it is R.id.value_lay when only the last
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports a missing view rather than a dereferenced null; its message
    // carries the full resource name, for example ending in id/comparator when that lookup failed
    // first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
