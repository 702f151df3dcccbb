/*
 * Holds typed references to the views of the request detail screen, so callers can reach each
 * widget without repeated lookups. The inflate overloads build the tree from
 * R.layout.activity_request_detail and hand its root to bind. bind finds every required child by
 * ID, wraps the nested call-contact sheet in its own binding, and passes all references to the
 * constructor. Each field is final and set once, so a binding stays tied to the tree it was bound
 * to and must be rebuilt if that tree is replaced.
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

public final class ActivityRequestDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; when built through bind it is the same object as
   * displayLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addAttachments;

  @NonNull
  public final FloatingActionButton addNotes;

  /**
   * A nested binding rather than a view: the sheet's own children are resolved by
   * CallContactBottomSheetBinding.bind, so a view missing inside the sheet fails there, not here.
   */
  @NonNull
  public final CallContactBottomSheetBinding callBottomSheet;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * Not looked up by ID; bind fills it with the root itself, so it and rootView refer to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editRequest;

  @NonNull
  public final CoordinatorLayout freezeLay;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout noRequest;

  @NonNull
  public final Toolbar requestDetailPageToolbar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout view;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  public ActivityRequestDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addAttachments, @NonNull FloatingActionButton addNotes,
      @NonNull CallContactBottomSheetBinding callBottomSheet,
      @NonNull CoordinatorLayout detailPage, @NonNull RelativeLayout detailPageContainer,
      @NonNull LinearLayout displayLayout, @NonNull ImageButton editRequest,
      @NonNull CoordinatorLayout freezeLay, @NonNull TextView lockMsg, @NonNull ImageView menu,
      @NonNull LinearLayout noRequest, @NonNull Toolbar requestDetailPageToolbar,
      @NonNull TabLayout tabs, @NonNull FrameLayout view, @NonNull View viewStatusBarSpacer,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addAttachments = addAttachments;
    this.addNotes = addNotes;
    this.callBottomSheet = callBottomSheet;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editRequest = editRequest;
    this.freezeLay = freezeLay;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noRequest = noRequest;
    this.requestDetailPageToolbar = requestDetailPageToolbar;
    this.tabs = tabs;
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
  public static ActivityRequestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // left to the next step, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_request_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the exception below. Because id is
    // set before each search, it holds the ID tried last, so the message names the first missing
    // view. For example, if add_attachments is found but add_notes is not, the break happens with
    // id set to add_notes and no later view is searched.
    missingId: {
      id = R.id.add_attachments;
      FloatingActionButton addAttachments = ViewBindings.findChildViewById(rootView, id);
      if (addAttachments == null) {
        break missingId;
      }

      id = R.id.add_notes;
      FloatingActionButton addNotes = ViewBindings.findChildViewById(rootView, id);
      if (addNotes == null) {
        break missingId;
      }

      id = R.id.call_bottom_sheet;
      View callBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (callBottomSheet == null) {
        break missingId;
      }
      // Binding the sheet at once means a fault inside it surfaces here, before the remaining
      // lookups run.
      CallContactBottomSheetBinding binding_callBottomSheet = CallContactBottomSheetBinding.bind(callBottomSheet);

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

      // The root itself serves as displayLayout; this cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_request;
      ImageButton editRequest = ViewBindings.findChildViewById(rootView, id);
      if (editRequest == null) {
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

      id = R.id.no_request;
      LinearLayout noRequest = ViewBindings.findChildViewById(rootView, id);
      if (noRequest == null) {
        break missingId;
      }

      id = R.id.request_detail_page_toolbar;
      Toolbar requestDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (requestDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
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
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all fifteen ID lookups succeed; the root is cast again for the rootView
      // parameter.
      return new ActivityRequestDetailBinding((LinearLayout) rootView, addAttachments, addNotes,
          binding_callBottomSheet, detailPage, detailPageContainer, displayLayout, editRequest,
          freezeLay, lockMsg, menu, noRequest, requestDetailPageToolbar, tabs, view,
          viewStatusBarSpacer, viewpager);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the error is
    // readable; it is raised as a NullPointerException to match the fields' non-null contract.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
