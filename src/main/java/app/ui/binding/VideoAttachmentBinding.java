package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zoho.im.sdk.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Binds the fragment_video_attachment layout; rootView and videoContainer are the same FrameLayout
 * object.
 */
public final class VideoAttachmentBinding implements a_2 {
  @o0_2
  public final FrameLayout rootView;

  @o0_2
  public final FrameLayout videoContainer;

  @o0_2
  public final VideoView videoViewer;

  public VideoAttachmentBinding(@o0_2 FrameLayout rootView,
      @o0_2 FrameLayout videoContainer, @o0_2 VideoView videoViewer) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.videoViewer = videoViewer;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static VideoAttachmentBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static VideoAttachmentBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static VideoAttachmentBinding bind(@o0_2 View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup and can never be reported missing;
      // a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout videoContainer = (FrameLayout) rootView;

      // This is the only break, so id is set right before it; any new lookup must set id first
      // too.
      id = R.id.videoViewer;
      VideoView videoViewer = (VideoView) b_2.a(rootView, id);
      if (videoViewer == null) {
        break missingId;
      }

      return new VideoAttachmentBinding((FrameLayout) rootView, videoContainer, videoViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
