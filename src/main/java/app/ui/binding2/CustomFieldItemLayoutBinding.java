package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds one custom field row: icon, name, separator, value and a pick list colour card, all
 * required.
 */
public final class CustomFieldItemLayoutBinding implements a_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final ImageView fieldIcon;

  @o0_2
  public final TextView fieldName;

  @o0_2
  public final TextView fieldSeparator;

  @o0_2
  public final TextView fieldValue;

  @o0_2
  public final MaterialCardView pickListColor;

  public CustomFieldItemLayoutBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 ImageView fieldIcon, @o0_2 TextView fieldName, @o0_2 TextView fieldSeparator,
      @o0_2 TextView fieldValue, @o0_2 MaterialCardView pickListColor) {
    this.rootView = rootView;
    this.fieldIcon = fieldIcon;
    this.fieldName = fieldName;
    this.fieldSeparator = fieldSeparator;
    this.fieldValue = fieldValue;
    this.pickListColor = pickListColor;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static CustomFieldItemLayoutBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static CustomFieldItemLayoutBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps layout params from parent and leaves the add to the
    // check below.
    View root = inflater.inflate(R.layout.custom_field_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static CustomFieldItemLayoutBinding bind(@o0_2 View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // Views are checked in this order. If field_icon and field_value are both missing, the error
      // names field_icon only.
      id = R.id.field_icon;
      ImageView fieldIcon = b_2.a(rootView, R.id.field_icon);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = b_2.a(rootView, R.id.field_name);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.field_separator;
      TextView fieldSeparator = b_2.a(rootView, R.id.field_separator);
      if (fieldSeparator == null) {
        break missingId;
      }

      id = R.id.field_value;
      TextView fieldValue = b_2.a(rootView, R.id.field_value);
      if (fieldValue == null) {
        break missingId;
      }

      // This id keeps its mixed case. Resource ids are case-sensitive, so it must match the layout
      // exactly.
      id = R.id.pick_List_color;
      MaterialCardView pickListColor = b_2.a(rootView, R.id.pick_List_color);
      if (pickListColor == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new CustomFieldItemLayoutBinding((ConstraintLayout) rootView, fieldIcon, fieldName,
          fieldSeparator, fieldValue, pickListColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
