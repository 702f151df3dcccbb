/*
 * Binds the views of the picklist_bottom_sheet layout to typed fields so callers can use them
 * without their own lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind looks up thirteen child views by id in a fixed order and builds the binding only when
 * every one is found. The first id not found is turned into its resource name and thrown in a
 * NullPointerException, so a caller gets either a fully filled binding or none. The root must be a
 * RelativeLayout, and it is stored twice: as the value of getRoot and as the bottomSheet field.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Immutable holder: every field is final and set once by the private constructor, which only bind
 * calls.
 */
public final class PicklistBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView clearAll;

  @NonNull
  public final ImageButton closeSheet;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final ListView fieldList;

  @NonNull
  public final ProgressBar fieldLoading;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView noList;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final Space recyclerSpace;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final TextInputLayout searchLay;

  @NonNull
  public final LinearLayout topLay;

  private PicklistBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull TextView clearAll,
      @NonNull ImageButton closeSheet, @NonNull FrameLayout divider, @NonNull ListView fieldList,
      @NonNull ProgressBar fieldLoading, @NonNull TextView head, @NonNull TextView noList,
      @NonNull RecyclerView recyclerList, @NonNull Space recyclerSpace, @NonNull TextView save,
      @NonNull TextInputEditText searchField, @NonNull TextInputLayout searchLay,
      @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clearAll = clearAll;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.fieldList = fieldList;
    this.fieldLoading = fieldLoading;
    this.head = head;
    this.noList = noList;
    this.recyclerList = recyclerList;
    this.recyclerSpace = recyclerSpace;
    this.save = save;
    this.searchField = searchField;
    this.searchLay = searchLay;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicklistBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not resolved against any
    // container, and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicklistBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root rather than the
    // parent, and attaching is done by hand below. Passing parent still lets the root's layout
    // params be built for that parent type.
    View root = inflater.inflate(R.layout.picklist_bottom_sheet, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicklistBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the throw below, and id still holds the id
    // that failed.
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails here with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.clear_all;
      // findChildViewById searches the root's descendants and returns null when none has this id.
      // The assignment casts unchecked, so a view of another type with this id fails with
      // ClassCastException.
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fieldList;
      ListView fieldList = ViewBindings.findChildViewById(rootView, id);
      if (fieldList == null) {
        break missingId;
      }

      id = R.id.field_loading;
      ProgressBar fieldLoading = ViewBindings.findChildViewById(rootView, id);
      if (fieldLoading == null) {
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

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.recycler_space;
      Space recyclerSpace = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSpace == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_lay;
      TextInputLayout searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new PicklistBottomSheetBinding((RelativeLayout) rootView, bottomSheet, clearAll,
          closeSheet, divider, fieldList, fieldLoading, head, noList, recyclerList, recyclerSpace,
          save, searchField, searchLay, topLay);
    }
    // Turns the numeric id into its package-qualified name ending in id/clear_all and so on.
    // Lookups run in a fixed order, so if both clear_all and save are missing, only clear_all is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
