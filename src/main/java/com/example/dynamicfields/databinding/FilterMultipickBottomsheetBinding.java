/*
 * Binds the views of the filter_multipick_bottomsheet layout to typed fields so callers can reach
 * them without repeated lookups. Both inflate overloads lead into bind. bind finds each required
 * child by id, casts it to its expected widget type and passes them all to the private
 * constructor. If a child is missing, construction stops with an exception naming its id. The
 * object only holds references, so its fields point into whichever view hierarchy was bound.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dynamicfields.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This class contains all bindings to different views from xml layout
 */
public final class FilterMultipickBottomsheetBinding implements ViewBinding {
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
  public final RecyclerView fieldListRecycler;

  @NonNull
  public final ProgressBar fieldLoading;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView noList;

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

  /**
   * Private, so an instance can only come from bind or from the inflate overloads that call it; it
   * relies on bind having already checked every argument for null.
   */
  private FilterMultipickBottomsheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull TextView clearAll,
      @NonNull ImageButton closeSheet, @NonNull FrameLayout divider,
      @NonNull RecyclerView fieldListRecycler, @NonNull ProgressBar fieldLoading,
      @NonNull TextView head, @NonNull TextView noList, @NonNull Space recyclerSpace,
      @NonNull TextView save, @NonNull TextInputEditText searchField,
      @NonNull TextInputLayout searchLay, @NonNull LinearLayout topLay) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clearAll = clearAll;
    this.closeSheet = closeSheet;
    this.divider = divider;
    this.fieldListRecycler = fieldListRecycler;
    this.fieldLoading = fieldLoading;
    this.head = head;
    this.noList = noList;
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

  /**
   * With no parent, the root is inflated detached and has no parent to resolve its layout params
   * against, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FilterMultipickBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterMultipickBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, while the parent is still passed so the root's
    // layout params are built for it; the view is then added by hand below. If attachToParent is
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.filter_multipick_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child in a fixed order and sets id before each lookup, so when a
   * lookup returns null the break leaves id naming that view. Example: if both clear_all and
   * close_sheet are absent, the lookups stop at clear_all and only clear_all is named in the
   * exception.
   */
  @NonNull
  public static FilterMultipickBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as bottomSheet, with no id lookup; if the root is not a
      // RelativeLayout, this cast throws ClassCastException before any child is checked.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.clear_all;
      TextView clearAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.close_sheet;
      ImageButton closeSheet = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fieldListRecycler;
      RecyclerView fieldListRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (fieldListRecycler == null) {
        break missingId;
      }

      id = R.id.field_loading;
      ProgressBar fieldLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (fieldLoading == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.no_list;
      TextView noList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.recycler_space;
      Space recyclerSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (recyclerSpace == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.search_field;
      // Each cast assumes the layout declares that widget type under the id; a view of a different
      // type fails with ClassCastException rather than the missing-view exception.
      TextInputEditText searchField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_lay;
      TextInputLayout searchLay = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      return new FilterMultipickBottomsheetBinding((RelativeLayout) rootView, bottomSheet, clearAll,
          closeSheet, divider, fieldListRecycler, fieldLoading, head, noList, recyclerSpace, save,
          searchField, searchLay, topLay);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
