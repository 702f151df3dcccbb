package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Exposes a root view.
 */
public final class WoCvFilterBinding implements a_2 {
  @o0_2
  public final LinearLayout root;

  @o0_2
  public final Button customViewFilter;

  @o0_2
  public final LinearLayout customViewFilterLay;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final View divider;

  @o0_2
  public final Toolbar homeToolbar;

  @o0_2
  public final RecyclerView rvCustomViews;

  @o0_2
  public final SearchView searchView;

  @o0_2
  public final LinearLayout searchViewLay;

  @o0_2
  public final View viewStatusBarSpacer;

  public WoCvFilterBinding(@o0_2 LinearLayout rootView, @o0_2 Button customViewFilter,
      @o0_2 LinearLayout customViewFilterLay, @o0_2 LinearLayout displayLayout,
      @o0_2 View divider, @o0_2 Toolbar homeToolbar, @o0_2 RecyclerView rvCustomViews,
      @o0_2 SearchView searchView, @o0_2 LinearLayout searchViewLay,
      @o0_2 View viewStatusBarSpacer) {
    this.root = rootView;
    this.customViewFilter = customViewFilter;
    this.customViewFilterLay = customViewFilterLay;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.homeToolbar = homeToolbar;
    this.rvCustomViews = rvCustomViews;
    this.searchView = searchView;
    this.searchViewLay = searchViewLay;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return root;
  }

  @o0_2
  public static WoCvFilterBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static WoCvFilterBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind() receives the layout's root. A non-null parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_wo_cv_filter, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static WoCvFilterBinding bind(@o0_2 View rootView) {
    // Any view that cannot be found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.customViewFilter;
      // Each lookup assigns into a typed local, so a view of the wrong type under an id fails with
      // ClassCastException instead of the missing-view error.
      Button customViewFilter = b_2.a(rootView, id);
      if (customViewFilter == null) {
        break missingId;
      }

      id = R.id.customViewFilter_lay;
      LinearLayout customViewFilterLay = b_2.a(rootView, id);
      if (customViewFilterLay == null) {
        break missingId;
      }

      // displayLayout is the root itself, so it and root are one view. The cast runs before the
      // remaining lookups, so a root that is not a LinearLayout throws ClassCastException even
      // when later ids are missing.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      // Looked up as a plain View, so any view type under this id is accepted.
      View divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = b_2.a(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.rv_custom_views;
      RecyclerView rvCustomViews = b_2.a(rootView, id);
      if (rvCustomViews == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = b_2.a(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_view_lay;
      LinearLayout searchViewLay = b_2.a(rootView, id);
      if (searchViewLay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // root and displayLayout are passed separately but are the same object.
      return new WoCvFilterBinding((LinearLayout) rootView, customViewFilter,
          customViewFilterLay, displayLayout, divider, homeToolbar, rvCustomViews, searchView,
          searchViewLay, viewStatusBarSpacer);
    }
    // Only the first missing id in lookup order is named in the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
