/*
 * Binds the views of the records_bottom_sheet layout to typed fields. Both inflate overloads
 * create the layout and pass its root to bind, which looks up fourteen child views by id in a
 * fixed order. The binding is built only when all fourteen are found; otherwise the first missing
 * id is reported by name in a NullPointerException. The root must be a RelativeLayout, and it
 * serves both as the getRoot result and as the bottomSheet field.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Immutable holder: its final fields are set only through the private constructor that bind calls.
 */
public final class RecordsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled by casting the root itself, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView clearAll;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final ImageButton closeSheet;

  /**
   * Typed as plain View, so whatever view carries the divider id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView fieldList;

  @NonNull
  public final ProgressBar fieldLoading;

  @NonNull
  public final LinearLayout fieldSelectLayout;

  @NonNull
  public final MaterialCardView filterLayout;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView noList;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView searchByField;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final LinearLayout topLay;

  private RecordsBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull TextView clearAll,
      @NonNull ImageView clearSearch, @NonNull ImageButton closeSheet, @NonNull View divider,
      @NonNull RecyclerView fieldList, @NonNull ProgressBar fieldLoading,
      @NonNull LinearLayout fieldSelectLayout, @NonNull MaterialCardView filterLayout,
      @NonNull TextView head, @NonNull TextView noList, @NonNull TextView save,
      @NonNull TextView searchByField, @NonNull TextInputEditText searchField,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clearAll = clearAll;
    this.clearSearch = clearSearch;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.fieldList = fieldList;
    this.fieldLoading = fieldLoading;
    this.fieldSelectLayout = fieldSelectLayout;
    this.filterLayout = filterLayout;
    this.head = head;
    this.noList = noList;
    this.save = save;
    this.searchByField = searchByField;
    this.searchField = searchField;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, and the root's XML layout params are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; adding the view is left to the check
    // below, so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.records_bottom_sheet, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordsBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Any null lookup leaves this block early for the throw, with id naming the view that was not
    // found.
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child is
      // checked.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.clear_all;
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.clearSearch;
      // The lookup covers only the root's descendants; a view of a different type under this id
      // fails the unchecked cast with ClassCastException.
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fieldList;
      RecyclerView fieldList = ViewBindings.findChildViewById(rootView, id);
      if (fieldList == null) {
        break missingId;
      }

      id = R.id.field_loading;
      ProgressBar fieldLoading = ViewBindings.findChildViewById(rootView, id);
      if (fieldLoading == null) {
        break missingId;
      }

      id = R.id.fieldSelectLayout;
      LinearLayout fieldSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldSelectLayout == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      MaterialCardView filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.no_list;
      TextView noList = ViewBindings.findChildViewById(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.searchByField;
      TextView searchByField = ViewBindings.findChildViewById(rootView, id);
      if (searchByField == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded.
      return new RecordsBottomSheetBinding((RelativeLayout) rootView, bottomSheet, clearAll,
          clearSearch, closeSheet, divider, fieldList, fieldLoading, fieldSelectLayout, filterLayout,
          head, noList, save, searchByField, searchField, topLay);
    }
    // The resource name of the first failing id goes into the message. Because the order is fixed,
    // clear_all missing together with top_lay reports only clear_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
