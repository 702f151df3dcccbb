/*
 * Holds typed references to a filter screen's views under a LinearLayout root: a toolbar, a search
 * view with its row, a button with its row, a RecyclerView, a divider and a status bar spacer.
 * inflate builds the layout and passes its root to bind. bind looks up each child by id and throws
 * on the first one that is absent; otherwise it builds a binding whose fields never change.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Exposes a root view.
 */
public final class WoCvFilterBinding implements ViewBinding {
  /**
   * The same object as displayLayout, since bind uses the root view for both fields.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button customViewFilter;

  @NonNull
  public final LinearLayout customViewFilterLay;

  @NonNull
  public final LinearLayout displayLayout;

  /**
   * Typed as plain View, so any view under this id passes the cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final RecyclerView rvCustomViews;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout searchViewLay;

  @NonNull
  public final View viewStatusBarSpacer;

  public WoCvFilterBinding(@NonNull LinearLayout rootView, @NonNull Button customViewFilter,
      @NonNull LinearLayout customViewFilterLay, @NonNull LinearLayout displayLayout,
      @NonNull View divider, @NonNull Toolbar homeToolbar, @NonNull RecyclerView rvCustomViews,
      @NonNull SearchView searchView, @NonNull LinearLayout searchViewLay,
      @NonNull View viewStatusBarSpacer) {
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
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WoCvFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WoCvFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind. The parent still
    // provides layout params, and addView attaches the root only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_wo_cv_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WoCvFilterBinding bind(@NonNull View rootView) {
    // Any view that cannot be found breaks out with its id for the error below.
    int id;
    // id is set before every lookup, so a break leaves it naming the failed view. For example, it
    // holds R.id.home_toolbar if the toolbar is absent.
    missingId: {
      id = R.id.customViewFilter;
      Button customViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (customViewFilter == null) {
        break missingId;
      }

      id = R.id.customViewFilter_lay;
      LinearLayout customViewFilterLay = ViewBindings.findChildViewById(rootView, id);
      if (customViewFilterLay == null) {
        break missingId;
      }

      // The root itself, taken by cast with no lookup, so id is not changed here. A root that is
      // not a LinearLayout throws ClassCastException here rather than the missing-view error.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.rv_custom_views;
      RecyclerView rvCustomViews = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomViews == null) {
        break missingId;
      }

      id = R.id.search_view;
      // Declared as the AppCompat SearchView, so a framework android.widget.SearchView under this
      // id would fail the cast.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_view_lay;
      LinearLayout searchViewLay = ViewBindings.findChildViewById(rootView, id);
      if (searchViewLay == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // The root is passed twice, as root and as displayLayout, matching the constructor's first
      // and fourth parameters.
      return new WoCvFilterBinding((LinearLayout) rootView, customViewFilter,
          customViewFilterLay, displayLayout, divider, homeToolbar, rvCustomViews, searchView,
          searchViewLay, viewStatusBarSpacer);
    }
    // Reached only through a break. It resolves the stored id to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
