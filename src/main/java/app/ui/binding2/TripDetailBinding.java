package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

/**
 * Holds the views of activity_trip_detail. When built through bind, every field is non-null,
 * because bind throws as soon as any lookup comes back null.
 */
public final class TripDetailBinding implements kc.a_2 {
  @j.o0_2
  public final LinearLayout root;

  @j.o0_2
  public final CoordinatorLayout detailPage;

  @j.o0_2
  public final RelativeLayout detailPageContainer;

  @j.o0_2
  public final LinearLayout displayLayout;

  @j.o0_2
  public final ImageButton editTrip;

  @j.o0_2
  public final LinearLayout freezeLay;

  @j.o0_2
  public final ProgressBar loading;

  @j.o0_2
  public final TextView lockMsg;

  @j.o0_2
  public final ImageView menu;

  @j.o0_2
  public final LinearLayout noTrip;

  @j.o0_2
  public final ImageView noTripIcon;

  @j.o0_2
  public final LinearLayout snapStatusBanner;

  @j.o0_2
  public final ImageButton snapStatusRefresh;

  @j.o0_2
  public final TextView snapStatusText;

  @j.o0_2
  public final TabLayout tabs;

  @j.o0_2
  public final Toolbar tripDetailPageToolbar;

  @j.o0_2
  public final FrameLayout view;

  @j.o0_2
  public final View viewStatusBarSpacer;

  @j.o0_2
  public final ViewPager viewpager;

  /**
   * Stores the views as given, with no null checks. Only bind enforces that they exist.
   */
  public TripDetailBinding(@j.o0_2 LinearLayout rootView, @j.o0_2 CoordinatorLayout detailPage,
      @j.o0_2 RelativeLayout detailPageContainer, @j.o0_2 LinearLayout displayLayout,
      @j.o0_2 ImageButton editTrip, @j.o0_2 LinearLayout freezeLay, @j.o0_2 ProgressBar loading,
      @j.o0_2 TextView lockMsg, @j.o0_2 ImageView menu, @j.o0_2 LinearLayout noTrip,
      @j.o0_2 ImageView noTripIcon, @j.o0_2 LinearLayout snapStatusBanner,
      @j.o0_2 ImageButton snapStatusRefresh, @j.o0_2 TextView snapStatusText,
      @j.o0_2 TabLayout tabs, @j.o0_2 Toolbar tripDetailPageToolbar, @j.o0_2 FrameLayout view,
      @j.o0_2 View viewStatusBarSpacer, @j.o0_2 ViewPager viewpager) {
    this.root = rootView;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editTrip = editTrip;
    this.freezeLay = freezeLay;
    this.loading = loading;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noTrip = noTrip;
    this.noTripIcon = noTripIcon;
    this.snapStatusBanner = snapStatusBanner;
    this.snapStatusRefresh = snapStatusRefresh;
    this.snapStatusText = snapStatusText;
    this.tabs = tabs;
    this.tripDetailPageToolbar = tripDetailPageToolbar;
    this.view = view;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @j.o0_2
  public LinearLayout getRoot() {
    return root;
  }

  @j.o0_2
  public static TripDetailBinding inflate(@j.o0_2 LayoutInflater inflater) {
    // With no parent, layout params declared on the XML root element are not applied.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static TripDetailBinding inflate(@j.o0_2 LayoutInflater inflater,
      @j.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root instead of the parent. Passing the
    // parent still lets the root's layout params be resolved against it.
    View root = inflater.inflate(R.layout.activity_trip_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first null stops the rest. If several views are missing,
   * only the earliest one is named in the exception.
   */
  @j.o0_2
  public static TripDetailBinding bind(@j.o0_2 View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.detail_page;
      CoordinatorLayout detailPage = kc.b_2.a(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = kc.b_2.a(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // displayLayout is not looked up by id. It is the root view itself, so displayLayout and
      // root refer to the same LinearLayout. A root of another type fails here with
      // ClassCastException, not the missing-view exception.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_trip;
      ImageButton editTrip = kc.b_2.a(rootView, id);
      if (editTrip == null) {
        break missingId;
      }

      id = R.id.freeze_lay;
      LinearLayout freezeLay = kc.b_2.a(rootView, id);
      if (freezeLay == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = kc.b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_msg;
      TextView lockMsg = kc.b_2.a(rootView, id);
      if (lockMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = kc.b_2.a(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.no_trip;
      LinearLayout noTrip = kc.b_2.a(rootView, id);
      if (noTrip == null) {
        break missingId;
      }

      id = R.id.no_trip_icon;
      ImageView noTripIcon = kc.b_2.a(rootView, id);
      if (noTripIcon == null) {
        break missingId;
      }

      id = R.id.snap_status_banner;
      LinearLayout snapStatusBanner = kc.b_2.a(rootView, id);
      if (snapStatusBanner == null) {
        break missingId;
      }

      id = R.id.snap_status_refresh;
      ImageButton snapStatusRefresh = kc.b_2.a(rootView, id);
      if (snapStatusRefresh == null) {
        break missingId;
      }

      id = R.id.snap_status_text;
      TextView snapStatusText = kc.b_2.a(rootView, id);
      if (snapStatusText == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = kc.b_2.a(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.trip_detail_page_toolbar;
      Toolbar tripDetailPageToolbar = kc.b_2.a(rootView, id);
      if (tripDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout view = kc.b_2.a(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = kc.b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = kc.b_2.a(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new TripDetailBinding((LinearLayout) rootView, detailPage, detailPageContainer,
          displayLayout, editTrip, freezeLay, loading, lockMsg, menu, noTrip, noTripIcon,
          snapStatusBanner, snapStatusRefresh, snapStatusText, tabs, tripDetailPageToolbar, view,
          viewStatusBarSpacer, viewpager);
    }
    // id still holds the last id tried, which is the one whose lookup came back null.
    // getResourceName turns it into a "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
