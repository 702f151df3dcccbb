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
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.fragment_filter. Every field is non-null once built, because bind
 * checks each view before calling the constructor.
 */
public final class FilterBinding implements a_2 {
  @j.o0_2
  public final LinearLayout rootView;

  @j.o0_2
  public final AppCompatButton apply;

  @j.o0_2
  public final FrameLayout bottomDivider;

  @j.o0_2
  public final RelativeLayout bottomLay;

  @j.o0_2
  public final AppCompatButton clear;

  @j.o0_2
  public final CoordinatorLayout coordinatorLayout;

  @j.o0_2
  public final NestedScrollView details;

  @j.o0_2
  public final LinearLayout displayLayout;

  @j.o0_2
  public final Toolbar filterToolbar;

  @j.o0_2
  public final TextView hideAdvanced;

  @j.o0_2
  public final ProgressBar loading;

  @j.o0_2
  public final PicklistBottomSheetBinding picklistBottomSheet;

  @j.o0_2
  public final RelativeLayout scrollview;

  @j.o0_2
  public final TextView showAdvanced;

  @j.o0_2
  public final LinearLayout simpleFieldsLay;

  @j.o0_2
  public final RelativeLayout simpleLay;

  @j.o0_2
  public final View viewStatusBarSpacer;

  public FilterBinding(@j.o0_2 LinearLayout rootView, @j.o0_2 AppCompatButton apply,
      @j.o0_2 FrameLayout bottomDivider, @j.o0_2 RelativeLayout bottomLay,
      @j.o0_2 AppCompatButton clear, @j.o0_2 CoordinatorLayout coordinatorLayout,
      @j.o0_2 NestedScrollView details, @j.o0_2 LinearLayout displayLayout,
      @j.o0_2 Toolbar filterToolbar, @j.o0_2 TextView hideAdvanced,
      @j.o0_2 ProgressBar loading, @j.o0_2 PicklistBottomSheetBinding picklistBottomSheet,
      @j.o0_2 RelativeLayout scrollview, @j.o0_2 TextView showAdvanced,
      @j.o0_2 LinearLayout simpleFieldsLay, @j.o0_2 RelativeLayout simpleLay,
      @j.o0_2 View viewStatusBarSpacer) {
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

  @Override
  @j.o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static FilterBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static FilterBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // bind needs. parent, when given, still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static FilterBinding bind(@j.o0_2 View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that was missing.
      id = R.id.apply;
      AppCompatButton apply = b_2.a(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      FrameLayout bottomDivider = b_2.a(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      RelativeLayout bottomLay = b_2.a(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.clear;
      AppCompatButton clear = b_2.a(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = b_2.a(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.details;
      NestedScrollView details = b_2.a(rootView, id);
      if (details == null) {
        break missingId;
      }

      // displayLayout is the root itself, not a child lookup, so it and rootView are the same
      // object. The cast throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.filter_toolbar;
      Toolbar filterToolbar = b_2.a(rootView, id);
      if (filterToolbar == null) {
        break missingId;
      }

      id = R.id.hide_advanced;
      TextView hideAdvanced = b_2.a(rootView, id);
      if (hideAdvanced == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.picklist_bottom_sheet;
      View picklistBottomSheet = b_2.a(rootView, id);
      if (picklistBottomSheet == null) {
        break missingId;
      }
      // The included sheet is bound only after its root is found. Views missing inside it make
      // that nested bind throw instead of this one.
      PicklistBottomSheetBinding binding_picklistBottomSheet = PicklistBottomSheetBinding.bind(picklistBottomSheet);

      id = R.id.scrollview;
      RelativeLayout scrollview = b_2.a(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.show_advanced;
      TextView showAdvanced = b_2.a(rootView, id);
      if (showAdvanced == null) {
        break missingId;
      }

      id = R.id.simple_fields_lay;
      LinearLayout simpleFieldsLay = b_2.a(rootView, id);
      if (simpleFieldsLay == null) {
        break missingId;
      }

      id = R.id.simple_lay;
      RelativeLayout simpleLay = b_2.a(rootView, id);
      if (simpleLay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new FilterBinding((LinearLayout) rootView, apply, bottomDivider, bottomLay, clear,
          coordinatorLayout, details, displayLayout, filterToolbar, hideAdvanced, loading,
          binding_picklistBottomSheet, scrollview, showAdvanced, simpleFieldsLay, simpleLay,
          viewStatusBarSpacer);
    }
    // If id is unknown to the resources, getResourceName throws Resources.NotFoundException
    // instead of this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
