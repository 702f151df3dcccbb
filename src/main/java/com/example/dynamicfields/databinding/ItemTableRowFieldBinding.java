/*
 * Wraps the item_table_row_field layout, giving typed access to a label, a colon and a value text
 * inside a LinearLayout root. Inflation goes through bind, which resolves the three texts by id
 * and throws, naming the id, if any is missing. The resulting binding only holds final references
 * for callers to fill in.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTableRowFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tableFieldColon;

  @NonNull
  public final TextView tableFieldLabel;

  @NonNull
  public final TextView tableFieldValue;

  @NonNull
  public static ItemTableRowFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableRowFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so the parent only provides layout params; it is
    // added by hand below when attachToParent is true. A null parent with attachToParent true
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_table_row_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ItemTableRowFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tableFieldColon, @NonNull TextView tableFieldLabel,
      @NonNull TextView tableFieldValue) {
    this.rootView = rootView;
    this.tableFieldColon = tableFieldColon;
    this.tableFieldLabel = tableFieldLabel;
    this.tableFieldValue = tableFieldValue;
  }

  @NonNull
  public static ItemTableRowFieldBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so a break leaves it on the missing view; the order
    // tableFieldColon, tableFieldLabel, tableFieldValue decides which one is reported when several
    // are absent.
    missingId: {
      id = R.id.tableFieldColon;
      TextView tableFieldColon = ViewBindings.findChildViewById(rootView, id);
      if (tableFieldColon == null) {
        break missingId;
      }

      id = R.id.tableFieldLabel;
      TextView tableFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (tableFieldLabel == null) {
        break missingId;
      }

      id = R.id.tableFieldValue;
      TextView tableFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (tableFieldValue == null) {
        break missingId;
      }

      // Runs only once all three texts were found; a root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new ItemTableRowFieldBinding((LinearLayout) rootView, tableFieldColon, tableFieldLabel,
          tableFieldValue);
    }
    // Only reached via break; resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
