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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds all 29 views of filter_advanced_field: the RelativeLayout root plus 28 children looked up
 * by id. Most inputs come paired with a TextInputLayout field, e.g. date1 with date1Lay.
 */
public final class FilterAdvancedFieldBinding implements a_2 {
  @o0_2
  public final RelativeLayout root;

  @o0_2
  public final LinearLayout betweenFieldLay;

  @o0_2
  public final LinearLayout betweenNumberFieldLay;

  @o0_2
  public final AutoCompleteTextView booleanField;

  @o0_2
  public final TextInputLayout booleanFieldLay;

  @o0_2
  public final AutoCompleteTextView comparator;

  @o0_2
  public final TextInputLayout comparatorLay;

  @o0_2
  public final TextInputEditText date1;

  @o0_2
  public final TextInputLayout date1Lay;

  @o0_2
  public final TextInputEditText date2;

  @o0_2
  public final TextInputLayout date2Lay;

  @o0_2
  public final TextInputEditText dateField;

  @o0_2
  public final TextInputLayout dateFieldLay;

  @o0_2
  public final LinearLayout dueInFieldLay;

  @o0_2
  public final TextInputLayout dueInLay;

  @o0_2
  public final TextInputEditText editField;

  @o0_2
  public final TextInputLayout editFieldLay;

  @o0_2
  public final CheckBox fieldCheck;

  @o0_2
  public final LinearLayout fieldLay;

  @o0_2
  public final TextView fieldName;

  @o0_2
  public final TextInputEditText number1;

  @o0_2
  public final TextInputLayout number1Lay;

  @o0_2
  public final TextInputEditText number2;

  @o0_2
  public final TextInputLayout number2Lay;

  @o0_2
  public final AutoCompleteTextView pickField;

  @o0_2
  public final TextInputLayout pickFieldLay;

  @o0_2
  public final TextInputEditText timeField;

  @o0_2
  public final AutoCompleteTextView timeFieldPick;

  @o0_2
  public final LinearLayout valueLay;

  /**
   * Parameters are positional and many share a type, so swapping two TextInputLayout or
   * TextInputEditText arguments still compiles. Keep this order matched to the field assignments
   * and to the call at the end of bind.
   */
  public FilterAdvancedFieldBinding(@o0_2 RelativeLayout root,
      @o0_2 LinearLayout betweenFieldLay, @o0_2 LinearLayout betweenNumberFieldLay,
      @o0_2 AutoCompleteTextView booleanField, @o0_2 TextInputLayout booleanFieldLay,
      @o0_2 AutoCompleteTextView comparator, @o0_2 TextInputLayout comparatorLay,
      @o0_2 TextInputEditText date1, @o0_2 TextInputLayout date1Lay,
      @o0_2 TextInputEditText date2, @o0_2 TextInputLayout date2Lay,
      @o0_2 TextInputEditText dateField, @o0_2 TextInputLayout dateFieldLay,
      @o0_2 LinearLayout dueInFieldLay, @o0_2 TextInputLayout dueInLay,
      @o0_2 TextInputEditText editField, @o0_2 TextInputLayout editFieldLay,
      @o0_2 CheckBox fieldCheck, @o0_2 LinearLayout fieldLay, @o0_2 TextView fieldName,
      @o0_2 TextInputEditText number1, @o0_2 TextInputLayout number1Lay,
      @o0_2 TextInputEditText number2, @o0_2 TextInputLayout number2Lay,
      @o0_2 AutoCompleteTextView pickField, @o0_2 TextInputLayout pickFieldLay,
      @o0_2 TextInputEditText timeField, @o0_2 AutoCompleteTextView timeFieldPick,
      @o0_2 LinearLayout valueLay) {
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

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return root;
  }

  @o0_2
  public static FilterAdvancedFieldBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FilterAdvancedFieldBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root rather than parent. The root's
    // layout parameters still come from parent when one is given.
    View root = inflater.inflate(R.layout.filter_advanced_field, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws, and the view is not
      // bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FilterAdvancedFieldBinding bind(@o0_2 View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Each lookup must succeed before the next runs. The first null stops the chain, so a layout
      // missing several ids reports only the earliest in this order, starting with
      // betweenFieldLay.
      id = R.id.betweenFieldLay;
      LinearLayout betweenFieldLay = b_2.a(rootView, id);
      if (betweenFieldLay == null) {
        break missingId;
      }

      id = R.id.betweenNumberFieldLay;
      LinearLayout betweenNumberFieldLay = b_2.a(rootView, id);
      if (betweenNumberFieldLay == null) {
        break missingId;
      }

      id = R.id.booleanField;
      AutoCompleteTextView booleanField = b_2.a(rootView, id);
      if (booleanField == null) {
        break missingId;
      }

      id = R.id.booleanFieldLay;
      TextInputLayout booleanFieldLay = b_2.a(rootView, id);
      if (booleanFieldLay == null) {
        break missingId;
      }

      id = R.id.comparator;
      AutoCompleteTextView comparator = b_2.a(rootView, id);
      if (comparator == null) {
        break missingId;
      }

      id = R.id.comparatorLay;
      TextInputLayout comparatorLay = b_2.a(rootView, id);
      if (comparatorLay == null) {
        break missingId;
      }

      id = R.id.date1;
      TextInputEditText date1 = b_2.a(rootView, id);
      if (date1 == null) {
        break missingId;
      }

      // Resource ids here mix underscore names such as date1_lay with camel-case names such as
      // dateFieldLay. Renaming an id in the layout means changing the matching R.id name
      // here.
      id = R.id.date1_lay;
      TextInputLayout date1Lay = b_2.a(rootView, id);
      if (date1Lay == null) {
        break missingId;
      }

      id = R.id.date2;
      TextInputEditText date2 = b_2.a(rootView, id);
      if (date2 == null) {
        break missingId;
      }

      id = R.id.date2_lay;
      TextInputLayout date2Lay = b_2.a(rootView, id);
      if (date2Lay == null) {
        break missingId;
      }

      id = R.id.dateField;
      TextInputEditText dateField = b_2.a(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.dateFieldLay;
      TextInputLayout dateFieldLay = b_2.a(rootView, id);
      if (dateFieldLay == null) {
        break missingId;
      }

      id = R.id.dueInFieldLay;
      LinearLayout dueInFieldLay = b_2.a(rootView, id);
      if (dueInFieldLay == null) {
        break missingId;
      }

      id = R.id.dueInLay;
      TextInputLayout dueInLay = b_2.a(rootView, id);
      if (dueInLay == null) {
        break missingId;
      }

      id = R.id.editField;
      TextInputEditText editField = b_2.a(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = R.id.editFieldLay;
      TextInputLayout editFieldLay = b_2.a(rootView, id);
      if (editFieldLay == null) {
        break missingId;
      }

      id = R.id.field_check;
      CheckBox fieldCheck = b_2.a(rootView, id);
      if (fieldCheck == null) {
        break missingId;
      }

      id = R.id.field_lay;
      LinearLayout fieldLay = b_2.a(rootView, id);
      if (fieldLay == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = b_2.a(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.number1;
      TextInputEditText number1 = b_2.a(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number1_lay;
      TextInputLayout number1Lay = b_2.a(rootView, id);
      if (number1Lay == null) {
        break missingId;
      }

      id = R.id.number2;
      TextInputEditText number2 = b_2.a(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number2_lay;
      TextInputLayout number2Lay = b_2.a(rootView, id);
      if (number2Lay == null) {
        break missingId;
      }

      id = R.id.pickField;
      AutoCompleteTextView pickField = b_2.a(rootView, id);
      if (pickField == null) {
        break missingId;
      }

      id = R.id.pickFieldLay;
      TextInputLayout pickFieldLay = b_2.a(rootView, id);
      if (pickFieldLay == null) {
        break missingId;
      }

      id = R.id.timeField;
      TextInputEditText timeField = b_2.a(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      id = R.id.timeFieldPick;
      AutoCompleteTextView timeFieldPick = b_2.a(rootView, id);
      if (timeFieldPick == null) {
        break missingId;
      }

      id = R.id.value_lay;
      LinearLayout valueLay = b_2.a(rootView, id);
      if (valueLay == null) {
        break missingId;
      }

      // This is a positional call with 29 arguments in constructor order. A layout root that is
      // not a RelativeLayout throws ClassCastException here.
      return new FilterAdvancedFieldBinding((RelativeLayout) rootView, betweenFieldLay,
          betweenNumberFieldLay, booleanField, booleanFieldLay, comparator, comparatorLay, date1,
          date1Lay, date2, date2Lay, dateField, dateFieldLay, dueInFieldLay, dueInLay, editField,
          editFieldLay, fieldCheck, fieldLay, fieldName, number1, number1Lay, number2, number2Lay,
          pickField, pickFieldLay, timeField, timeFieldPick, valueLay);
    }
    // id holds the lookup that failed. For example, it is R.id.value_lay when only the last
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
