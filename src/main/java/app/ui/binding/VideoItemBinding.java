/*
 * Turns the view_video layout into one object holding a RoundedProgressBar, two ImageView fields
 * and the root FrameLayout. The inflate overloads inflate that layout and pass the root to bind.
 * bind checks three ids in turn and throws naming the first one absent. Both rootView and
 * videoFrame hold the same root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * view mapping
 * <FrameLayout>                    (root)
 *  <ProgressBar/>    R.id.downloadProgress
 *  <ImageView/>      R.id.videoPlayIcon
 *  <ImageView/>      R.id.viedeoView
 * </FrameLayout>
 *
 */
public final class VideoItemBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  @NonNull public final RoundedProgressBar videoProgress;

  @NonNull public final ImageView videoPlayIcon;

  @NonNull public final FrameLayout videoFrame;

  @NonNull public final ImageView viedeoView;

  public VideoItemBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedProgressBar videoProgress, @NonNull ImageView videoPlayIcon,
      @NonNull FrameLayout videoFrame, @NonNull ImageView viedeoView) {
    this.rootView = rootView;
    this.videoProgress = videoProgress;
    this.videoPlayIcon = videoPlayIcon;
    this.videoFrame = videoFrame;
    this.viedeoView = viedeoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root, which bind then casts to FrameLayout.
    View root = inflater.inflate(R.layout.view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The videoProgress field is filled from the downloadProgress id, so the field name and the
      // id differ.
      id = R.id.downloadProgress;
      RoundedProgressBar videoProgress = (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.videoPlayIcon;
      ImageView videoPlayIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      // videoFrame is not looked up by id; it is the root view cast to FrameLayout, so it always
      // refers to the same object as rootView.
      FrameLayout videoFrame = (FrameLayout) rootView;

      // Checked last, so it is reported only when downloadProgress and videoPlayIcon were both
      // found.
      id = R.id.viedeoView;
      ImageView viedeoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viedeoView == null) {
        break missingId;
      }

      return new VideoItemBinding((FrameLayout) rootView, videoProgress, videoPlayIcon, videoFrame,
          viedeoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
