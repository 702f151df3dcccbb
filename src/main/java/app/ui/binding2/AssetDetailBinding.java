/*
 * Holds typed references to the views of the asset detail layout, so callers reach them without
 * repeated lookups. The two inflate methods build the view tree from the layout resource and hand
 * its root to bind. bind finds each required child by id, wraps the included bottom sheet in its
 * own binding, and passes everything to the constructor. bind can also be called directly on a
 * tree that is already inflated. It throws as soon as one required child is absent, so a returned
 * binding has every field set.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AssetDetailBinding implements ViewBinding {
  /**
   * Top of the bound tree. getRoot returns it, and the same object is also stored in
   * displayLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addAddress;

  @NonNull
  public final FloatingActionButton addAttachments;

  @NonNull
  public final FloatingActionButton addNotes;

  @NonNull
  public final Toolbar assetDetailPageToolbar;

  /**
   * Not a plain view but the included bottom sheet, which bind has already wrapped in its own
   * binding type.
   */
  @NonNull
  public final CallContactBottomSheetBinding callBottomSheet;

  @NonNull
  public final CoordinatorLayout detailPage;

  @NonNull
  public final RelativeLayout detailPageContainer;

  /**
   * Same object as rootView, because bind takes the root itself for this field instead of
   * searching for it.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageButton editAsset;

  @NonNull
  public final CoordinatorLayout freezeLay;

  @NonNull
  public final TextView lockMsg;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final LinearLayout noAsset;

  @NonNull
  public final ImageView noAssetIcon;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout view;

  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores the references as given, with no checks; bind is the path that makes sure each one is
   * non-null.
   */
  public AssetDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addAddress, @NonNull FloatingActionButton addAttachments,
      @NonNull FloatingActionButton addNotes, @NonNull Toolbar assetDetailPageToolbar,
      @NonNull CallContactBottomSheetBinding callBottomSheet, @NonNull CoordinatorLayout detailPage,
      @NonNull RelativeLayout detailPageContainer, @NonNull LinearLayout displayLayout,
      @NonNull ImageButton editAsset, @NonNull CoordinatorLayout freezeLay,
      @NonNull TextView lockMsg, @NonNull ImageView menu, @NonNull LinearLayout noAsset,
      @NonNull ImageView noAssetIcon, @NonNull TabLayout tabs, @NonNull FrameLayout view,
      @NonNull View viewStatusBarSpacer, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.addAddress = addAddress;
    this.addAttachments = addAttachments;
    this.addNotes = addNotes;
    this.assetDetailPageToolbar = assetDetailPageToolbar;
    this.callBottomSheet = callBottomSheet;
    this.detailPage = detailPage;
    this.detailPageContainer = detailPageContainer;
    this.displayLayout = displayLayout;
    this.editAsset = editAsset;
    this.freezeLay = freezeLay;
    this.lockMsg = lockMsg;
    this.menu = menu;
    this.noAsset = noAsset;
    this.noAssetIcon = noAssetIcon;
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

  /**
   * Builds a detached tree: there is no parent, so the root gets no layout params from a container
   * and is not added anywhere.
   */
  @NonNull
  public static AssetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the view itself below. The parent is still
    // passed so the root's layout attributes are resolved against that container's layout params.
    View root = inflater.inflate(R.layout.activity_asset_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of an inflated activity_asset_detail tree; the casts to LinearLayout fail
   * with a ClassCastException for any other root type.
   */
  @NonNull
  public static AssetDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id last tried names the missing view.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding the id that was not found.
    missingId: {
      id = R.id.add_address;
      // findChildViewById searches below rootView and returns null when no descendant has this id.
      FloatingActionButton addAddress = ViewBindings.findChildViewById(rootView, id);
      if (addAddress == null) {
        break missingId;
      }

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

      id = R.id.asset_detail_page_toolbar;
      Toolbar assetDetailPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (assetDetailPageToolbar == null) {
        break missingId;
      }

      id = R.id.call_bottom_sheet;
      View callBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (callBottomSheet == null) {
        break missingId;
      }
      // The nested binding is built from the found view before any later lookup runs.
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

      // No lookup and no change to id here, because the root doubles as this field; a failure
      // after this point still reports a real child id.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edit_asset;
      ImageButton editAsset = ViewBindings.findChildViewById(rootView, id);
      if (editAsset == null) {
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

      id = R.id.no_asset;
      LinearLayout noAsset = ViewBindings.findChildViewById(rootView, id);
      if (noAsset == null) {
        break missingId;
      }

      id = R.id.no_asset_icon;
      ImageView noAssetIcon = ViewBindings.findChildViewById(rootView, id);
      if (noAssetIcon == null) {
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

      // Reached only after every listed child has been found.
      return new AssetDetailBinding((LinearLayout) rootView, addAddress, addAttachments, addNotes,
          assetDetailPageToolbar, binding_callBottomSheet, detailPage, detailPageContainer,
          displayLayout, editAsset, freezeLay, lockMsg, menu, noAsset, noAssetIcon, tabs, view,
          viewStatusBarSpacer, viewpager);
    }
    // Example: if add_notes is absent, the first two lookups pass and id is R.id.add_notes at the
    // break. The message then ends with that id's resource name, in the form package:id/add_notes.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, since later ids are never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
