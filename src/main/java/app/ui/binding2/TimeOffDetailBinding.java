/*
 * Binds the time-off detail screen layout, holding typed references to its toolbar, tab strip,
 * pager, edit button, menu icon, lock message, and empty-state and freeze containers. Control goes
 * from either inflate overload to bind. bind resolves twelve child views in a fixed order and
 * builds the binding, or throws naming the first child that cannot be found. The root serves
 * twice, as rootView and as displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimeOffDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields rather than looking
   * up a child.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editTimeOff;

  @NonNull
  public final CoordinatorLayout freezeLay;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout noTimeOff;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar timeOffDetailPageToolbar;

  @NonNull
  public final FrameLayout view;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores the given views without checking them. The NonNull annotations are only lint hints, so
   * callers other than bind must supply non-null views themselves.
   */
  public TimeOffDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout detailPage, @NonNull RelativeLayout detailPageContainer,
      @NonNull LinearLayout displayLayout, @NonNull ImageButton editTimeOff,
      @NonNull CoordinatorLayout freezeLay, @NonNull TextView lockMsg, @NonNull ImageView menu,
      @NonNull LinearLayout noTimeOff, @NonNull TabLayout tabs, @NonNull Toolbar timeOffDetailPageToolbar,
      @NonNull FrameLayout view, @NonNull View viewStatusBarSpacer, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editTimeOff = editTimeOff;
    this.freezeLay = freezeLay;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noTimeOff = noTimeOff;
    this.tabs = tabs;
    this.timeOffDetailPageToolbar = timeOffDetailPageToolbar;
    this.view = view;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeOffDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeOffDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. With a parent it still uses that parent to create layout
    // parameters. The explicit addView below attaches only when asked, and it throws if parent is
    // null.
    View root = inflater.inflate(R.layout.activity_time_off_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeOffDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each sets id first, so a break leaves id on the first
    // missing view. For instance, a layout lacking both menu and tabs reports menu, since menu is
    // looked up earlier.
    missingId: {
      id = R.id.detail_page;
      CoordinatorLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // The root doubles as displayLayout, so no lookup or missing-ID check is done for it. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_time_off;
      ImageButton editTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (editTimeOff == null) {
        break missingId;
      }

      id = R.id.freeze_lay;
      CoordinatorLayout freezeLay = ViewBindings.findChildViewById(rootView, id);
      if (freezeLay == null) {
        break missingId;
      }

      id = R.id.lock_msg;
      TextView lockMsg = ViewBindings.findChildViewById(rootView, id);
      if (lockMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.no_time_off;
      LinearLayout noTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (noTimeOff == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.time_off_detail_page_toolbar;
      Toolbar timeOffDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (timeOffDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // findChildViewById returns a generic type. A view with this ID but of another class
      // therefore fails with ClassCastException at this assignment, not with the missing-view
      // error.
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new TimeOffDetailBinding((LinearLayout) rootView, detailPage, detailPageContainer,
          displayLayout, editTimeOff, freezeLay, lockMsg, menu, noTimeOff, tabs,
          timeOffDetailPageToolbar, view, viewStatusBarSpacer, viewpager);
    }
    // Reached only by a break. getResourceName converts the numeric ID held in id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
