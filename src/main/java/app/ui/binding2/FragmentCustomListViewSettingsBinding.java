package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of fragment_custom_list_view_settings. displayLayout is the root view itself
 * rather than a child found by id.
 */
public final class FragmentCustomListViewSettingsBinding implements a_2 {
  @o0_2
  public final LinearLayout root;

  @o0_2
  public final TextView createCustomView;

  @o0_2
  public final LinearLayout createCustomViewLay;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final FrameLayout divider;

  @o0_2
  public final RecyclerView recyclerViewThemes;

  @o0_2
  public final TextView save;

  @o0_2
  public final NestedScrollView scrollview;

  @o0_2
  public final Toolbar toolbar;

  @o0_2
  public final View viewStatusBarSpacer;

  public FragmentCustomListViewSettingsBinding(@o0_2 LinearLayout root,
      @o0_2 TextView createCustomView, @o0_2 LinearLayout createCustomViewLay,
      @o0_2 LinearLayout displayLayout, @o0_2 FrameLayout divider,
      @o0_2 RecyclerView recyclerViewThemes, @o0_2 TextView save,
      @o0_2 NestedScrollView scrollview, @o0_2 Toolbar toolbar,
      @o0_2 View viewStatusBarSpacer) {
    this.root = root;
    this.createCustomView = createCustomView;
    this.createCustomViewLay = createCustomViewLay;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.recyclerViewThemes = recyclerViewThemes;
    this.save = save;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return root;
  }

  @o0_2
  public static FragmentCustomListViewSettingsBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FragmentCustomListViewSettingsBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root comes back rather than parent. Any attaching happens
    // afterwards, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_custom_list_view_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FragmentCustomListViewSettingsBinding bind(@o0_2 View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookup order decides which view is named when several are missing. create_custom_view is
      // checked first.
      id = R.id.create_custom_view;
      TextView createCustomView = b_2.a(rootView, id);
      if (createCustomView == null) {
        break missingId;
      }

      id = R.id.create_custom_view_lay;
      LinearLayout createCustomViewLay = b_2.a(rootView, id);
      if (createCustomViewLay == null) {
        break missingId;
      }

      // displayLayout needs no lookup since it is the root, so it never triggers the missing-view
      // error. A root that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_view_themes;
      RecyclerView recyclerViewThemes = b_2.a(rootView, id);
      if (recyclerViewThemes == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = b_2.a(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = b_2.a(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // root and displayLayout receive the same object, so changes made through either field
      // affect the same view.
      return new FragmentCustomListViewSettingsBinding((LinearLayout) rootView, createCustomView,
          createCustomViewLay, displayLayout, divider, recyclerViewThemes, save, scrollview, toolbar,
          viewStatusBarSpacer);
    }
    // id holds the failed lookup, for example R.id.view_status_bar_spacer when only the last
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
