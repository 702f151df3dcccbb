/*
 * Gives the schedule detail screen typed access to its root, eighteen descendant views found
 * directly, and four nested bindings for included sub-layouts. Both inflate overloads end in bind.
 * bind looks up every required child in a fixed order, hands each included sub-layout's view to
 * that layout's own bind, and builds the binding only when nothing is missing. The root is stored
 * twice, as root and as displayLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.contact.list.ExpandableFloatingActionButton;

public final class ScheduleDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FloatingActionButton addAttachments;

  @NonNull
  public final FloatingActionButton addNotes;

  @NonNull
  public final ExpandableFloatingActionButton addTimesheet;

  /**
   * Holds the nested binding built from the included bottom sheet's view, not the view itself. The
   * same holds for mySnackbar, offlineBottomBar and tripMapBottomSheet.
   */
  @NonNull
  public final CallContactBottomSheetBinding callBottomSheet;

  @NonNull
  public final FloatingActionButton createReport;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageView editSa;

  @NonNull
  public final ExpandableFloatingActionButton fabExpand;

  @NonNull
  public final CoordinatorLayout freezeLay;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final MySnackbarBinding mySnackbar;

  @NonNull
  public final LinearLayout noWo;

  @NonNull
  public final OfflineBottomBarBinding offlineBottomBar;

  @NonNull
  public final ImageView saLock;

  @NonNull
  public final Toolbar scheduleDetailToolbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TripMapSheetBinding tripMapBottomSheet;

  @NonNull
  public final FrameLayout view;

  /**
   * Kept as a plain View, so bind applies no cast and any view type under this id is accepted.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores the given views and nested bindings as they are, with no checks. Only bind verifies
   * that each one was found.
   */
  public ScheduleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addAttachments, @NonNull FloatingActionButton addNotes,
      @NonNull ExpandableFloatingActionButton addTimesheet,
      @NonNull CallContactBottomSheetBinding callBottomSheet, @NonNull FloatingActionButton createReport,
      @NonNull CoordinatorLayout detailPage, @NonNull RelativeLayout detailPageContainer,
      @NonNull LinearLayout displayLayout, @NonNull ImageView editSa,
      @NonNull ExpandableFloatingActionButton fabExpand, @NonNull CoordinatorLayout freezeLay,
      @NonNull TextView lockMsg, @NonNull ImageView menu, @NonNull MySnackbarBinding mySnackbar,
      @NonNull LinearLayout noWo, @NonNull OfflineBottomBarBinding offlineBottomBar,
      @NonNull ImageView saLock, @NonNull Toolbar scheduleDetailToolbar, @NonNull TabLayout tabs,
      @NonNull TripMapSheetBinding tripMapBottomSheet, @NonNull FrameLayout view,
      @NonNull View viewStatusBarSpacer, @NonNull ViewPager viewpager) {
    this.root = rootView;
    this.addAttachments = addAttachments;
    this.addNotes = addNotes;
    this.addTimesheet = addTimesheet;
    this.callBottomSheet = callBottomSheet;
    this.createReport = createReport;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editSa = editSa;
    this.fabExpand = fabExpand;
    this.freezeLay = freezeLay;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.mySnackbar = mySnackbar;
    this.noWo = noWo;
    this.offlineBottomBar = offlineBottomBar;
    this.saLock = saLock;
    this.scheduleDetailToolbar = scheduleDetailToolbar;
    this.tabs = tabs;
    this.tripMapBottomSheet = tripMapBottomSheet;
    this.view = view;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScheduleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so bind sees the same tree in
    // both cases. parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_schedule_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Twenty-two ids are checked in this block, in the order written. The first one that is
    // missing ends the block with id still set to it, and no later id is tried.
    missingId: {
      id = R.id.add_attachments;
      FloatingActionButton addAttachments = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addAttachments == null) {
        break missingId;
      }

      id = R.id.add_notes;
      FloatingActionButton addNotes = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.add_timesheet;
      ExpandableFloatingActionButton addTimesheet = (ExpandableFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addTimesheet == null) {
        break missingId;
      }

      id = R.id.call_bottom_sheet;
      // An included layout is fetched as a plain View and then wrapped by its own binding class.
      // That nested bind runs at once, before the lookups for create_report and later ids, so its
      // work happens partway through this sequence.
      View callBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (callBottomSheet == null) {
        break missingId;
      }
      CallContactBottomSheetBinding binding_callBottomSheet = CallContactBottomSheetBinding.bind(callBottomSheet);

      id = R.id.create_report;
      FloatingActionButton createReport = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (createReport == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      id = R.id.detail_page_container;
      RelativeLayout detailPageContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailPageContainer == null) {
        break missingId;
      }

      // The display layout is the root itself, so it is taken without a lookup and id keeps the
      // value from detail_page_container. A root that is not a LinearLayout throws
      // ClassCastException here, partway through the lookups, not at the end.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_sa;
      ImageView editSa = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editSa == null) {
        break missingId;
      }

      id = R.id.fabExpand;
      // The cast only checks the Java type. A view with this id of any other class throws
      // ClassCastException instead of the missing-view message.
      ExpandableFloatingActionButton fabExpand = (ExpandableFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabExpand == null) {
        break missingId;
      }

      id = R.id.freeze_lay;
      CoordinatorLayout freezeLay = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (freezeLay == null) {
        break missingId;
      }

      id = R.id.lock_msg;
      TextView lockMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockMsg == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.my_snackbar;
      View mySnackbar = ViewBindings.findChildViewById(rootView, id);
      if (mySnackbar == null) {
        break missingId;
      }
      MySnackbarBinding binding_mySnackbar = MySnackbarBinding.bind(mySnackbar);

      id = R.id.no_wo;
      LinearLayout noWo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noWo == null) {
        break missingId;
      }

      id = R.id.offline_bottom_bar;
      View offlineBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (offlineBottomBar == null) {
        break missingId;
      }
      OfflineBottomBarBinding binding_offlineBottomBar = OfflineBottomBarBinding.bind(offlineBottomBar);

      id = R.id.sa_lock;
      ImageView saLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (saLock == null) {
        break missingId;
      }

      id = R.id.schedule_detail_toolbar;
      Toolbar scheduleDetailToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (scheduleDetailToolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.trip_map_bottom_sheet;
      View tripMapBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tripMapBottomSheet == null) {
        break missingId;
      }
      TripMapSheetBinding binding_tripMapBottomSheet = TripMapSheetBinding.bind(tripMapBottomSheet);

      id = R.id.view;
      FrameLayout view = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // No cast here, so this check fails only when the id is absent.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The nested bindings, not the raw included views, are passed to the constructor, and
      // rootView fills both root and displayLayout.
      return new ScheduleDetailBinding((LinearLayout) rootView, addAttachments, addNotes,
          addTimesheet, binding_callBottomSheet, createReport, detailPage, detailPageContainer,
          displayLayout, editSa, fabExpand, freezeLay, lockMsg, menu, binding_mySnackbar, noWo,
          binding_offlineBottomBar, saLock, scheduleDetailToolbar, tabs, binding_tripMapBottomSheet,
          view, viewStatusBarSpacer, viewpager);
    }
    // For example, if call_bottom_sheet is absent, id still holds R.id.call_bottom_sheet when the
    // block ends, and the message ends with package:id/call_bottom_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
