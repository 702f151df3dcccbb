/*
 * Binds the fragment_custom_list_view_settings layout: a LinearLayout root holding a toolbar, a
 * status-bar spacer View, a NestedScrollView, a RecyclerView, a FrameLayout divider, two TextViews
 * and a LinearLayout. inflate creates the tree and hands it to bind. bind finds eight children by
 * id, takes the root itself as displayLayout, and either returns one immutable binding or throws a
 * NullPointerException naming the first absent id.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCustomListViewSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView createCustomView;

  @NonNull
  public final LinearLayout createCustomViewLay;

  /**
   * Same object as root; bind assigns it from rootView instead of searching for it.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final RecyclerView recyclerViewThemes;

  @NonNull
  public final TextView save;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as plain View, so any view class under view_status_bar_spacer satisfies the lookup.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * When built through bind, root and displayLayout both receive rootView, so they refer to the
   * same LinearLayout.
   */
  public FragmentCustomListViewSettingsBinding(@NonNull LinearLayout root,
      @NonNull TextView createCustomView, @NonNull LinearLayout createCustomViewLay,
      @NonNull LinearLayout displayLayout, @NonNull FrameLayout divider,
      @NonNull RecyclerView recyclerViewThemes, @NonNull TextView save,
      @NonNull NestedScrollView scrollview, @NonNull Toolbar toolbar,
      @NonNull View viewStatusBarSpacer) {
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
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCustomListViewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomListViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout root even when parent is given,
    // which is the view bind expects; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_custom_list_view_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomListViewSettingsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.create_custom_view;
      TextView createCustomView = ViewBindings.findChildViewById(rootView, id);
      if (createCustomView == null) {
        break missingId;
      }

      id = R.id.create_custom_view_lay;
      LinearLayout createCustomViewLay = ViewBindings.findChildViewById(rootView, id);
      if (createCustomViewLay == null) {
        break missingId;
      }

      // This cast runs after two lookups have succeeded; a root that is not a LinearLayout throws
      // ClassCastException here, so divider and the later ids are never checked.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_view_themes;
      RecyclerView recyclerViewThemes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThemes == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The import is the androidx appcompat Toolbar; a platform android.widget.Toolbar under this
      // id would fail the assignment cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Arguments follow the constructor order, and rootView goes in twice: cast as root and again
      // as displayLayout.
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
