package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds direct references to the views of the fragment_wo_list layout so callers never look them
 * up by ID themselves. An instance is built only after every required view has been found, so no
 * field is null once construction succeeds.
 */
public final class FragmentWoListBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final LinearLayout absenceLayout;

  @o0_2
  public final LinearLayout absenceLayoutLay;

  @o0_2
  public final TextView absenceMsg;

  @o0_2
  public final ImageView arrow;

  @o0_2
  public final HorizontalScrollView calendarContainer;

  @o0_2
  public final TextView clearFilter;

  @o0_2
  public final TextView clearSort;

  @o0_2
  public final FrameLayout contentFragment;

  @o0_2
  public final LinearLayout contentFragmentLay;

  @o0_2
  public final LinearLayout countContainer;

  @o0_2
  public final FloatingActionButton createWo;

  @o0_2
  public final LinearLayout customViewFilter;

  @o0_2
  public final RelativeLayout customViewLay;

  @o0_2
  public final LinearLayout dateLay;

  @o0_2
  public final LinearLayout datesContainer;

  /**
   * Refers to the same object as rootView: bind() passes the root itself here rather than looking
   * up a child.
   */
  @o0_2
  public final LinearLayout displayLayout;

  /**
   * A nested binding for an included layout, not a plain view. Its own children are resolved by
   * ListPageEmptyLayoutBinding.bind().
   */
  @o0_2
  public final ListPageEmptyLayoutBinding emptyLay;

  @o0_2
  public final TextView filterHead;

  @o0_2
  public final RelativeLayout filterLayout;

  @o0_2
  public final LinearLayout filterLayoutLay;

  @o0_2
  public final TextView filterName;

  @o0_2
  public final FrameLayout filterSeperator;

  @o0_2
  public final LinearLayout filterlay;

  @o0_2
  public final TextView filters;

  @o0_2
  public final LinearLayout footer;

  @o0_2
  public final LinearLayout footerLay;

  @o0_2
  public final ImageButton hideCalendar;

  @o0_2
  public final ImageView holidayIcon;

  @o0_2
  public final TextView holidayName;

  @o0_2
  public final Toolbar homeToolbar;

  @o0_2
  public final LinearLayout limitLay;

  @o0_2
  public final LinearLayout limitLayLay;

  @o0_2
  public final LinearLayout listIcon;

  @o0_2
  public final ImageView listView;

  @o0_2
  public final ContentLoadingProgressBar loading;

  @o0_2
  public final ImageView mapView;

  @o0_2
  public final ImageView menu;

  @o0_2
  public final AppCompatButton next;

  @o0_2
  public final ImageButton notifications;

  @o0_2
  public final AppCompatButton prev;

  @o0_2
  public final RecyclerView rvWorkOrders;

  @o0_2
  public final LinearLayout rvWorkOrdersLay;

  @o0_2
  public final FrameLayout seperator;

  @o0_2
  public final ImageButton settings;

  @o0_2
  public final ImageButton showCalendar;

  @o0_2
  public final TextView sortFields;

  @o0_2
  public final TextView sortHead;

  @o0_2
  public final RelativeLayout sortLayout;

  @o0_2
  public final LinearLayout sortLayoutLay;

  @o0_2
  public final FrameLayout sortSeperator;

  @o0_2
  public final LinearLayout sortlay;

  @o0_2
  public final TextView today;

  @o0_2
  public final TextView todayCount;

  @o0_2
  public final View viewStatusBarSpacer;

  @o0_2
  public final LinearLayout workSequenceDetail;

  @o0_2
  public final ImageButton workSequenceDetailIcon;

  @o0_2
  public final TextView workSequenceDetailText;

  /**
   * Stores the given references without any checks. Many parameters share a type (LinearLayout,
   * TextView, ImageView), so a call with two of them swapped still compiles and silently wires the
   * wrong view to a field.
   */
  public FragmentWoListBinding(@o0_2 LinearLayout rootView,
      @o0_2 LinearLayout absenceLayout, @o0_2 LinearLayout absenceLayoutLay,
      @o0_2 TextView absenceMsg, @o0_2 ImageView arrow,
      @o0_2 HorizontalScrollView calendarContainer, @o0_2 TextView clearFilter,
      @o0_2 TextView clearSort, @o0_2 FrameLayout contentFragment,
      @o0_2 LinearLayout contentFragmentLay, @o0_2 LinearLayout countContainer,
      @o0_2 FloatingActionButton createWo, @o0_2 LinearLayout customViewFilter,
      @o0_2 RelativeLayout customViewLay, @o0_2 LinearLayout dateLay,
      @o0_2 LinearLayout datesContainer, @o0_2 LinearLayout displayLayout,
      @o0_2 ListPageEmptyLayoutBinding emptyLay, @o0_2 TextView filterHead,
      @o0_2 RelativeLayout filterLayout, @o0_2 LinearLayout filterLayoutLay,
      @o0_2 TextView filterName, @o0_2 FrameLayout filterSeperator,
      @o0_2 LinearLayout filterlay, @o0_2 TextView filters, @o0_2 LinearLayout footer,
      @o0_2 LinearLayout footerLay, @o0_2 ImageButton hideCalendar,
      @o0_2 ImageView holidayIcon, @o0_2 TextView holidayName, @o0_2 Toolbar homeToolbar,
      @o0_2 LinearLayout limitLay, @o0_2 LinearLayout limitLayLay,
      @o0_2 LinearLayout listIcon, @o0_2 ImageView listView,
      @o0_2 ContentLoadingProgressBar loading, @o0_2 ImageView mapView,
      @o0_2 ImageView menu, @o0_2 AppCompatButton next, @o0_2 ImageButton notifications,
      @o0_2 AppCompatButton prev, @o0_2 RecyclerView rvWorkOrders,
      @o0_2 LinearLayout rvWorkOrdersLay, @o0_2 FrameLayout seperator,
      @o0_2 ImageButton settings, @o0_2 ImageButton showCalendar,
      @o0_2 TextView sortFields, @o0_2 TextView sortHead, @o0_2 RelativeLayout sortLayout,
      @o0_2 LinearLayout sortLayoutLay, @o0_2 FrameLayout sortSeperator,
      @o0_2 LinearLayout sortlay, @o0_2 TextView today, @o0_2 TextView todayCount,
      @o0_2 View viewStatusBarSpacer, @o0_2 LinearLayout workSequenceDetail,
      @o0_2 ImageButton workSequenceDetailIcon, @o0_2 TextView workSequenceDetailText) {
    this.rootView = rootView;
    this.absenceLayout = absenceLayout;
    this.absenceLayoutLay = absenceLayoutLay;
    this.absenceMsg = absenceMsg;
    this.arrow = arrow;
    this.calendarContainer = calendarContainer;
    this.clearFilter = clearFilter;
    this.clearSort = clearSort;
    this.contentFragment = contentFragment;
    this.contentFragmentLay = contentFragmentLay;
    this.countContainer = countContainer;
    this.createWo = createWo;
    this.customViewFilter = customViewFilter;
    this.customViewLay = customViewLay;
    this.dateLay = dateLay;
    this.datesContainer = datesContainer;
    this.displayLayout = displayLayout;
    this.emptyLay = emptyLay;
    this.filterHead = filterHead;
    this.filterLayout = filterLayout;
    this.filterLayoutLay = filterLayoutLay;
    this.filterName = filterName;
    this.filterSeperator = filterSeperator;
    this.filterlay = filterlay;
    this.filters = filters;
    this.footer = footer;
    this.footerLay = footerLay;
    this.hideCalendar = hideCalendar;
    this.holidayIcon = holidayIcon;
    this.holidayName = holidayName;
    this.homeToolbar = homeToolbar;
    this.limitLay = limitLay;
    this.limitLayLay = limitLayLay;
    this.listIcon = listIcon;
    this.listView = listView;
    this.loading = loading;
    this.mapView = mapView;
    this.menu = menu;
    this.next = next;
    this.notifications = notifications;
    this.prev = prev;
    this.rvWorkOrders = rvWorkOrders;
    this.rvWorkOrdersLay = rvWorkOrdersLay;
    this.seperator = seperator;
    this.settings = settings;
    this.showCalendar = showCalendar;
    this.sortFields = sortFields;
    this.sortHead = sortHead;
    this.sortLayout = sortLayout;
    this.sortLayoutLay = sortLayoutLay;
    this.sortSeperator = sortSeperator;
    this.sortlay = sortlay;
    this.today = today;
    this.todayCount = todayCount;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.workSequenceDetail = workSequenceDetail;
    this.workSequenceDetailIcon = workSequenceDetailIcon;
    this.workSequenceDetailText = workSequenceDetailText;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static FragmentWoListBinding inflate(@o0_2 LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root element have no parent to
    // build LayoutParams from, so they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FragmentWoListBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. A non-null parent still
    // supplies LayoutParams for the root, but attaching is done separately below so that the
    // inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.fragment_wo_list, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static FragmentWoListBinding bind(@o0_2 View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Every failed lookup breaks out of this block, skipping the return and reaching the error
    // path below. That path reads id, so id must be assigned before each lookup. If a lookup is
    // added without first setting id, the message names the previous view instead.
    missingId: {
      id = R.id.absence_layout;
      LinearLayout absenceLayout = b_2.a(rootView, id);
      if (absenceLayout == null) {
        break missingId;
      }

      id = R.id.absence_layout_lay;
      LinearLayout absenceLayoutLay = b_2.a(rootView, id);
      if (absenceLayoutLay == null) {
        break missingId;
      }

      id = R.id.absence_msg;
      TextView absenceMsg = b_2.a(rootView, id);
      if (absenceMsg == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = b_2.a(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.calendar_container;
      HorizontalScrollView calendarContainer = b_2.a(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.clear_filter;
      TextView clearFilter = b_2.a(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.clear_sort;
      TextView clearSort = b_2.a(rootView, id);
      if (clearSort == null) {
        break missingId;
      }

      id = R.id.contentFragment;
      FrameLayout contentFragment = b_2.a(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      id = R.id.contentFragment_lay;
      LinearLayout contentFragmentLay = b_2.a(rootView, id);
      if (contentFragmentLay == null) {
        break missingId;
      }

      id = R.id.count_container;
      LinearLayout countContainer = b_2.a(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.create_wo;
      FloatingActionButton createWo = b_2.a(rootView, id);
      if (createWo == null) {
        break missingId;
      }

      id = R.id.customViewFilter;
      LinearLayout customViewFilter = b_2.a(rootView, id);
      if (customViewFilter == null) {
        break missingId;
      }

      id = R.id.custom_view_lay;
      RelativeLayout customViewLay = b_2.a(rootView, id);
      if (customViewLay == null) {
        break missingId;
      }

      id = R.id.date_lay;
      LinearLayout dateLay = b_2.a(rootView, id);
      if (dateLay == null) {
        break missingId;
      }

      id = R.id.dates_container;
      LinearLayout datesContainer = b_2.a(rootView, id);
      if (datesContainer == null) {
        break missingId;
      }

      // No lookup happens here, so this step can never take the missing-view path. The cast throws
      // ClassCastException if the root is not a LinearLayout, before any later lookup runs.
      LinearLayout displayLayout = (LinearLayout) rootView;

      // The included layout's root must itself carry the empty_lay ID. A null here is reported
      // like any other missing view.
      id = R.id.empty_lay;
      View emptyLay = b_2.a(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // If a view inside the included layout is missing, the exception comes from
      // ListPageEmptyLayoutBinding.bind() and propagates from there. This method's own error path
      // does not report it.
      ListPageEmptyLayoutBinding binding_emptyLay = ListPageEmptyLayoutBinding.bind(emptyLay);

      id = R.id.filter_head;
      TextView filterHead = b_2.a(rootView, id);
      if (filterHead == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      RelativeLayout filterLayout = b_2.a(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_layout_lay;
      LinearLayout filterLayoutLay = b_2.a(rootView, id);
      if (filterLayoutLay == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = b_2.a(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_seperator;
      FrameLayout filterSeperator = b_2.a(rootView, id);
      if (filterSeperator == null) {
        break missingId;
      }

      id = R.id.filterlay;
      LinearLayout filterlay = b_2.a(rootView, id);
      if (filterlay == null) {
        break missingId;
      }

      id = R.id.filters;
      TextView filters = b_2.a(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = b_2.a(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_lay;
      LinearLayout footerLay = b_2.a(rootView, id);
      if (footerLay == null) {
        break missingId;
      }

      id = R.id.hide_calendar;
      ImageButton hideCalendar = b_2.a(rootView, id);
      if (hideCalendar == null) {
        break missingId;
      }

      id = R.id.holiday_icon;
      ImageView holidayIcon = b_2.a(rootView, id);
      if (holidayIcon == null) {
        break missingId;
      }

      id = R.id.holiday_name;
      TextView holidayName = b_2.a(rootView, id);
      if (holidayName == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = b_2.a(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.limit_lay;
      LinearLayout limitLay = b_2.a(rootView, id);
      if (limitLay == null) {
        break missingId;
      }

      id = R.id.limit_lay_lay;
      LinearLayout limitLayLay = b_2.a(rootView, id);
      if (limitLayLay == null) {
        break missingId;
      }

      id = R.id.list_icon;
      LinearLayout listIcon = b_2.a(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.list_view;
      ImageView listView = b_2.a(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.map_view;
      ImageView mapView = b_2.a(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = b_2.a(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.next;
      AppCompatButton next = b_2.a(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.notifications;
      ImageButton notifications = b_2.a(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.prev;
      AppCompatButton prev = b_2.a(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.rv_work_orders;
      RecyclerView rvWorkOrders = b_2.a(rootView, id);
      if (rvWorkOrders == null) {
        break missingId;
      }

      id = R.id.rv_work_orders_lay;
      LinearLayout rvWorkOrdersLay = b_2.a(rootView, id);
      if (rvWorkOrdersLay == null) {
        break missingId;
      }

      id = R.id.seperator;
      FrameLayout seperator = b_2.a(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageButton settings = b_2.a(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.show_calendar;
      ImageButton showCalendar = b_2.a(rootView, id);
      if (showCalendar == null) {
        break missingId;
      }

      id = R.id.sort_fields;
      TextView sortFields = b_2.a(rootView, id);
      if (sortFields == null) {
        break missingId;
      }

      id = R.id.sort_head;
      TextView sortHead = b_2.a(rootView, id);
      if (sortHead == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      RelativeLayout sortLayout = b_2.a(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout_lay;
      LinearLayout sortLayoutLay = b_2.a(rootView, id);
      if (sortLayoutLay == null) {
        break missingId;
      }

      id = R.id.sort_seperator;
      FrameLayout sortSeperator = b_2.a(rootView, id);
      if (sortSeperator == null) {
        break missingId;
      }

      id = R.id.sortlay;
      LinearLayout sortlay = b_2.a(rootView, id);
      if (sortlay == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = b_2.a(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.today_count;
      TextView todayCount = b_2.a(rootView, id);
      if (todayCount == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.workSequenceDetail;
      LinearLayout workSequenceDetail = b_2.a(rootView, id);
      if (workSequenceDetail == null) {
        break missingId;
      }

      id = R.id.workSequenceDetailIcon;
      ImageButton workSequenceDetailIcon = b_2.a(rootView, id);
      if (workSequenceDetailIcon == null) {
        break missingId;
      }

      id = R.id.workSequenceDetailText;
      TextView workSequenceDetailText = b_2.a(rootView, id);
      if (workSequenceDetailText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, with displayLayout and
      // binding_emptyLay in their slots between datesContainer and filterHead. Because same-typed
      // arguments can be swapped without a compile error, any reordering has to be checked by
      // name.
      return new FragmentWoListBinding((LinearLayout) rootView, absenceLayout, absenceLayoutLay,
          absenceMsg, arrow, calendarContainer, clearFilter, clearSort, contentFragment,
          contentFragmentLay, countContainer, createWo, customViewFilter, customViewLay, dateLay,
          datesContainer, displayLayout, binding_emptyLay, filterHead, filterLayout, filterLayoutLay,
          filterName, filterSeperator, filterlay, filters, footer, footerLay, hideCalendar,
          holidayIcon, holidayName, homeToolbar, limitLay, limitLayLay, listIcon, listView, loading,
          mapView, menu, next, notifications, prev, rvWorkOrders, rvWorkOrdersLay, seperator,
          settings, showCalendar, sortFields, sortHead, sortLayout, sortLayoutLay, sortSeperator,
          sortlay, today, todayCount, viewStatusBarSpacer, workSequenceDetail, workSequenceDetailIcon,
          workSequenceDetailText);
    }
    // Reached only through a break, so id holds the first ID whose lookup returned null.
    // getResourceName gives the "package:type/entry" form, for example "…:id/absence_layout". It
    // throws Resources.NotFoundException if the ID is not defined in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends binding with this exception. The method never returns null or a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
