/*
 * Holds typed references to the views of the report detail layout, so callers do not look them up
 * by id. Both inflate overloads inflate the layout resource, attach it to a parent only when
 * asked, and pass the root to bind. bind finds each required child by id and either builds the
 * holder or throws, naming the first id it could not find. All fields are final and are set once
 * by the constructor, so a holder always reflects the single view tree it was bound to.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

public final class ActivityReportDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind also stores this same object as
   * displayLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * Not filled by a child lookup: bind sets it by casting the root view, so it is the same
   * instance as rootView.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageButton menu;

  @NonNull
  public final LinearLayout noReport;

  @NonNull
  public final ImageView noReportIcon;

  @NonNull
  public final Toolbar reportToolbar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageButton sendReport;

  @NonNull
  public final TabLayout tabs;

  /**
   * Looked up under the id view, not under an id that matches this field's name.
   */
  @NonNull
  public final FrameLayout viewContainer;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Looked up under the id viewpager.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores each reference as given, without checking for null; bind checks every view before
   * calling this. The parameter view is stored in viewContainer and viewpager in viewPager.
   */
  public ActivityReportDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout detailPage, @NonNull RelativeLayout detailPageContainer,
      @NonNull LinearLayout displayLayout, @NonNull ProgressBar loading, @NonNull TextView lockMsg,
      @NonNull ImageButton menu, @NonNull LinearLayout noReport, @NonNull ImageView noReportIcon,
      @NonNull Toolbar reportToolbar, @NonNull NestedScrollView scrollView,
      @NonNull ImageButton sendReport, @NonNull TabLayout tabs,
      @NonNull FrameLayout view, @NonNull View viewStatusBarSpacer,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.loading = loading;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noReport = noReport;
    this.noReportIcon = noReportIcon;
    this.reportToolbar = reportToolbar;
    this.scrollView = scrollView;
    this.sendReport = sendReport;
    this.tabs = tabs;
    this.viewContainer = view;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewPager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies the root's layout parameters. Attaching, when wanted, is done below, so bind
    // receives the same inflated root in both cases.
    View root = inflater.inflate(R.layout.activity_report_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required children in a fixed order and stops at the first one missing, so the
   * exception reports only that id even when several views are absent.
   */
  @NonNull
  public static ActivityReportDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.detail_page;
      RelativeLayout detailPage = ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // Uses the root itself rather than a lookup, so this cast, and the one passed to the
      // constructor, fail with a ClassCastException if the root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_msg;
      TextView lockMsg = ViewBindings.findChildViewById(rootView, id);
      if (lockMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageButton menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.noReport;
      LinearLayout noReport = ViewBindings.findChildViewById(rootView, id);
      if (noReport == null) {
        break missingId;
      }

      id = R.id.noReportIcon;
      ImageView noReportIcon = ViewBindings.findChildViewById(rootView, id);
      if (noReportIcon == null) {
        break missingId;
      }

      id = R.id.report_toolbar;
      Toolbar reportToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reportToolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_report;
      ImageButton sendReport = ViewBindings.findChildViewById(rootView, id);
      if (sendReport == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view;
      FrameLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityReportDetailBinding((LinearLayout) rootView, detailPage,
          detailPageContainer, displayLayout, loading, lockMsg, menu, noReport, noReportIcon,
          reportToolbar, scrollView, sendReport, tabs, viewContainer, viewStatusBarSpacer,
          viewPager);
    }
    // Reached only through a break, so id holds the first missing id in check order. For example,
    // if both loading and menu are absent, id is R.id.loading, because the block is left before
    // menu is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
