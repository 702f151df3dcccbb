/*
 * Holds typed references to one inflated custom-field row. The row is a ConstraintLayout root with
 * an icon, a name text, a separator text, a value text and a MaterialCardView found under the
 * pick-list color id. Either inflate overload creates the tree from the layout resource and hands
 * the root to bind. bind resolves the five children by id in a fixed order and builds the holder.
 * The first child it cannot find stops the search and is reported in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomFieldItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView fieldIcon;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TextView fieldSeparator;

  @NonNull
  public final TextView fieldValue;

  @NonNull
  public final MaterialCardView pickListColor;

  public CustomFieldItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fieldIcon, @NonNull TextView fieldName, @NonNull TextView fieldSeparator,
      @NonNull TextView fieldValue, @NonNull MaterialCardView pickListColor) {
    this.rootView = rootView;
    this.fieldIcon = fieldIcon;
    this.fieldName = fieldName;
    this.fieldSeparator = fieldSeparator;
    this.fieldValue = fieldValue;
    this.pickListColor = pickListColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFieldItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form; the row gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFieldItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the row root, not the parent. A true
    // flag is honoured by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_field_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFieldItemLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // Lookups run field_icon, field_name, field_separator, field_value, pick_List_color. The
      // first break leaves the block, so only the earliest missing id is ever reported even if
      // several are absent.
      id = R.id.field_icon;
      ImageView fieldIcon = ViewBindings.findChildViewById(rootView, R.id.field_icon);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, R.id.field_name);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.field_separator;
      TextView fieldSeparator = ViewBindings.findChildViewById(rootView, R.id.field_separator);
      if (fieldSeparator == null) {
        break missingId;
      }

      id = R.id.field_value;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, R.id.field_value);
      if (fieldValue == null) {
        break missingId;
      }

      id = R.id.pick_List_color;
      // The id keeps its mixed-case spelling, and the layout must declare exactly this id.
      // Otherwise the lookup returns null and bind throws naming it.
      MaterialCardView pickListColor = ViewBindings.findChildViewById(rootView, R.id.pick_List_color);
      if (pickListColor == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after every child is found, so a missing child
      // is reported ahead of a wrong root type.
      return new CustomFieldItemLayoutBinding((ConstraintLayout) rootView, fieldIcon, fieldName,
          fieldSeparator, fieldValue, pickListColor);
    }
    // getResourceName turns the failing id into its full package:type/entry name, which becomes
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
