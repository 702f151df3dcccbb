/*
 * Gives typed, final references to the root and fifteen named children of the fragment_image
 * layout. inflate creates the tree and passes it to bind. bind looks up every child by ID with no
 * branch on content, so the layout must contain all fifteen; the first one absent stops binding
 * with an exception naming its ID. If a view with a listed ID has a different class than its
 * field, the assignment from the generic lookup throws ClassCastException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.harissk.pdfpreview.PDFView;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.viewUtils.TouchImageView;

public final class ImageBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout without a lookup, so the layout's top element
   * must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView audioImg;

  @NonNull
  public final RelativeLayout audioPlayerLay;

  @NonNull
  public final SeekBar audioSeekbar;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final LinearLayout errorLay;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final TextView fileNameSupport;

  @NonNull
  public final TouchImageView image;

  @NonNull
  public final TextView lengthTextView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout notSupportedLay;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final TextView timerTextView;

  @NonNull
  public final VideoView videoView;

  public ImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView audioImg,
      @NonNull RelativeLayout audioPlayerLay, @NonNull SeekBar audioSeekbar,
      @NonNull ImageView errorIcon, @NonNull LinearLayout errorLay, @NonNull TextView errorMsg,
      @NonNull TextView fileNameSupport, @NonNull TouchImageView image,
      @NonNull TextView lengthTextView, @NonNull ProgressBar loading,
      @NonNull LinearLayout notSupportedLay, @NonNull PDFView pdfView,
      @NonNull ImageButton playPauseButton, @NonNull TextView timerTextView,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.audioImg = audioImg;
    this.audioPlayerLay = audioPlayerLay;
    this.audioSeekbar = audioSeekbar;
    this.errorIcon = errorIcon;
    this.errorLay = errorLay;
    this.errorMsg = errorMsg;
    this.fileNameSupport = fileNameSupport;
    this.image = image;
    this.lengthTextView = lengthTextView;
    this.loading = loading;
    this.notSupportedLay = notSupportedLay;
    this.pdfView = pdfView;
    this.playPauseButton = playPauseButton;
    this.timerTextView = timerTextView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: nothing is attached and no parent layout parameters are
   * generated.
   */
  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must not be null, because the view is added to it by
   * hand after inflation rather than by the inflater.
   */
  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is still passed so the inflater can create layout parameters suited to it, while
    // attach stays false.
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported below.
    int id;
    // id is overwritten before each lookup, so on a break it names exactly the failing child.
    // Example: if audio_img and audio_player_lay are found but audio_seekbar is not, id equals
    // R.id.audio_seekbar when control leaves the block.
    missingId: {
      id = R.id.audio_img;
      ImageView audioImg = ViewBindings.findChildViewById(rootView, id);
      if (audioImg == null) {
        break missingId;
      }

      id = R.id.audio_player_lay;
      RelativeLayout audioPlayerLay = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerLay == null) {
        break missingId;
      }

      id = R.id.audio_seekbar;
      SeekBar audioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioSeekbar == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_lay;
      LinearLayout errorLay = ViewBindings.findChildViewById(rootView, id);
      if (errorLay == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.file_name_support;
      TextView fileNameSupport = ViewBindings.findChildViewById(rootView, id);
      if (fileNameSupport == null) {
        break missingId;
      }

      // This ID is read from another package's R class than the rest; the lookup matches whatever
      // child carries that int value, and a failure is reported by its resource name as usual.
      id = com.zoho.applock.R.id.image;
      TouchImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lengthTextView;
      TextView lengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (lengthTextView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.not_supported_lay;
      LinearLayout notSupportedLay = ViewBindings.findChildViewById(rootView, id);
      if (notSupportedLay == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new ImageBinding((LinearLayout) rootView, audioImg, audioPlayerLay, audioSeekbar,
          errorIcon, errorLay, errorMsg, fileNameSupport, image, lengthTextView, loading,
          notSupportedLay, pdfView, playPauseButton, timerTextView, videoView);
    }
    // getResourceName yields the package:type/entry form of the failing ID, which the message
    // carries; the failure surfaces to callers as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
