/*
 * Holds typed references to the views of the fragment_filter layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from that layout, adds it to a parent
 * only on request, and then hands the root to bind. bind resolves each child by ID, wraps the
 * picklist bottom sheet in its own binding, and passes everything to the constructor. All fields
 * are final and are set once, so an instance always reflects the tree it was bound to.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.zoho.platform.fsm.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast from the view given to bind; displayLayout receives this same
   * object, so the two fields are aliases.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatButton apply;

  @androidx.annotation.NonNull
  public final FrameLayout bottomDivider;

  @androidx.annotation.NonNull
  public final RelativeLayout bottomLay;

  @androidx.annotation.NonNull
  public final AppCompatButton clear;

  @androidx.annotation.NonNull
  public final CoordinatorLayout coordinatorLayout;

  @androidx.annotation.NonNull
  public final NestedScrollView details;

  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  @androidx.annotation.NonNull
  public final Toolbar filterToolbar;

  @androidx.annotation.NonNull
  public final TextView hideAdvanced;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  /**
   * A nested binding rather than a plain view: bind wraps the child found under
   * picklist_bottom_sheet, so that sheet's own children are reached through this object.
   */
  @androidx.annotation.NonNull
  public final PicklistBottomSheetBinding picklistBottomSheet;

  @androidx.annotation.NonNull
  public final RelativeLayout scrollview;

  @androidx.annotation.NonNull
  public final TextView showAdvanced;

  @androidx.annotation.NonNull
  public final LinearLayout simpleFieldsLay;

  @androidx.annotation.NonNull
  public final RelativeLayout simpleLay;

  /**
   * Typed only as View, so callers get View methods here and must cast for anything more specific.
   */
  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores the references without any checks; bind is the path that makes sure each one was found
   * before calling this.
   */
  public FilterBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull AppCompatButton apply,
      @androidx.annotation.NonNull FrameLayout bottomDivider, @androidx.annotation.NonNull RelativeLayout bottomLay,
      @androidx.annotation.NonNull AppCompatButton clear, @androidx.annotation.NonNull CoordinatorLayout coordinatorLayout,
      @androidx.annotation.NonNull NestedScrollView details, @androidx.annotation.NonNull LinearLayout displayLayout,
      @androidx.annotation.NonNull Toolbar filterToolbar, @androidx.annotation.NonNull TextView hideAdvanced,
      @androidx.annotation.NonNull ProgressBar loading, @androidx.annotation.NonNull PicklistBottomSheetBinding picklistBottomSheet,
      @androidx.annotation.NonNull RelativeLayout scrollview, @androidx.annotation.NonNull TextView showAdvanced,
      @androidx.annotation.NonNull LinearLayout simpleFieldsLay, @androidx.annotation.NonNull RelativeLayout simpleLay,
      @androidx.annotation.NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.apply = apply;
    this.bottomDivider = bottomDivider;
    this.bottomLay = bottomLay;
    this.clear = clear;
    this.coordinatorLayout = coordinatorLayout;
    this.details = details;
    this.displayLayout = displayLayout;
    this.filterToolbar = filterToolbar;
    this.hideAdvanced = hideAdvanced;
    this.loading = loading;
    this.picklistBottomSheet = picklistBottomSheet;
    this.scrollview = scrollview;
    this.showAdvanced = showAdvanced;
    this.simpleFieldsLay = simpleFieldsLay;
    this.simpleLay = simpleLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Returns LinearLayout, which is narrower than the View required by ViewBinding, so callers can
   * use the root as a LinearLayout without casting.
   */
  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root comes back without layout params from
   * any parent; the caller supplies them when adding it somewhere.
   */
  @androidx.annotation.NonNull
  public static FilterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FilterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout params; addView
    // below attaches it only when attachToParent is true, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a required child is missing, the exception comes after
    // the root has already been added to parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FilterBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the ID it just
    // tried, so the code after the block knows which view to report; reaching the return inside
    // means every lookup succeeded.
    missingId: {
      id = R.id.apply;
      AppCompatButton apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      RelativeLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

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

      id = R.id.details;
      NestedScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      // No lookup here: displayLayout is the root itself, cast to LinearLayout. A root of any
      // other type fails with ClassCastException instead of the missing-view exception.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.filter_toolbar;
      Toolbar filterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (filterToolbar == null) {
        break missingId;
      }

      id = R.id.hide_advanced;
      TextView hideAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (hideAdvanced == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.picklist_bottom_sheet;
      // Found as a plain View because it is the root of another layout; the next step wraps it in
      // that layout's binding.
      View picklistBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (picklistBottomSheet == null) {
        break missingId;
      }
      // PicklistBottomSheetBinding.bind takes over here and resolves the sheet's children relative
      // to this view, not to rootView.
      PicklistBottomSheetBinding binding_picklistBottomSheet = PicklistBottomSheetBinding.bind(picklistBottomSheet);

      id = R.id.scrollview;
      RelativeLayout scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.show_advanced;
      TextView showAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (showAdvanced == null) {
        break missingId;
      }

      id = R.id.simple_fields_lay;
      LinearLayout simpleFieldsLay = ViewBindings.findChildViewById(rootView, id);
      if (simpleFieldsLay == null) {
        break missingId;
      }

      id = R.id.simple_lay;
      RelativeLayout simpleLay = ViewBindings.findChildViewById(rootView, id);
      if (simpleLay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the two AppCompatButtons and the
      // RelativeLayouts share types, so swapping any of them would still compile but bind the
      // wrong views.
      return new FilterBinding((LinearLayout) rootView, apply, bottomDivider, bottomLay, clear,
          coordinatorLayout, details, displayLayout, filterToolbar, hideAdvanced, loading,
          binding_picklistBottomSheet, scrollview, showAdvanced, simpleFieldsLay, simpleLay,
          viewStatusBarSpacer);
    }
    // getResourceName turns the int ID into package:type/entry form; for example, a missing
    // filter_toolbar gives "Missing required view with ID: <package>:id/filter_toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
