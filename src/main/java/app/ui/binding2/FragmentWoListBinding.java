/*
 * Holds direct references to the views of the fragment_wo_list layout so callers reach each widget
 * without their own findViewById calls. Both inflate overloads build the view tree from that
 * layout and hand its root to bind. bind finds every required child by ID, wraps the empty_lay
 * subtree in its own ListPageEmptyLayoutBinding, and passes all of them to the constructor, which
 * only stores what it receives. bind either returns a binding with every field set or throws a
 * NullPointerException naming the first ID it could not find, so no caller of bind or inflate ever
 * gets a partly filled instance.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every field is public
 * and final, set once in the constructor and never reassigned, so the references stay fixed for
 * the life of the instance.
 */
public final class FragmentWoListBinding implements ViewBinding {
  /**
   * The LinearLayout handed to bind, and the top of the tree that every other view field was found
   * in; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout absenceLayout;

  @NonNull
  public final LinearLayout absenceLayoutLay;

  @NonNull
  public final TextView absenceMsg;

  @NonNull
  public final ImageView arrow;

  /**
   * A HorizontalScrollView takes at most one direct child, so any views meant to scroll sideways
   * inside it must sit in one container beneath it.
   */
  @NonNull
  public final HorizontalScrollView calendarContainer;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final TextView clearSort;

  @NonNull
  public final FrameLayout contentFragment;

  @NonNull
  public final LinearLayout contentFragmentLay;

  @NonNull
  public final LinearLayout countContainer;

  @NonNull
  public final FloatingActionButton createWo;

  @NonNull
  public final LinearLayout customViewFilter;

  @NonNull
  public final RelativeLayout customViewLay;

  @NonNull
  public final LinearLayout dateLay;

  @NonNull
  public final LinearLayout datesContainer;

  /**
   * Refers to the same object as rootView, because bind casts the root itself into this field
   * instead of searching for it; a change made through either field shows through the other.
   */
  @NonNull
  public final LinearLayout displayLayout;

  /**
   * A nested binding for the empty_lay subtree, not a View, so that subtree's views are reached
   * through this binding's own members rather than through a view field here.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyLay;

  @NonNull
  public final TextView filterHead;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final LinearLayout filterLayoutLay;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final FrameLayout filterSeperator;

  @NonNull
  public final LinearLayout filterlay;

  @NonNull
  public final TextView filters;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout footerLay;

  @NonNull
  public final ImageButton hideCalendar;

  @NonNull
  public final ImageView holidayIcon;

  @NonNull
  public final TextView holidayName;

  /**
   * Typed as the androidx AppCompat Toolbar rather than android.widget.Toolbar, which is the type
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final LinearLayout limitLay;

  @NonNull
  public final LinearLayout limitLayLay;

  @NonNull
  public final LinearLayout listIcon;

  @NonNull
  public final ImageView listView;

  /**
   * ContentLoadingProgressBar applies a minimum delay before show() makes it visible and a minimum
   * display time before hide() takes effect, so it does not toggle visibility at once.
   */
  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final ImageView mapView;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final ImageButton notifications;

  @NonNull
  public final AppCompatButton prev;

  /**
   * A RecyclerView draws no rows until it has both a LayoutManager and an adapter; neither comes
   * from this class.
   */
  @NonNull
  public final RecyclerView rvWorkOrders;

  @NonNull
  public final LinearLayout rvWorkOrdersLay;

  @NonNull
  public final FrameLayout seperator;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final ImageButton showCalendar;

  @NonNull
  public final TextView sortFields;

  @NonNull
  public final TextView sortHead;

  @NonNull
  public final RelativeLayout sortLayout;

  @NonNull
  public final LinearLayout sortLayoutLay;

  @NonNull
  public final FrameLayout sortSeperator;

  @NonNull
  public final LinearLayout sortlay;

  @NonNull
  public final TextView today;

  @NonNull
  public final TextView todayCount;

  /**
   * Typed only as View, so it exposes no widget-specific methods, and bind accepts any view class
   * under this ID.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final LinearLayout workSequenceDetail;

  @NonNull
  public final ImageButton workSequenceDetailIcon;

  @NonNull
  public final TextView workSequenceDetailText;

  public FragmentWoListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout absenceLayout, @NonNull LinearLayout absenceLayoutLay,
      @NonNull TextView absenceMsg, @NonNull ImageView arrow,
      @NonNull HorizontalScrollView calendarContainer, @NonNull TextView clearFilter,
      @NonNull TextView clearSort, @NonNull FrameLayout contentFragment,
      @NonNull LinearLayout contentFragmentLay, @NonNull LinearLayout countContainer,
      @NonNull FloatingActionButton createWo, @NonNull LinearLayout customViewFilter,
      @NonNull RelativeLayout customViewLay, @NonNull LinearLayout dateLay,
      @NonNull LinearLayout datesContainer, @NonNull LinearLayout displayLayout,
      @NonNull ListPageEmptyLayoutBinding emptyLay, @NonNull TextView filterHead,
      @NonNull RelativeLayout filterLayout, @NonNull LinearLayout filterLayoutLay,
      @NonNull TextView filterName, @NonNull FrameLayout filterSeperator,
      @NonNull LinearLayout filterlay, @NonNull TextView filters, @NonNull LinearLayout footer,
      @NonNull LinearLayout footerLay, @NonNull ImageButton hideCalendar,
      @NonNull ImageView holidayIcon, @NonNull TextView holidayName, @NonNull Toolbar homeToolbar,
      @NonNull LinearLayout limitLay, @NonNull LinearLayout limitLayLay,
      @NonNull LinearLayout listIcon, @NonNull ImageView listView,
      @NonNull ContentLoadingProgressBar loading, @NonNull ImageView mapView,
      @NonNull ImageView menu, @NonNull AppCompatButton next, @NonNull ImageButton notifications,
      @NonNull AppCompatButton prev, @NonNull RecyclerView rvWorkOrders,
      @NonNull LinearLayout rvWorkOrdersLay, @NonNull FrameLayout seperator,
      @NonNull ImageButton settings, @NonNull ImageButton showCalendar,
      @NonNull TextView sortFields, @NonNull TextView sortHead, @NonNull RelativeLayout sortLayout,
      @NonNull LinearLayout sortLayoutLay, @NonNull FrameLayout sortSeperator,
      @NonNull LinearLayout sortlay, @NonNull TextView today, @NonNull TextView todayCount,
      @NonNull View viewStatusBarSpacer, @NonNull LinearLayout workSequenceDetail,
      @NonNull ImageButton workSequenceDetailIcon, @NonNull TextView workSequenceDetailText) {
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
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that displayLayout holds, since bind sets both from one view.
    return rootView;
  }

  @NonNull
  public static FragmentWoListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so the root's own
    // layout_width and layout_height attributes are not applied; the caller must add the returned
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. A non-null parent only supplies
    // LayoutParams for the root, and attaching is done by addView below, so root stays the
    // layout's own top view; with attachToRoot true, LayoutInflater returns the parent instead,
    // and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_wo_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true; with a null parent, addView
    // throws a NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout that lacks any required ID fails here with the
    // message built at the end of bind.
    return bind(root);
  }

  /**
   * Also accepts a root made elsewhere, such as a view already inflated from fragment_wo_list. It
   * must be a LinearLayout and must have every required ID somewhere beneath it.
   */
  @NonNull
  public static FragmentWoListBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // id is written before each lookup and still holds its value once the labeled block ends, so
    // at the throw it names the lookup that failed. break missingId skips both the remaining
    // lookups and the return. Order decides what is reported: if filter_head and footer were both
    // absent, filter_head would be named because it is checked first.
    missingId: {
      id = R.id.absence_layout;
      // findChildViewById casts its result to the assigned type without checking it, so a view
      // under this ID that is not a LinearLayout throws a ClassCastException here instead of the
      // missing-view error.
      LinearLayout absenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (absenceLayout == null) {
        break missingId;
      }

      id = R.id.absence_layout_lay;
      LinearLayout absenceLayoutLay = ViewBindings.findChildViewById(rootView, id);
      if (absenceLayoutLay == null) {
        break missingId;
      }

      id = R.id.absence_msg;
      TextView absenceMsg = ViewBindings.findChildViewById(rootView, id);
      if (absenceMsg == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.calendar_container;
      HorizontalScrollView calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.clear_filter;
      TextView clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.clear_sort;
      TextView clearSort = ViewBindings.findChildViewById(rootView, id);
      if (clearSort == null) {
        break missingId;
      }

      id = R.id.contentFragment;
      FrameLayout contentFragment = ViewBindings.findChildViewById(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      id = R.id.contentFragment_lay;
      LinearLayout contentFragmentLay = ViewBindings.findChildViewById(rootView, id);
      if (contentFragmentLay == null) {
        break missingId;
      }

      id = R.id.count_container;
      LinearLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.create_wo;
      FloatingActionButton createWo = ViewBindings.findChildViewById(rootView, id);
      if (createWo == null) {
        break missingId;
      }

      id = R.id.customViewFilter;
      LinearLayout customViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (customViewFilter == null) {
        break missingId;
      }

      id = R.id.custom_view_lay;
      RelativeLayout customViewLay = ViewBindings.findChildViewById(rootView, id);
      if (customViewLay == null) {
        break missingId;
      }

      id = R.id.date_lay;
      LinearLayout dateLay = ViewBindings.findChildViewById(rootView, id);
      if (dateLay == null) {
        break missingId;
      }

      id = R.id.dates_container;
      LinearLayout datesContainer = ViewBindings.findChildViewById(rootView, id);
      if (datesContainer == null) {
        break missingId;
      }

      // No lookup for this field: the root is cast directly, so a root that is not a LinearLayout
      // throws a ClassCastException here, but only after all the earlier lookups have passed. This
      // step has no null check, so it can never lead to the missing-ID exception at the end.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.empty_lay;
      // Fetched as a plain View because it is only passed on to the nested binding and never
      // stored in a field of this class.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // Hands the subtree to ListPageEmptyLayoutBinding.bind to resolve its own children; the
      // lookups below run only after that call returns.
      ListPageEmptyLayoutBinding binding_emptyLay = ListPageEmptyLayoutBinding.bind(emptyLay);

      id = R.id.filter_head;
      TextView filterHead = ViewBindings.findChildViewById(rootView, id);
      if (filterHead == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_layout_lay;
      LinearLayout filterLayoutLay = ViewBindings.findChildViewById(rootView, id);
      if (filterLayoutLay == null) {
        break missingId;
      }

      id = R.id.filter_name;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.filter_seperator;
      FrameLayout filterSeperator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeperator == null) {
        break missingId;
      }

      id = R.id.filterlay;
      LinearLayout filterlay = ViewBindings.findChildViewById(rootView, id);
      if (filterlay == null) {
        break missingId;
      }

      id = R.id.filters;
      TextView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_lay;
      LinearLayout footerLay = ViewBindings.findChildViewById(rootView, id);
      if (footerLay == null) {
        break missingId;
      }

      id = R.id.hide_calendar;
      ImageButton hideCalendar = ViewBindings.findChildViewById(rootView, id);
      if (hideCalendar == null) {
        break missingId;
      }

      id = R.id.holiday_icon;
      ImageView holidayIcon = ViewBindings.findChildViewById(rootView, id);
      if (holidayIcon == null) {
        break missingId;
      }

      id = R.id.holiday_name;
      TextView holidayName = ViewBindings.findChildViewById(rootView, id);
      if (holidayName == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.limit_lay;
      LinearLayout limitLay = ViewBindings.findChildViewById(rootView, id);
      if (limitLay == null) {
        break missingId;
      }

      id = R.id.limit_lay_lay;
      LinearLayout limitLayLay = ViewBindings.findChildViewById(rootView, id);
      if (limitLayLay == null) {
        break missingId;
      }

      id = R.id.list_icon;
      LinearLayout listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.list_view;
      ImageView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.map_view;
      ImageView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.next;
      AppCompatButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.notifications;
      ImageButton notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.prev;
      AppCompatButton prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.rv_work_orders;
      RecyclerView rvWorkOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkOrders == null) {
        break missingId;
      }

      id = R.id.rv_work_orders_lay;
      LinearLayout rvWorkOrdersLay = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkOrdersLay == null) {
        break missingId;
      }

      id = R.id.seperator;
      FrameLayout seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.show_calendar;
      ImageButton showCalendar = ViewBindings.findChildViewById(rootView, id);
      if (showCalendar == null) {
        break missingId;
      }

      id = R.id.sort_fields;
      TextView sortFields = ViewBindings.findChildViewById(rootView, id);
      if (sortFields == null) {
        break missingId;
      }

      id = R.id.sort_head;
      TextView sortHead = ViewBindings.findChildViewById(rootView, id);
      if (sortHead == null) {
        break missingId;
      }

      id = R.id.sort_layout;
      RelativeLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_layout_lay;
      LinearLayout sortLayoutLay = ViewBindings.findChildViewById(rootView, id);
      if (sortLayoutLay == null) {
        break missingId;
      }

      id = R.id.sort_seperator;
      FrameLayout sortSeperator = ViewBindings.findChildViewById(rootView, id);
      if (sortSeperator == null) {
        break missingId;
      }

      id = R.id.sortlay;
      LinearLayout sortlay = ViewBindings.findChildViewById(rootView, id);
      if (sortlay == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.today_count;
      TextView todayCount = ViewBindings.findChildViewById(rootView, id);
      if (todayCount == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.workSequenceDetail;
      LinearLayout workSequenceDetail = ViewBindings.findChildViewById(rootView, id);
      if (workSequenceDetail == null) {
        break missingId;
      }

      id = R.id.workSequenceDetailIcon;
      ImageButton workSequenceDetailIcon = ViewBindings.findChildViewById(rootView, id);
      if (workSequenceDetailIcon == null) {
        break missingId;
      }

      // The last lookup; when it succeeds, every required view has been found and control reaches
      // the return instead of the throw.
      id = R.id.workSequenceDetailText;
      TextView workSequenceDetailText = ViewBindings.findChildViewById(rootView, id);
      if (workSequenceDetailText == null) {
        break missingId;
      }

      // This second cast of rootView repeats the one into displayLayout, so it cannot fail at this
      // point. The arguments follow the constructor's parameter order exactly, with
      // binding_emptyLay in the slot for emptyLay.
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
    // Reached only through a break. getResourceName returns the package:type/entry form, so a
    // missing absence_msg gives a message ending in ":id/absence_msg" after the app's package
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind and of both inflate overloads get this NullPointerException whenever the
    // layout lacks an ID this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
