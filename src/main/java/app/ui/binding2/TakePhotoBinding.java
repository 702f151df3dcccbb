/*
 * Gives the camera-capture screen typed access to its views: a camera PreviewView, the capture,
 * toggle, close, flash and torch image buttons, a capture progress bar and two container layouts.
 * The inflate overloads create the fragment_take_photo tree and hand it to bind. bind finds each
 * child by ID in turn and returns only when all nine are found. Otherwise it throws an exception
 * that names the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.camera.view.PreviewView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TakePhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ImageView cameraToggle;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final ProgressBar captureLoading;

  @NonNull
  public final ImageView closeCamera;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageView torchButton;

  /**
   * The parameters bottomLay and topLay feed the fields bottomLayout and topLayout, matching the
   * layout IDs bottom_lay and top_lay.
   */
  public TakePhotoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottomLay,
      @NonNull PreviewView cameraPreview, @NonNull ImageView cameraToggle,
      @NonNull ImageView captureButton, @NonNull ProgressBar captureLoading,
      @NonNull ImageView closeCamera, @NonNull ImageView flashButton,
      @NonNull RelativeLayout topLay, @NonNull ImageView torchButton) {
    this.rootView = rootView;
    this.bottomLayout = bottomLay;
    this.cameraPreview = cameraPreview;
    this.cameraToggle = cameraToggle;
    this.captureButton = captureButton;
    this.captureLoading = captureLoading;
    this.closeCamera = closeCamera;
    this.flashButton = flashButton;
    this.topLayout = topLay;
    this.torchButton = torchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached tree; the caller decides where the root is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned root as this layout. The later
    // addView attaches it only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakePhotoBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order. Each sets id first, so breaking out of this block at
    // any step leaves the ID of the view that was not found.
    missingId: {
      id = R.id.bottom_lay;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // This ID and captureButton use camel case while the others use underscores, so renaming
      // them in the layout needs matching changes here.
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_toggle;
      ImageView cameraToggle = ViewBindings.findChildViewById(rootView, id);
      if (cameraToggle == null) {
        break missingId;
      }

      id = R.id.captureButton;
      ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.capture_loading;
      ProgressBar captureLoading = ViewBindings.findChildViewById(rootView, id);
      if (captureLoading == null) {
        break missingId;
      }

      id = R.id.close_camera;
      ImageView closeCamera = ViewBindings.findChildViewById(rootView, id);
      if (closeCamera == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.torch_button;
      ImageView torchButton = ViewBindings.findChildViewById(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root must also be a RelativeLayout, or
      // this cast throws a ClassCastException.
      return new TakePhotoBinding((RelativeLayout) rootView, bottomLayout, cameraPreview,
          cameraToggle, captureButton, captureLoading, closeCamera, flashButton, topLayout,
          torchButton);
    }
    // If, say, the flash button is missing, id is R.id.flash_button. The message then ends with
    // its full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
