/*
 * Binds an audio message item. Its LinearLayout root holds a seek bar, a play/pause toggle, two
 * text views, and a download status area made of a container, a progress bar and an icon. The
 * inflate overloads build the tree from the layout resource and hand it to bind, which resolves
 * seven children by ID in a fixed order. If any child is absent, bind stops there and throws a
 * NullPointerException naming that resource, so later views are never looked up. Otherwise it
 * returns a binding holding every child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.CheckableImageView;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar;

public final class ItemLayoutAudioBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SeekBar audioSeekBar;

  @NonNull
  public final IMTextView audioText;

  @NonNull
  public final RoundedProgressBar downloadProgress;

  @NonNull
  public final FrameLayout downloadStatusContainer;

  @NonNull
  public final ImageView imageDownloadIcon;

  @NonNull
  public final CheckableImageView playOrPause;

  @NonNull
  public final IMTextView timeText;

  /**
   * Stores the references as given, with no checks; going through bind is what makes sure none of
   * them is null.
   */
  public ItemLayoutAudioBinding(@NonNull LinearLayout rootView, @NonNull SeekBar audioSeekBar,
      @NonNull IMTextView audioText, @NonNull RoundedProgressBar downloadProgress,
      @NonNull FrameLayout downloadStatusContainer, @NonNull ImageView imageDownloadIcon,
      @NonNull CheckableImageView playOrPause, @NonNull IMTextView timeText) {
    this.rootView = rootView;
    this.audioSeekBar = audioSeekBar;
    this.audioText = audioText;
    this.downloadProgress = downloadProgress;
    this.downloadStatusContainer = downloadStatusContainer;
    this.imageDownloadIcon = imageDownloadIcon;
    this.playOrPause = playOrPause;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the returned view the item root. A true
    // attachToParent with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.item_layout_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutAudioBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. If both audioSeekBar and timeText are
      // missing, the message names audioSeekBar, because the block exits at the first failure.
      id = R.id.audioSeekBar;
      SeekBar audioSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (audioSeekBar == null) {
        break missingId;
      }

      id = R.id.audioText;
      IMTextView audioText = ViewBindings.findChildViewById(rootView, id);
      if (audioText == null) {
        break missingId;
      }

      // The ID is download_progress while the field is downloadProgress; the error text uses the
      // resource name, download_progress.
      id = R.id.download_progress;
      RoundedProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadStatusContainer;
      FrameLayout downloadStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusContainer == null) {
        break missingId;
      }

      id = R.id.imageDownloadIcon;
      ImageView imageDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadIcon == null) {
        break missingId;
      }

      id = R.id.playOrPause;
      // findChildViewById is generic, so assigning its result to CheckableImageView casts the view
      // it finds. A view with this ID of another class throws ClassCastException here.
      CheckableImageView playOrPause = ViewBindings.findChildViewById(rootView, id);
      if (playOrPause == null) {
        break missingId;
      }

      id = R.id.timeText;
      IMTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after all seven children have been found.
      return new ItemLayoutAudioBinding((LinearLayout) rootView, audioSeekBar, audioText,
          downloadProgress, downloadStatusContainer, imageDownloadIcon, playOrPause, timeText);
    }
    // getResourceName gives the package-qualified form package:id/name rather than the integer ID,
    // e.g. ending in id/timeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
