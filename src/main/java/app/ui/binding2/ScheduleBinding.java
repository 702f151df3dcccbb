/*
 * Binds the activity_schedule screen: a LinearLayout root holding a DrawerLayout, an
 * ExpandableListView, a FrameLayout container, a NavigationView and a header view. bind finds each
 * by id in the order drawerLayout, expandableListView, fragment_container, nav_header,
 * nav_view_test, and stops at the first gap by throwing with that id's resource name. The header
 * is not kept as a view; it is wrapped in a NavHeaderBinding, so callers reach the header's
 * children through navHeader.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.zoho.platform.fsm.R;

public final class ScheduleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull public final DrawerLayout drawerLayout;

  @NonNull public final ExpandableListView expandableListView;

  @NonNull public final FrameLayout fragmentContainer;

  /**
   * Nested binding whose source is the view found under nav_header.
   */
  @NonNull public final NavHeaderBinding navHeader;

  @NonNull public final NavigationView navViewTest;

  public ScheduleBinding(@NonNull LinearLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ExpandableListView expandableListView,
      @NonNull FrameLayout fragmentContainer, @NonNull NavHeaderBinding navHeader,
      @NonNull NavigationView navViewTest) {
    this.root = rootView;
    this.drawerLayout = drawerLayout;
    this.expandableListView = expandableListView;
    this.fragmentContainer = fragmentContainer;
    this.navHeader = navHeader;
    this.navViewTest = navViewTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.expandableListView;
      ExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.nav_header;
      // Looked up as a plain View and then passed to NavHeaderBinding.bind, which builds the
      // nested binding from it.
      View navHeader = ViewBindings.findChildViewById(rootView, id);
      if (navHeader == null) {
        break missingId;
      }
      // This runs before nav_view_test is checked, so the header binding is built even when the
      // lookup below then fails. Any exception thrown here leaves bind before the NavigationView
      // is searched.
      NavHeaderBinding binding_navHeader = NavHeaderBinding.bind(navHeader);

      id = R.id.nav_view_test;
      NavigationView navViewTest = ViewBindings.findChildViewById(rootView, id);
      if (navViewTest == null) {
        break missingId;
      }

      return new ScheduleBinding((LinearLayout) rootView, drawerLayout, expandableListView,
          fragmentContainer, binding_navHeader, navViewTest);
    }
    // For example, when fragment_container is absent, this reports fragment_container, and neither
    // nav_header nor nav_view_test is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
