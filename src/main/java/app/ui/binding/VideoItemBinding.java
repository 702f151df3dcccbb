package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * view mapping
 * <FrameLayout>                    (root)
 *  <ProgressBar/>    R.id.downloadProgress
 *  <ImageView/>      R.id.videoPlayIcon
 *  <ImageView/>      R.id.viedeoView
 * </FrameLayout>
 *
 */
public final class VideoItemBinding implements a_2 {
  @o0_2 public final FrameLayout rootView;

  @o0_2 public final RoundedProgressBar videoProgress;

  @o0_2 public final ImageView videoPlayIcon;

  @o0_2 public final FrameLayout videoFrame;

  @o0_2 public final ImageView viedeoView;

  public VideoItemBinding(@o0_2 FrameLayout rootView,
      @o0_2 RoundedProgressBar videoProgress, @o0_2 ImageView videoPlayIcon,
      @o0_2 FrameLayout videoFrame, @o0_2 ImageView viedeoView) {
    this.rootView = rootView;
    this.videoProgress = videoProgress;
    this.videoPlayIcon = videoPlayIcon;
    this.videoFrame = videoFrame;
    this.viedeoView = viedeoView;
  }

  @Override
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static VideoItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static VideoItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static VideoItemBinding bind(@o0_2 View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups run in this order, so if several views are missing, the exception names the first
    // one checked, starting with downloadProgress.
    missingId: {
      // The videoProgress field is bound from R.id.downloadProgress, so changing either name means
      // updating this id.
      id = R.id.downloadProgress;
      RoundedProgressBar videoProgress = (RoundedProgressBar) b_2.a(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.videoPlayIcon;
      ImageView videoPlayIcon = (ImageView) b_2.a(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      // The root itself is used here, with no id lookup, so videoFrame and rootView are always the
      // same object.
      FrameLayout videoFrame = (FrameLayout) rootView;

      id = R.id.viedeoView;
      ImageView viedeoView = (ImageView) b_2.a(rootView, id);
      if (viedeoView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a FrameLayout.
      return new VideoItemBinding((FrameLayout) rootView, videoProgress, videoPlayIcon, videoFrame,
          viedeoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
