/*
 * Binds the record detail bottom sheet layout to typed, final view references, so callers reach
 * its header, loading indicator, scrollable detail area and asset toggle buttons without repeated
 * lookups. Either inflate overload inflates the layout and passes the resulting view to bind. bind
 * looks up each required child by ID in a fixed order and hands them all to the constructor. A
 * missing child stops the lookups and raises an exception naming that ID. The sheet's top view is
 * exposed twice, as root and as bottomSheet, and the fields never change after construction.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class RecordDetailBottomSheetBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. The same object is also stored in
   * bottomSheet, so a change made through either field affects one view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout assetToggleLay;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final TextView childAssetBtn;

  @NonNull
  public final RecyclerView childAssetsList;

  @NonNull
  public final ImageButton closeDetailSheet;

  @NonNull
  public final LinearLayout customContainer;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final ProgressBar detailLoading;

  @NonNull
  public final ImageView detailPageIcon;

  @NonNull
  public final NestedScrollView detailScroll;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView noDetail;

  @NonNull
  public final TextView parentAssetBtn;

  @NonNull
  public final TextView recordName;

  @NonNull
  public final TextView select;

  @NonNull
  public final RelativeLayout topLay;

  /**
   * Stores the views as given without checking them. bind is the path that ensures each argument
   * was found, with the type the variable receiving it declares.
   */
  public RecordDetailBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout assetToggleLay, @NonNull RelativeLayout bottomSheet,
      @NonNull TextView childAssetBtn, @NonNull RecyclerView childAssetsList,
      @NonNull ImageButton closeDetailSheet, @NonNull LinearLayout customContainer,
      @NonNull LinearLayout detailContainer, @NonNull ProgressBar detailLoading,
      @NonNull ImageView detailPageIcon, @NonNull NestedScrollView detailScroll,
      @NonNull FrameLayout divider, @NonNull TextView noDetail, @NonNull TextView parentAssetBtn,
      @NonNull TextView recordName, @NonNull TextView select, @NonNull RelativeLayout topLay) {
    this.root = rootView;
    this.assetToggleLay = assetToggleLay;
    this.bottomSheet = bottomSheet;
    this.childAssetBtn = childAssetBtn;
    this.childAssetsList = childAssetsList;
    this.closeDetailSheet = closeDetailSheet;
    this.customContainer = customContainer;
    this.detailContainer = detailContainer;
    this.detailLoading = detailLoading;
    this.detailPageIcon = detailPageIcon;
    this.detailScroll = detailScroll;
    this.divider = divider;
    this.noDetail = noDetail;
    this.parentAssetBtn = parentAssetBtn;
    this.recordName = recordName;
    this.select = select;
    this.topLay = topLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Each lookup first writes its ID into id, so when one returns null the break leaves id holding
   * that view's ID. For example, if child_assets_list is absent, the lookups for asset_toggle_lay
   * and child_asset_btn succeed, id stops at child_assets_list, and the exception names that
   * resource.
   */
  @NonNull
  public static RecordDetailBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Every successful path returns from inside this labeled block. Reaching the code after it
    // therefore means some lookup returned null.
    missingId: {
      id = R.id.asset_toggle_lay;
      LinearLayout assetToggleLay = ViewBindings.findChildViewById(rootView, id);
      if (assetToggleLay == null) {
        break missingId;
      }

      // The root itself serves as bottomSheet. This cast throws ClassCastException when the
      // layout's top view is not a RelativeLayout, and it runs only once asset_toggle_lay has been
      // found.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      id = R.id.child_asset_btn;
      TextView childAssetBtn = ViewBindings.findChildViewById(rootView, id);
      if (childAssetBtn == null) {
        break missingId;
      }

      id = R.id.child_assets_list;
      RecyclerView childAssetsList = ViewBindings.findChildViewById(rootView, id);
      if (childAssetsList == null) {
        break missingId;
      }

      id = R.id.close_detail_sheet;
      ImageButton closeDetailSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeDetailSheet == null) {
        break missingId;
      }

      id = R.id.custom_container;
      LinearLayout customContainer = ViewBindings.findChildViewById(rootView, id);
      if (customContainer == null) {
        break missingId;
      }

      id = R.id.detail_container;
      LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_loading;
      ProgressBar detailLoading = ViewBindings.findChildViewById(rootView, id);
      if (detailLoading == null) {
        break missingId;
      }

      id = R.id.detail_page_icon;
      ImageView detailPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailPageIcon == null) {
        break missingId;
      }

      id = R.id.detail_scroll;
      NestedScrollView detailScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailScroll == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.no_detail;
      TextView noDetail = ViewBindings.findChildViewById(rootView, id);
      if (noDetail == null) {
        break missingId;
      }

      id = R.id.parent_asset_btn;
      TextView parentAssetBtn = ViewBindings.findChildViewById(rootView, id);
      if (parentAssetBtn == null) {
        break missingId;
      }

      id = R.id.record_name;
      TextView recordName = ViewBindings.findChildViewById(rootView, id);
      if (recordName == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // The root is cast again for the root field, so root and bottomSheet end up as the same
      // object.
      return new RecordDetailBottomSheetBinding((RelativeLayout) rootView, assetToggleLay,
          bottomSheet, childAssetBtn, childAssetsList, closeDetailSheet, customContainer,
          detailContainer, detailLoading, detailPageIcon, detailScroll, divider, noDetail,
          parentAssetBtn, recordName, select, topLay);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException if rootView's resources have no name for that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecordDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so parent only supplies layout params here
    // and the explicit addView does the attaching. A true attachToParent therefore needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.record_detail_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
