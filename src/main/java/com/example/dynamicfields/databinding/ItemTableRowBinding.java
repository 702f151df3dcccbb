/*
 * Wraps the item_table_row layout: a RelativeLayout root holding a card view, two LinearLayouts
 * for the row's fields and a view-more text. Both inflate overloads delegate to bind, which finds
 * the four children by id in a set order. bind returns a complete binding only when every child
 * exists; otherwise it throws with the name of the first missing id. The binding keeps no state
 * beyond these final references.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTableRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout tableCardView;

  @NonNull
  public final LinearLayout tableRowFields;

  @NonNull
  public final LinearLayout tableRowFieldsContainer;

  @NonNull
  public final TextView tableRowViewMore;

  @NonNull
  public static ItemTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent only shapes the layout params, and addView
    // below attaches on request. Passing attachToParent true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.item_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Private so instances come only from bind, after every view has been found.
   */
  private ItemTableRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout tableCardView, @NonNull LinearLayout tableRowFields,
      @NonNull LinearLayout tableRowFieldsContainer, @NonNull TextView tableRowViewMore) {
    this.rootView = rootView;
    this.tableCardView = tableCardView;
    this.tableRowFields = tableRowFields;
    this.tableRowFieldsContainer = tableRowFieldsContainer;
    this.tableRowViewMore = tableRowViewMore;
  }

  @NonNull
  public static ItemTableRowBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report the exact view that was
    // missing. The order is table_card_view, tableRowFields, tableRowFieldsContainer,
    // tableRowViewMore, and the first failure ends the search.
    missingId: {
      id = R.id.table_card_view;
      RelativeLayout tableCardView = ViewBindings.findChildViewById(rootView, id);
      if (tableCardView == null) {
        break missingId;
      }

      id = R.id.tableRowFields;
      LinearLayout tableRowFields = ViewBindings.findChildViewById(rootView, id);
      if (tableRowFields == null) {
        break missingId;
      }

      id = R.id.tableRowFieldsContainer;
      LinearLayout tableRowFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableRowFieldsContainer == null) {
        break missingId;
      }

      id = R.id.tableRowViewMore;
      TextView tableRowViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tableRowViewMore == null) {
        break missingId;
      }

      // tableCardView is a separate child found by id, distinct from the root even though both are
      // RelativeLayouts; the cast of the root throws ClassCastException if the layout's root is
      // another type.
      return new ItemTableRowBinding((RelativeLayout) rootView, tableCardView, tableRowFields,
          tableRowFieldsContainer, tableRowViewMore);
    }
    // Only reached via break; converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
