/*
 * Binds the activity_new_asset layout, whose root is a LinearLayout, to ten typed view fields.
 * Nine of these views are looked up by id under the root, and displayLayout is the root itself.
 * The inflate overloads inflate the layout and delegate to bind. bind checks the children in a
 * fixed order and throws on the first missing one, naming its id. rootView and displayLayout end
 * up as the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewAssetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout assetDetail;

  @NonNull
  public final NestedScrollView assetDetailContainer;

  @NonNull
  public final LinearLayout detailContainer1;

  /**
   * This is the same object as rootView: bind takes it from the root cast, not from a lookup.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout newAssetPage;

  /**
   * This is the AndroidX Toolbar rather than android.widget.Toolbar, so the view under
   * new_asset_toolbar must be that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar newAssetToolbar;

  @NonNull
  public final TextView saveAsset;

  /**
   * Declared as a plain View, so any view class under view_status_bar_spacer is accepted.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  public NewAssetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout assetDetail,
      @NonNull NestedScrollView assetDetailContainer, @NonNull LinearLayout detailContainer1,
      @NonNull LinearLayout displayLayout, @NonNull TextView errorMsg,
      @NonNull ProgressBar loading, @NonNull RelativeLayout newAssetPage,
      @NonNull Toolbar newAssetToolbar, @NonNull TextView saveAsset,
      @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.assetDetail = assetDetail;
    this.assetDetailContainer = assetDetailContainer;
    this.detailContainer1 = detailContainer1;
    this.displayLayout = displayLayout;
    this.errorMsg = errorMsg;
    this.loading = loading;
    this.newAssetPage = newAssetPage;
    this.newAssetToolbar = newAssetToolbar;
    this.saveAsset = saveAsset;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAssetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root; attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAssetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.asset_detail;
      LinearLayout assetDetail = ViewBindings.findChildViewById(rootView, id);
      if (assetDetail == null) {
        break missingId;
      }

      id = R.id.asset_detail_container;
      NestedScrollView assetDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetDetailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      // No id is set for this step because the root needs no search. The cast runs before the
      // remaining lookups, so a root that is not a LinearLayout throws ClassCastException even if
      // later views are also missing.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_asset_page;
      RelativeLayout newAssetPage = ViewBindings.findChildViewById(rootView, id);
      if (newAssetPage == null) {
        break missingId;
      }

      id = R.id.new_asset_toolbar;
      Toolbar newAssetToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newAssetToolbar == null) {
        break missingId;
      }

      id = R.id.save_asset;
      TextView saveAsset = ViewBindings.findChildViewById(rootView, id);
      if (saveAsset == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all nine lookups return non-null. The same root is passed twice, as
      // rootView and as displayLayout.
      return new NewAssetBinding((LinearLayout) rootView, assetDetail, assetDetailContainer,
          detailContainer1, displayLayout, errorMsg, loading, newAssetPage, newAssetToolbar,
          saveAsset, viewStatusBarSpacer);
    }
    // id names the first failed lookup. For example, with loading absent the message ends in
    // id/loading, and save_asset and the spacer are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
