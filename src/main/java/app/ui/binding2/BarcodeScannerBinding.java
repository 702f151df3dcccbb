package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.searchLookup.barcode.CameraSourcePreview;
import com.zoho.platform.fsm.searchLookup.barcode.GraphicOverlay;
import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds activity_barcode_scanner. It holds nineteen views, all required, including the camera
 * preview, its overlay and the result row.
 */
public final class BarcodeScannerBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final Toolbar barcodeToolbar;

  @o0_2
  public final TextView bottomPromptChip;

  @o0_2
  public final CameraSourcePreview cameraPreview;

  @o0_2
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  @o0_2
  public final CoordinatorLayout detailPage;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final RelativeLayout headLay;

  @o0_2
  public final ProgressBar loading;

  @o0_2
  public final TextView noPermission;

  @o0_2
  public final TextView qrHead;

  @o0_2
  public final TextView qrValue;

  @o0_2
  public final RelativeLayout resultLay;

  @o0_2
  public final ImageView saveResult;

  @o0_2
  public final ProgressBar searchProgressBar;

  @o0_2
  public final FrameLayout separator;

  @o0_2
  public final FrameLayout staticOverlayContainer;

  @o0_2
  public final ImageView torchIcon;

  @o0_2
  public final View viewStatusBarSpacer;

  /**
   * This constructor checks nothing. Only bind guarantees that every argument was found in the
   * layout.
   */
  public BarcodeScannerBinding(@o0_2 LinearLayout rootView, @o0_2 Toolbar barcodeToolbar,
      @o0_2 TextView bottomPromptChip, @o0_2 CameraSourcePreview cameraPreview,
      @o0_2 GraphicOverlay cameraPreviewGraphicOverlay, @o0_2 CoordinatorLayout detailPage,
      @o0_2 LinearLayout displayLayout, @o0_2 RelativeLayout headLay,
      @o0_2 ProgressBar loading, @o0_2 TextView noPermission, @o0_2 TextView qrHead,
      @o0_2 TextView qrValue, @o0_2 RelativeLayout resultLay, @o0_2 ImageView saveResult,
      @o0_2 ProgressBar searchProgressBar, @o0_2 FrameLayout separator,
      @o0_2 FrameLayout staticOverlayContainer, @o0_2 ImageView torchIcon,
      @o0_2 View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.barcodeToolbar = barcodeToolbar;
    this.bottomPromptChip = bottomPromptChip;
    this.cameraPreview = cameraPreview;
    this.cameraPreviewGraphicOverlay = cameraPreviewGraphicOverlay;
    this.detailPage = detailPage;
    this.displayLayout = displayLayout;
    this.headLay = headLay;
    this.loading = loading;
    this.noPermission = noPermission;
    this.qrHead = qrHead;
    this.qrValue = qrValue;
    this.resultLay = resultLay;
    this.saveResult = saveResult;
    this.searchProgressBar = searchProgressBar;
    this.separator = separator;
    this.staticOverlayContainer = staticOverlayContainer;
    this.torchIcon = torchIcon;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static BarcodeScannerBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static BarcodeScannerBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The root is attached by hand when requested, so
    // bind always gets the inflated root, and a null parent with true throws at addView.
    View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static BarcodeScannerBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.barcode_toolbar;
      Toolbar barcodeToolbar = (Toolbar) b_2.a(rootView, id);
      if (barcodeToolbar == null) {
        break missingId;
      }

      id = R.id.bottom_prompt_chip;
      TextView bottomPromptChip = (TextView) b_2.a(rootView, id);
      if (bottomPromptChip == null) {
        break missingId;
      }

      // These two casts target project view classes. The layout must declare exactly these types
      // at these ids, or bind throws ClassCastException instead of the named-id exception.
      id = R.id.camera_preview;
      CameraSourcePreview cameraPreview = (CameraSourcePreview) b_2.a(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_preview_graphic_overlay;
      GraphicOverlay cameraPreviewGraphicOverlay = (GraphicOverlay) b_2.a(rootView, id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = (CoordinatorLayout) b_2.a(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      // The root is reused as displayLayout without a lookup, and id still holds the detail_page
      // value. A non-LinearLayout root throws ClassCastException here.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.head_lay;
      RelativeLayout headLay = (RelativeLayout) b_2.a(rootView, id);
      if (headLay == null) {
        break missingId;
      }

      // loading and searchProgressBar are separate ProgressBars under different ids, and both are
      // required.
      id = R.id.loading;
      ProgressBar loading = (ProgressBar) b_2.a(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_permission;
      TextView noPermission = (TextView) b_2.a(rootView, id);
      if (noPermission == null) {
        break missingId;
      }

      id = R.id.qr_head;
      TextView qrHead = (TextView) b_2.a(rootView, id);
      if (qrHead == null) {
        break missingId;
      }

      id = R.id.qr_value;
      TextView qrValue = (TextView) b_2.a(rootView, id);
      if (qrValue == null) {
        break missingId;
      }

      id = R.id.result_lay;
      RelativeLayout resultLay = (RelativeLayout) b_2.a(rootView, id);
      if (resultLay == null) {
        break missingId;
      }

      id = R.id.save_result;
      ImageView saveResult = (ImageView) b_2.a(rootView, id);
      if (saveResult == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = (ProgressBar) b_2.a(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.separator;
      FrameLayout separator = (FrameLayout) b_2.a(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.static_overlay_container;
      FrameLayout staticOverlayContainer = (FrameLayout) b_2.a(rootView, id);
      if (staticOverlayContainer == null) {
        break missingId;
      }

      id = R.id.torch_icon;
      ImageView torchIcon = (ImageView) b_2.a(rootView, id);
      if (torchIcon == null) {
        break missingId;
      }

      // The spacer is kept as a plain View with no cast, so any view type at this id is accepted.
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      return new BarcodeScannerBinding((LinearLayout) rootView, barcodeToolbar, bottomPromptChip,
          cameraPreview, cameraPreviewGraphicOverlay, detailPage, displayLayout, headLay, loading,
          noPermission, qrHead, qrValue, resultLay, saveResult, searchProgressBar, separator,
          staticOverlayContainer, torchIcon, viewStatusBarSpacer);
    }
    // Lookups run in a fixed order, so only the first absent view is named, e.g. "Missing required
    // view with ID: <package>:id/torch_icon". Views after it in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
