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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Typed view references for the activity_new_asset layout. Every field is final and is filled by
 * bind.
 */
public final class NewAssetBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final LinearLayout assetDetail;

  @o0_2
  public final NestedScrollView assetDetailContainer;

  @o0_2
  public final LinearLayout detailContainer1;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final TextView errorMsg;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final RelativeLayout newAssetPage;

  @o0_2
  public final Toolbar newAssetToolbar;

  @o0_2
  public final TextView saveAsset;

  @o0_2
  public final View viewStatusBarSpacer;

  /**
   * Stores the views without checks. When built by bind, rootView and displayLayout receive the
   * same object.
   */
  public NewAssetBinding(@o0_2 LinearLayout rootView, @o0_2 LinearLayout assetDetail,
      @o0_2 NestedScrollView assetDetailContainer, @o0_2 LinearLayout detailContainer1,
      @o0_2 LinearLayout displayLayout, @o0_2 TextView errorMsg,
      @o0_2 ProgressBar loading, @o0_2 RelativeLayout newAssetPage,
      @o0_2 Toolbar newAssetToolbar, @o0_2 TextView saveAsset,
      @o0_2 View viewStatusBarSpacer) {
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
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static NewAssetBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is then dereferenced.
   */
  @o0_2
  public static NewAssetBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first null result, whose id is the one
   * reported.
   */
  @o0_2
  public static NewAssetBinding bind(@o0_2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.asset_detail;
      LinearLayout assetDetail = b_2.a(rootView, id);
      if (assetDetail == null) {
        break missingId;
      }

      id = R.id.asset_detail_container;
      NestedScrollView assetDetailContainer = b_2.a(rootView, id);
      if (assetDetailContainer == null) {
        break missingId;
      }

      id = R.id.detail_container_1;
      LinearLayout detailContainer1 = b_2.a(rootView, id);
      if (detailContainer1 == null) {
        break missingId;
      }

      // The root itself serves as displayLayout, so there is no lookup and no id to record. This
      // step fails only through the cast, which throws ClassCastException when the root is not a
      // LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.error_msg;
      TextView errorMsg = b_2.a(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.new_asset_page;
      RelativeLayout newAssetPage = b_2.a(rootView, id);
      if (newAssetPage == null) {
        break missingId;
      }

      id = R.id.new_asset_toolbar;
      Toolbar newAssetToolbar = b_2.a(rootView, id);
      if (newAssetToolbar == null) {
        break missingId;
      }

      id = R.id.save_asset;
      TextView saveAsset = b_2.a(rootView, id);
      if (saveAsset == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // This repeats the cast used for displayLayout, so rootView and displayLayout are always the
      // same view.
      return new NewAssetBinding((LinearLayout) rootView, assetDetail, assetDetailContainer,
          detailContainer1, displayLayout, errorMsg, loading, newAssetPage, newAssetToolbar,
          saveAsset, viewStatusBarSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
