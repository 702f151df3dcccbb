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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * View binding for R.layout.fragment_camera, with one final field per required view. An instance
 * built by bind never holds a null view, because bind throws before construction if any required
 * ID is missing. The root is a LinearLayout.
 */
public final class FragmentCameraBinding implements a_2 {
  @o0_2
  public final LinearLayout root;

  @o0_2
  public final RelativeLayout attachLay;

  @o0_2
  public final ImageView attachPhotos;

  @o0_2
  public final Toolbar attachToolbar;

  @o0_2
  public final LinearLayout attachmentContainer;

  @o0_2
  public final FlexboxLayout attachmentFlex;

  @o0_2
  public final LinearLayout bottomLay;

  @o0_2
  public final View bottomView;

  @o0_2
  public final RelativeLayout cameraLay;

  @o0_2
  public final PreviewView cameraPreview;

  @o0_2
  public final ImageView cameraToggle;

  @o0_2
  public final AppCompatButton cancel;

  @o0_2
  public final ImageView captureButton;

  @o0_2
  public final ProgressBar captureLoading;

  @o0_2
  public final ImageView capturedPreview;

  @o0_2
  public final ImageView closeCamera;

  @o0_2
  public final LinearLayout displayLayout;

  @o0_2
  public final TextInputEditText fileField;

  @o0_2
  public final TextInputLayout fileNameLay;

  @o0_2
  public final ImageView flashButton;

  @o0_2
  public final ProgressBar pageLoading;

  @o0_2
  public final ImageView playVideo;

  @o0_2
  public final RelativeLayout previewBottomLay;

  @o0_2
  public final LinearLayout previewBottomLayout;

  @o0_2
  public final RelativeLayout previewLay;

  @o0_2
  public final AppCompatButton saveAttach;

  @o0_2
  public final ImageView stopVideo;

  @o0_2
  public final RelativeLayout topLay;

  @o0_2
  public final ImageView torchButton;

  @o0_2
  public final TextView videoTimer;

  @o0_2
  public final VideoView videoView;

  @o0_2
  public final View viewStatusBarSpacer;

  /**
   * Stores the references and does no lookups or checks. The argument order must match the call in
   * bind, which passes rootView both as rootView and as displayLayout.
   */
  public FragmentCameraBinding(@o0_2 LinearLayout rootView, @o0_2 RelativeLayout attachLay,
      @o0_2 ImageView attachPhotos, @o0_2 Toolbar attachToolbar,
      @o0_2 LinearLayout attachmentContainer, @o0_2 FlexboxLayout attachmentFlex,
      @o0_2 LinearLayout bottomLay, @o0_2 View bottomView, @o0_2 RelativeLayout cameraLay,
      @o0_2 PreviewView cameraPreview, @o0_2 ImageView cameraToggle,
      @o0_2 AppCompatButton cancel, @o0_2 ImageView captureButton,
      @o0_2 ProgressBar captureLoading, @o0_2 ImageView capturedPreview,
      @o0_2 ImageView closeCamera, @o0_2 LinearLayout displayLayout,
      @o0_2 TextInputEditText fileField, @o0_2 TextInputLayout fileNameLay,
      @o0_2 ImageView flashButton, @o0_2 ProgressBar pageLoading,
      @o0_2 ImageView playVideo, @o0_2 RelativeLayout previewBottomLay,
      @o0_2 LinearLayout previewBottomLayout, @o0_2 RelativeLayout previewLay,
      @o0_2 AppCompatButton saveAttach, @o0_2 ImageView stopVideo,
      @o0_2 RelativeLayout topLay, @o0_2 ImageView torchButton, @o0_2 TextView videoTimer,
      @o0_2 VideoView videoView, @o0_2 View viewStatusBarSpacer) {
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
  @o0_2
  public LinearLayout getRoot() {
    // This is the same object as displayLayout, because bind passes the root view for both.
    return root;
  }

  /**
   * Inflates with no parent and leaves the view detached. With a null parent, LayoutInflater
   * ignores the layout_ attributes on the XML root.
   */
  @o0_2
  public static FragmentCameraBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FragmentCameraBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets proper layout params. Attaching is left to the
    // addView below, so the view is added at most once and only when asked.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view under rootView in a fixed order and stops at the first one that
   * comes back null. rootView must also be a LinearLayout, which is checked by the cast partway
   * through.
   */
  @o0_2
  public static FragmentCameraBinding bind(@o0_2 View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id holding the ID whose lookup failed. The block always
    // ends in the return, so code after it runs only on a break.
    missingId: {
      id = R.id.attach_lay;
      RelativeLayout attachLay = b_2.a(rootView, id);
      if (attachLay == null) {
        break missingId;
      }

      id = R.id.attach_photos;
      ImageView attachPhotos = b_2.a(rootView, id);
      if (attachPhotos == null) {
        break missingId;
      }

      id = R.id.attach_toolbar;
      Toolbar attachToolbar = b_2.a(rootView, id);
      if (attachToolbar == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      LinearLayout attachmentContainer = b_2.a(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.attachment_flex;
      FlexboxLayout attachmentFlex = b_2.a(rootView, id);
      if (attachmentFlex == null) {
        break missingId;
      }

      id = R.id.bottom_lay;
      LinearLayout bottomLay = b_2.a(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = b_2.a(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.camera_lay;
      RelativeLayout cameraLay = b_2.a(rootView, id);
      if (cameraLay == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = b_2.a(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_toggle;
      ImageView cameraToggle = b_2.a(rootView, id);
      if (cameraToggle == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancel = b_2.a(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.captureButton;
      ImageView captureButton = b_2.a(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.capture_loading;
      ProgressBar captureLoading = b_2.a(rootView, id);
      if (captureLoading == null) {
        break missingId;
      }

      id = R.id.captured_preview;
      ImageView capturedPreview = b_2.a(rootView, id);
      if (capturedPreview == null) {
        break missingId;
      }

      id = R.id.close_camera;
      ImageView closeCamera = b_2.a(rootView, id);
      if (closeCamera == null) {
        break missingId;
      }

      // This is not a lookup. displayLayout is the root itself, so there is no null check. A root
      // of another type throws ClassCastException here, but only after the fourteen lookups above
      // have succeeded.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.fileField;
      TextInputEditText fileField = b_2.a(rootView, id);
      if (fileField == null) {
        break missingId;
      }

      id = R.id.fileNameLay;
      TextInputLayout fileNameLay = b_2.a(rootView, id);
      if (fileNameLay == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = b_2.a(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.page_loading;
      ProgressBar pageLoading = b_2.a(rootView, id);
      if (pageLoading == null) {
        break missingId;
      }

      id = R.id.play_video;
      ImageView playVideo = b_2.a(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.preview_bottom_lay;
      RelativeLayout previewBottomLay = b_2.a(rootView, id);
      if (previewBottomLay == null) {
        break missingId;
      }

      id = R.id.preview_bottom_layout;
      LinearLayout previewBottomLayout = b_2.a(rootView, id);
      if (previewBottomLayout == null) {
        break missingId;
      }

      id = R.id.preview_lay;
      RelativeLayout previewLay = b_2.a(rootView, id);
      if (previewLay == null) {
        break missingId;
      }

      id = R.id.save_attach;
      AppCompatButton saveAttach = b_2.a(rootView, id);
      if (saveAttach == null) {
        break missingId;
      }

      id = R.id.stop_video;
      ImageView stopVideo = b_2.a(rootView, id);
      if (stopVideo == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = b_2.a(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.torch_button;
      ImageView torchButton = b_2.a(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      id = R.id.video_timer;
      TextView videoTimer = b_2.a(rootView, id);
      if (videoTimer == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = b_2.a(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = b_2.a(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // root and displayLayout receive the same view.
      return new FragmentCameraBinding((LinearLayout) rootView, attachLay, attachPhotos,
          attachToolbar, attachmentContainer, attachmentFlex, bottomLay, bottomView, cameraLay,
          cameraPreview, cameraToggle, cancel, captureButton, captureLoading, capturedPreview,
          closeCamera, displayLayout, fileField, fileNameLay, flashButton, pageLoading, playVideo,
          previewBottomLay, previewBottomLayout, previewLay, saveAttach, stopVideo, topLay,
          torchButton, videoTimer, videoView, viewStatusBarSpacer);
    }
    // id is always the last ID assigned, which is the one that failed. getResourceName turns it
    // into "package:type/entry". For example, if camera_toggle were missing, the message would end
    // in "<package>:id/camera_toggle".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the IDs after it are never checked. Adding
    // one missing view back can therefore expose the next one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
