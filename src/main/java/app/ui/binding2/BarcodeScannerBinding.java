/*
 * Wraps the barcode scanner screen's view tree in one object that holds a typed reference to each
 * view it needs. inflate builds the tree from the scanner layout, attaches it to a parent only
 * when asked, and hands the root to bind. bind finds each required child by id, casts it to the
 * type its field declares, and passes all of them to the constructor. If any child is absent,
 * construction stops with a NullPointerException naming that id, so callers never get a partly
 * filled binding.
 */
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BarcodeScannerBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind fills displayLayout from this
   * same object, so both fields point at one view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar barcodeToolbar;

  @NonNull
  public final TextView bottomPromptChip;

  @NonNull
  public final CameraSourcePreview cameraPreview;

  @NonNull
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  @NonNull
  public final CoordinatorLayout detailPage;

  /**
   * Not a separate child but the root LinearLayout itself, so a change made through displayLayout
   * or rootView affects the same view.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final RelativeLayout headLay;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView noPermission;

  @NonNull
  public final TextView qrHead;

  @NonNull
  public final TextView qrValue;

  @NonNull
  public final RelativeLayout resultLay;

  @NonNull
  public final ImageView saveResult;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final FrameLayout separator;

  @NonNull
  public final FrameLayout staticOverlayContainer;

  @NonNull
  public final ImageView torchIcon;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each view as given and checks none of them; bind is the path that ensures every
   * argument was actually found, so a direct caller must supply non-null views itself.
   */
  public BarcodeScannerBinding(@NonNull LinearLayout rootView, @NonNull Toolbar barcodeToolbar,
      @NonNull TextView bottomPromptChip, @NonNull CameraSourcePreview cameraPreview,
      @NonNull GraphicOverlay cameraPreviewGraphicOverlay, @NonNull CoordinatorLayout detailPage,
      @NonNull LinearLayout displayLayout, @NonNull RelativeLayout headLay,
      @NonNull ProgressBar loading, @NonNull TextView noPermission, @NonNull TextView qrHead,
      @NonNull TextView qrValue, @NonNull RelativeLayout resultLay, @NonNull ImageView saveResult,
      @NonNull ProgressBar searchProgressBar, @NonNull FrameLayout separator,
      @NonNull FrameLayout staticOverlayContainer, @NonNull ImageView torchIcon,
      @NonNull View viewStatusBarSpacer) {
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
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must place getRoot() into a
   * container itself.
   */
  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached by passing false, then adds the root to parent only when
   * attachToParent is true. parent is still passed to the inflater so the root receives layout
   * params suited to that container. When attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing tree whose root must be a LinearLayout, or the cast at the return throws
   * ClassCastException. ViewBindings.findChildViewById searches the root's children and their
   * descendants, not the root itself. A view found under the right id but of a different class
   * also throws ClassCastException.
   */
  @NonNull
  public static BarcodeScannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return, and falls through to the
    // throw with id still holding the id that was not found. Lookups run in a fixed order, so if
    // both head_lay and torch_icon are absent, the message names head_lay only.
    missingId: {
      id = R.id.barcode_toolbar;
      Toolbar barcodeToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (barcodeToolbar == null) {
        break missingId;
      }

      id = R.id.bottom_prompt_chip;
      TextView bottomPromptChip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomPromptChip == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      // These casts require the layout to declare exactly these preview and overlay classes, or
      // subclasses of them, under these ids.
      CameraSourcePreview cameraPreview = (CameraSourcePreview) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_preview_graphic_overlay;
      GraphicOverlay cameraPreviewGraphicOverlay = (GraphicOverlay) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.detail_page;
      CoordinatorLayout detailPage = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailPage == null) {
        break missingId;
      }

      // Not a lookup: the root doubles as displayLayout, so id is not updated here and no null
      // check is needed.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.head_lay;
      RelativeLayout headLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headLay == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_permission;
      TextView noPermission = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noPermission == null) {
        break missingId;
      }

      id = R.id.qr_head;
      TextView qrHead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qrHead == null) {
        break missingId;
      }

      id = R.id.qr_value;
      TextView qrValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qrValue == null) {
        break missingId;
      }

      id = R.id.result_lay;
      RelativeLayout resultLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultLay == null) {
        break missingId;
      }

      id = R.id.save_result;
      ImageView saveResult = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (saveResult == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.separator;
      FrameLayout separator = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.static_overlay_container;
      FrameLayout staticOverlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (staticOverlayContainer == null) {
        break missingId;
      }

      id = R.id.torch_icon;
      ImageView torchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (torchIcon == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Kept as a plain View with no cast, so any view class under this id is accepted.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView is cast again because the constructor
      // takes a LinearLayout.
      return new BarcodeScannerBinding((LinearLayout) rootView, barcodeToolbar, bottomPromptChip,
          cameraPreview, cameraPreviewGraphicOverlay, detailPage, displayLayout, headLay, loading,
          noPermission, qrHead, qrValue, resultLay, saveResult, searchProgressBar, separator,
          staticOverlayContainer, torchIcon, viewStatusBarSpacer);
    }
    // id is the last value assigned, which belongs to the lookup that returned null;
    // getResourceName turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
