/*
 * Binds fragment_video_attachment, whose FrameLayout root doubles as videoContainer and holds one
 * VideoView. inflate builds the layout and passes the root to bind, where only the VideoView is
 * looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zoho.im.sdk.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoAttachmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoView videoViewer;

  public VideoAttachmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout videoContainer, @NonNull VideoView videoViewer) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.videoViewer = videoViewer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root; with attachToParent true a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_video_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast needs no lookup, so a FrameLayout root always satisfies it, and a root of
      // another type throws ClassCastException before any search.
      FrameLayout videoContainer = (FrameLayout) rootView;

      id = R.id.videoViewer;
      // The only lookup that can fail, so the error path always reports R.id.videoViewer.
      VideoView videoViewer = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoViewer == null) {
        break missingId;
      }

      return new VideoAttachmentBinding((FrameLayout) rootView, videoContainer, videoViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
