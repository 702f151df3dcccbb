/*
 * Holds typed references to the trip detail screen's views from the activity_trip_detail layout,
 * rooted at a LinearLayout. inflate creates the tree and passes it to bind. bind searches for
 * seventeen child ids in a fixed order and throws on the first one absent. Only when every lookup
 * succeeds does it pass all views, plus the root twice, to the constructor. The root fills both
 * root and displayLayout, so those two fields always refer to the same object in bindings that
 * bind creates.
 */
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

public final class TripDetailBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout root;

  @androidx.annotation.NonNull
  public final CoordinatorLayout detailPage;

  @androidx.annotation.NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * bind fills this with the root view cast to LinearLayout, not with a lookup. It is therefore
   * the same instance as root, and changes to one show on the other.
   */
  @androidx.annotation.NonNull
  public final LinearLayout displayLayout;

  @androidx.annotation.NonNull
  public final ImageButton editTrip;

  @androidx.annotation.NonNull
  public final LinearLayout freezeLay;

  @androidx.annotation.NonNull
  public final ProgressBar loading;

  @androidx.annotation.NonNull
  public final TextView lockMsg;

  @androidx.annotation.NonNull
  public final ImageView menu;

  @androidx.annotation.NonNull
  public final LinearLayout noTrip;

  @androidx.annotation.NonNull
  public final ImageView noTripIcon;

  @androidx.annotation.NonNull
  public final LinearLayout snapStatusBanner;

  @androidx.annotation.NonNull
  public final ImageButton snapStatusRefresh;

  @androidx.annotation.NonNull
  public final TextView snapStatusText;

  @androidx.annotation.NonNull
  public final TabLayout tabs;

  @androidx.annotation.NonNull
  public final Toolbar tripDetailPageToolbar;

  /**
   * Despite its name, this field is the FrameLayout found under the id view, not the root View.
   */
  @androidx.annotation.NonNull
  public final FrameLayout view;

  @androidx.annotation.NonNull
  public final View viewStatusBarSpacer;

  /**
   * The lifetime of every reference here is tied to the inflated tree. Holding a binding keeps the
   * whole view hierarchy reachable.
   */
  @androidx.annotation.NonNull
  public final ViewPager viewpager;

  /**
   * The constructor only stores what it is given and checks nothing. Nulls or mismatched views
   * from a direct caller pass straight into the fields. Its parameter order must match the
   * argument order in bind's return statement, since several parameters share a type. For example,
   * freezeLay, noTrip and snapStatusBanner are all LinearLayout, so a swap would still compile.
   */
  public TripDetailBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull CoordinatorLayout detailPage,
      @androidx.annotation.NonNull RelativeLayout detailPageContainer, @androidx.annotation.NonNull LinearLayout displayLayout,
      @androidx.annotation.NonNull ImageButton editTrip, @androidx.annotation.NonNull LinearLayout freezeLay, @androidx.annotation.NonNull ProgressBar loading,
      @androidx.annotation.NonNull TextView lockMsg, @androidx.annotation.NonNull ImageView menu, @androidx.annotation.NonNull LinearLayout noTrip,
      @androidx.annotation.NonNull ImageView noTripIcon, @androidx.annotation.NonNull LinearLayout snapStatusBanner,
      @androidx.annotation.NonNull ImageButton snapStatusRefresh, @androidx.annotation.NonNull TextView snapStatusText,
      @androidx.annotation.NonNull TabLayout tabs, @androidx.annotation.NonNull Toolbar tripDetailPageToolbar, @androidx.annotation.NonNull FrameLayout view,
      @androidx.annotation.NonNull View viewStatusBarSpacer, @androidx.annotation.NonNull ViewPager viewpager) {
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
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static TripDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: a null parent and false mean no layout params come from a
    // parent.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TripDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so root is always the layout's own
    // LinearLayout. Attaching is done below, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TripDetailBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // If, say, menu is absent, the break leaves id equal to R.id.menu. Any missing views after it
    // in the sequence are never checked or reported.
    missingId: {
      id = R.id.detail_page;
      CoordinatorLayout detailPage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // No id is looked up for displayLayout, so it cannot cause the missing-view exception. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_trip;
      ImageButton editTrip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editTrip == null) {
        break missingId;
      }

      id = R.id.freeze_lay;
      LinearLayout freezeLay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (freezeLay == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_msg;
      TextView lockMsg = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lockMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.no_trip;
      LinearLayout noTrip = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noTrip == null) {
        break missingId;
      }

      id = R.id.no_trip_icon;
      ImageView noTripIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (noTripIcon == null) {
        break missingId;
      }

      id = R.id.snap_status_banner;
      LinearLayout snapStatusBanner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (snapStatusBanner == null) {
        break missingId;
      }

      id = R.id.snap_status_refresh;
      ImageButton snapStatusRefresh = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (snapStatusRefresh == null) {
        break missingId;
      }

      id = R.id.snap_status_text;
      TextView snapStatusText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (snapStatusText == null) {
        break missingId;
      }

      // The TabLayout type comes from the Material Components library. A view with this id must be
      // of that class, or the assignment from the lookup fails with ClassCastException.
      id = R.id.tabs;
      TabLayout tabs = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.trip_detail_page_toolbar;
      Toolbar tripDetailPageToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tripDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // This lookup must be the last one, since the sequence only reaches it after the other
      // sixteen ids have all been found.
      id = R.id.viewpager;
      ViewPager viewpager = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast repeats the one made for displayLayout, so both fields receive the same
      // object.
      return new TripDetailBinding((LinearLayout) rootView, detailPage, detailPageContainer,
          displayLayout, editTrip, freezeLay, loading, lockMsg, menu, noTrip, noTripIcon,
          snapStatusBanner, snapStatusRefresh, snapStatusText, tabs, tripDetailPageToolbar, view,
          viewStatusBarSpacer, viewpager);
    }
    // getResourceName expands the failed id into its full resource name for the message. If the id
    // itself does not resolve, this call throws Resources.NotFoundException before the
    // NullPointerException is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
