/*
 * Holds typed references to the views of the fragment_camera layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads or passes an already inflated tree to bind. Both paths end in bind, which looks up
 * each required child by resource ID and passes them all to the constructor. Every field is final
 * and set once. If any looked-up child is absent, bind throws instead of returning a partly filled
 * binding, so a returned instance has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can obtain the top view through getRoot, while the
 * individual views are exposed as public final fields rather than through getters.
 */
public final class FragmentCameraBinding implements ViewBinding {
  /**
   * The top-level view of the layout, also returned by getRoot; bind casts the inflated root to
   * LinearLayout, so the layout must have a LinearLayout at its top or binding fails with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout attachLay;

  @NonNull
  public final ImageView attachPhotos;

  @NonNull
  public final Toolbar attachToolbar;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final FlexboxLayout attachmentFlex;

  @NonNull
  public final LinearLayout bottomLay;

  @NonNull
  public final View bottomView;

  @NonNull
  public final RelativeLayout cameraLay;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ImageView cameraToggle;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final ProgressBar captureLoading;

  @NonNull
  public final ImageView capturedPreview;

  @NonNull
  public final ImageView closeCamera;

  /**
   * Refers to the same object as root, because bind assigns it from the root view itself rather
   * than from a child lookup, so changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextInputEditText fileField;

  @NonNull
  public final TextInputLayout fileNameLay;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final ProgressBar pageLoading;

  @NonNull
  public final ImageView playVideo;

  @NonNull
  public final RelativeLayout previewBottomLay;

  @NonNull
  public final LinearLayout previewBottomLayout;

  @NonNull
  public final RelativeLayout previewLay;

  @NonNull
  public final AppCompatButton saveAttach;

  @NonNull
  public final ImageView stopVideo;

  @NonNull
  public final RelativeLayout topLay;

  @NonNull
  public final ImageView torchButton;

  @NonNull
  public final TextView videoTimer;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Stores each argument unchanged and performs no checks of its own; bind is the path that
   * verifies every view exists before calling this, so direct callers must supply real views
   * themselves.
   */
  public FragmentCameraBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout attachLay,
      @NonNull ImageView attachPhotos, @NonNull Toolbar attachToolbar,
      @NonNull LinearLayout attachmentContainer, @NonNull FlexboxLayout attachmentFlex,
      @NonNull LinearLayout bottomLay, @NonNull View bottomView, @NonNull RelativeLayout cameraLay,
      @NonNull PreviewView cameraPreview, @NonNull ImageView cameraToggle,
      @NonNull AppCompatButton cancel, @NonNull ImageView captureButton,
      @NonNull ProgressBar captureLoading, @NonNull ImageView capturedPreview,
      @NonNull ImageView closeCamera, @NonNull LinearLayout displayLayout,
      @NonNull TextInputEditText fileField, @NonNull TextInputLayout fileNameLay,
      @NonNull ImageView flashButton, @NonNull ProgressBar pageLoading,
      @NonNull ImageView playVideo, @NonNull RelativeLayout previewBottomLay,
      @NonNull LinearLayout previewBottomLayout, @NonNull RelativeLayout previewLay,
      @NonNull AppCompatButton saveAttach, @NonNull ImageView stopVideo,
      @NonNull RelativeLayout topLay, @NonNull ImageView torchButton, @NonNull TextView videoTimer,
      @NonNull VideoView videoView, @NonNull View viewStatusBarSpacer) {
    this.root = rootView;
    this.attachLay = attachLay;
    this.attachPhotos = attachPhotos;
    this.attachToolbar = attachToolbar;
    this.attachmentContainer = attachmentContainer;
    this.attachmentFlex = attachmentFlex;
    this.bottomLay = bottomLay;
    this.bottomView = bottomView;
    this.cameraLay = cameraLay;
    this.cameraPreview = cameraPreview;
    this.cameraToggle = cameraToggle;
    this.cancel = cancel;
    this.captureButton = captureButton;
    this.captureLoading = captureLoading;
    this.capturedPreview = capturedPreview;
    this.closeCamera = closeCamera;
    this.displayLayout = displayLayout;
    this.fileField = fileField;
    this.fileNameLay = fileNameLay;
    this.flashButton = flashButton;
    this.pageLoading = pageLoading;
    this.playVideo = playVideo;
    this.previewBottomLay = previewBottomLay;
    this.previewBottomLayout = previewBottomLayout;
    this.previewLay = previewLay;
    this.saveAttach = saveAttach;
    this.stopVideo = stopVideo;
    this.topLay = topLay;
    this.torchButton = torchButton;
    this.videoTimer = videoTimer;
    this.videoView = videoView;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; this is the three-argument form called with null and false.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because the parent is dereferenced to add
   * the inflated view.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below: giving the parent still lets the inflater
    // build layout parameters for the root from it, while the returned view stays the layout root,
    // which is what bind needs, rather than the parent that a true flag would return.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a LinearLayout and which contains every ID looked up
   * below, whether it came from this class's inflate or was inflated elsewhere.
   */
  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit: each null result breaks out past the return,
    // leaving id set to the ID that was not found, and the code after the block turns it into an
    // exception. Lookups run in a fixed order, so only the first absent view is reported; for
    // example, if camera_toggle is missing, the nine lookups before it succeed, id holds
    // R.id.camera_toggle, and that name appears in the message.
    missingId: {
      id = R.id.attach_lay;
      // findChildViewById returns null when no view under rootView has the ID, which is what every
      // null check relies on; its result type is taken from the variable, so a view of a different
      // class under the ID would fail with a ClassCastException at the assignment instead.
      RelativeLayout attachLay = ViewBindings.findChildViewById(rootView, id);
      if (attachLay == null) {
        break missingId;
      }

      id = R.id.attach_photos;
      ImageView attachPhotos = ViewBindings.findChildViewById(rootView, id);
      if (attachPhotos == null) {
        break missingId;
      }

      id = R.id.attach_toolbar;
      Toolbar attachToolbar = ViewBindings.findChildViewById(rootView, id);
      if (attachToolbar == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.attachment_flex;
      FlexboxLayout attachmentFlex = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFlex == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.camera_lay;
      RelativeLayout cameraLay = ViewBindings.findChildViewById(rootView, id);
      if (cameraLay == null) {
        break missingId;
      }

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

      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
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

      id = R.id.captured_preview;
      ImageView capturedPreview = ViewBindings.findChildViewById(rootView, id);
      if (capturedPreview == null) {
        break missingId;
      }

      id = R.id.close_camera;
      ImageView closeCamera = ViewBindings.findChildViewById(rootView, id);
      if (closeCamera == null) {
        break missingId;
      }

      // No lookup or null check at this step: the root view itself serves as displayLayout, id is
      // left unchanged, and a root that is not a LinearLayout fails with a ClassCastException
      // rather than reaching the missing-ID path.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.fileField;
      TextInputEditText fileField = ViewBindings.findChildViewById(rootView, id);
      if (fileField == null) {
        break missingId;
      }

      id = R.id.fileNameLay;
      TextInputLayout fileNameLay = ViewBindings.findChildViewById(rootView, id);
      if (fileNameLay == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.page_loading;
      ProgressBar pageLoading = ViewBindings.findChildViewById(rootView, id);
      if (pageLoading == null) {
        break missingId;
      }

      id = R.id.play_video;
      ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.preview_bottom_lay;
      RelativeLayout previewBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (previewBottomLay == null) {
        break missingId;
      }

      id = R.id.preview_bottom_layout;
      LinearLayout previewBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewBottomLayout == null) {
        break missingId;
      }

      id = R.id.preview_lay;
      RelativeLayout previewLay = ViewBindings.findChildViewById(rootView, id);
      if (previewLay == null) {
        break missingId;
      }

      id = R.id.save_attach;
      AppCompatButton saveAttach = ViewBindings.findChildViewById(rootView, id);
      if (saveAttach == null) {
        break missingId;
      }

      id = R.id.stop_video;
      ImageView stopVideo = ViewBindings.findChildViewById(rootView, id);
      if (stopVideo == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.torch_button;
      ImageView torchButton = ViewBindings.findChildViewById(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      id = R.id.video_timer;
      TextView videoTimer = ViewBindings.findChildViewById(rootView, id);
      if (videoTimer == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the root field, so
      // root and displayLayout end up holding the same object.
      return new FragmentCameraBinding((LinearLayout) rootView, attachLay, attachPhotos,
          attachToolbar, attachmentContainer, attachmentFlex, bottomLay, bottomView, cameraLay,
          cameraPreview, cameraToggle, cancel, captureButton, captureLoading, capturedPreview,
          closeCamera, displayLayout, fileField, fileNameLay, flashButton, pageLoading, playVideo,
          previewBottomLay, previewBottomLayout, previewLay, saveAttach, stopVideo, topLay,
          torchButton, videoTimer, videoView, viewStatusBarSpacer);
    }
    // id still holds the last ID assigned, the one whose lookup returned null; getResourceName
    // expands it to the full package:type/entry name, and it throws Resources.NotFoundException if
    // the ID has no name in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with an absent view; the message carries
    // the resource name rather than the raw integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
