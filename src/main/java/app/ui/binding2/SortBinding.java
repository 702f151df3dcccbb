/*
 * Holds the views of the sort screen, where a field and an ascending or descending order are
 * chosen, as public final fields. inflate builds the tree from the sort layout and passes it to
 * bind. bind searches the root's descendants for each id in turn and throws on the first one
 * missing; when all are found it calls the constructor. The bottom sheet is wrapped by a nested
 * PicklistBottomSheetBinding, and displayLayout is the root itself.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

/**
 * This class binds the sort views where we can choose the sort field and order(asc,desc)
 */
public final class SortBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton apply;

  /**
   * radio button for asc selection
   */
  @NonNull
  public final RadioButton ascBtn;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final LinearLayout bottomLay;

  /**
   * Nested binding over the bottom sheet view; the views inside the sheet are found by
   * PicklistBottomSheetBinding.bind, not by the lookups here.
   */
  @NonNull
  public final PicklistBottomSheetBinding bottomSheet;

  /**
   * clear button
   */
  @NonNull
  public final AppCompatButton clear;

  /**
   * the coordinator layout
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * radio button for desc selection
   */
  @NonNull
  public final RadioButton descBtn;

  @NonNull
  public final RelativeLayout details;

  /**
   * The same object as rootView, obtained by casting the root rather than by an id search.
   */
  @NonNull
  public final LinearLayout displayLayout;

  /**
   * Field text view
   */
  @NonNull
  public final TextView fieldHead;

  @NonNull
  public final RelativeLayout fieldsLay;

  /**
   * Order text view
   */
  @NonNull
  public final TextView orderHead;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * the scroll view
   */
  @NonNull
  public final ScrollView scrollview;

  /**
   * autocomplete text for sort field selection
   */
  @NonNull
  public final AutoCompleteTextView sortField;

  /**
   * text input layout for sorting field
   */
  @NonNull
  public final TextInputLayout sortFieldLay;

  @NonNull
  public final Toolbar sortToolbar;

  /**
   * Declared as a plain View, so the lookup accepts any view type with this id.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Assigns each argument to its field with no checks; a caller that skips bind is responsible for
   * passing matching, non-null views.
   */
  public SortBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton apply,
      @NonNull RadioButton ascBtn, @NonNull FrameLayout bottomDivider,
      @NonNull LinearLayout bottomLay, @NonNull PicklistBottomSheetBinding bottomSheet,
      @NonNull AppCompatButton clear, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RadioButton descBtn, @NonNull RelativeLayout details,
      @NonNull LinearLayout displayLayout, @NonNull TextView fieldHead,
      @NonNull RelativeLayout fieldsLay, @NonNull TextView orderHead,
      @NonNull RadioGroup radioGroup, @NonNull ScrollView scrollview,
      @NonNull AutoCompleteTextView sortField, @NonNull TextInputLayout sortFieldLay,
      @NonNull Toolbar sortToolbar, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.apply = apply;
    this.ascBtn = ascBtn;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.bottomSheet = bottomSheet;
    this.clear = clear;
    this.coordinatorLayout = coordinatorLayout;
    this.descBtn = descBtn;
    this.details = details;
    this.displayLayout = displayLayout;
    this.fieldHead = fieldHead;
    this.fieldsLay = fieldsLay;
    this.orderHead = orderHead;
    this.radioGroup = radioGroup;
    this.scrollview = scrollview;
    this.sortField = sortField;
    this.sortFieldLay = sortFieldLay;
    this.sortToolbar = sortToolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation is done unattached; addView below attaches only on request and then requires
    // parent to be non-null, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id set to that view's id, and later lookups are
    // skipped; if apply and asc_btn are found but bottom_divider is not, the message names
    // bottom_divider.
    missingId: {
      id = R.id.apply;
      AppCompatButton apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.asc_btn;
      RadioButton ascBtn = ViewBindings.findChildViewById(rootView, id);
      if (ascBtn == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Runs only after the bottom sheet view is confirmed present; id remains at bottom_sheet
      // during the nested bind.
      PicklistBottomSheetBinding binding_bottomSheet = PicklistBottomSheetBinding.bind(bottomSheet);

      id = R.id.clear;
      AppCompatButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.desc_btn;
      RadioButton descBtn = ViewBindings.findChildViewById(rootView, id);
      if (descBtn == null) {
        break missingId;
      }

      id = R.id.details;
      RelativeLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // A cast of the root, not a search, and id is left unchanged, so this step never produces a
      // missing-view report.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.field_head;
      TextView fieldHead = ViewBindings.findChildViewById(rootView, id);
      if (fieldHead == null) {
        break missingId;
      }

      id = R.id.fields_lay;
      RelativeLayout fieldsLay = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLay == null) {
        break missingId;
      }

      id = R.id.order_head;
      TextView orderHead = ViewBindings.findChildViewById(rootView, id);
      if (orderHead == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.sortField;
      AutoCompleteTextView sortField = ViewBindings.findChildViewById(rootView, id);
      if (sortField == null) {
        break missingId;
      }

      id = R.id.sortFieldLay;
      TextInputLayout sortFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (sortFieldLay == null) {
        break missingId;
      }

      id = R.id.sort_toolbar;
      Toolbar sortToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sortToolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; arguments go to the constructor by position, so
      // their order must match its parameter list.
      return new SortBinding((LinearLayout) rootView, apply, ascBtn, bottomDivider, bottomLay,
          binding_bottomSheet, clear, coordinatorLayout, descBtn, details, displayLayout,
          fieldHead, fieldsLay, orderHead, radioGroup, scrollview, sortField, sortFieldLay,
          sortToolbar, viewStatusBarSpacer);
    }
    // Converts the id of the first missing view into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
