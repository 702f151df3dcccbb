/*
 * Gives typed access to the views of the item_attachment layout, which holds image, audio and
 * document parts in one item. Inflation or an existing root view feeds bind, which finds each
 * required child by id and stops at the first one missing. The root is used as the rootView field
 * and as container, and the reply section becomes a nested ReplyContainerBinding. A returned
 * instance always has every field set; otherwise a NullPointerException names the missing id. The
 * view type expected for each id is fixed here, so changing a view's class in the layout means
 * changing its field type too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar;

public final class AttachmentItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it must be a FrameLayout or bind fails on
   * the cast.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout attachmentAudioContainer;

  @NonNull
  public final LinearLayout attachmentContainer;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RoundedImageView attachmentSenderImage;

  @NonNull
  public final IMTextView attachmentText;

  @NonNull
  public final IMTextView attachmentTime;

  @NonNull
  public final ImageView attachmentView;

  @NonNull
  public final SeekBar audioSeekBar;

  @NonNull
  public final ChatItemLayout chatLayout;

  @NonNull
  public final RelativeLayout documentContainer;

  @NonNull
  public final IMTextView documentName;

  @NonNull
  public final IMTextView documentSize;

  /**
   * Typed as RoundedProgressBar here, while the file item binding uses a plain ProgressBar under a
   * different id.
   */
  @NonNull
  public final RoundedProgressBar downloadProgress;

  @NonNull
  public final FrameLayout fileContainer;

  /**
   * An ImageView in this layout; the file item binding holds a FrameLayout under the same id, so
   * the two bindings cannot share code that relies on this field's type.
   */
  @NonNull
  public final ImageView imageDownloadIcon;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final FrameLayout imageThumbContainer;

  @NonNull
  public final ImageView playOrPause;

  /**
   * A binding object for the reply section rather than a View; its root and inner views are
   * reached through it.
   */
  @NonNull
  public final ReplyContainerBinding replyContainer;

  /**
   * Takes every view already resolved and performs no checks, so a caller using it directly must
   * supply non-null views itself.
   */
  public AttachmentItemBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout attachmentAudioContainer,
      @NonNull LinearLayout attachmentContainer, @NonNull FrameLayout container,
      @NonNull RoundedImageView attachmentSenderImage, @NonNull IMTextView attachmentText,
      @NonNull IMTextView attachmentTime, @NonNull ImageView attachmentView,
      @NonNull SeekBar audioSeekBar, @NonNull ChatItemLayout chatLayout,
      @NonNull RelativeLayout documentContainer, @NonNull IMTextView documentName,
      @NonNull IMTextView documentSize, @NonNull RoundedProgressBar downloadProgress,
      @NonNull FrameLayout fileContainer, @NonNull ImageView imageDownloadIcon,
      @NonNull ImageView imageThumb, @NonNull FrameLayout imageThumbContainer,
      @NonNull ImageView playOrPause, @NonNull ReplyContainerBinding replyContainer) {
    this.rootView = rootView;
    this.attachmentAudioContainer = attachmentAudioContainer;
    this.attachmentContainer = attachmentContainer;
    this.container = container;
    this.attachmentSenderImage = attachmentSenderImage;
    this.attachmentText = attachmentText;
    this.attachmentTime = attachmentTime;
    this.attachmentView = attachmentView;
    this.audioSeekBar = audioSeekBar;
    this.chatLayout = chatLayout;
    this.documentContainer = documentContainer;
    this.documentName = documentName;
    this.documentSize = documentSize;
    this.downloadProgress = downloadProgress;
    this.fileContainer = fileContainer;
    this.imageDownloadIcon = imageDownloadIcon;
    this.imageThumb = imageThumb;
    this.imageThumbContainer = imageThumbContainer;
    this.playOrPause = playOrPause;
    this.replyContainer = replyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, leaving the caller to add
    // getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is why attachment,
    // when requested, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.item_attachment, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root may already be in the parent by this point; any failure in bind leaves it attached.
    return bind(root);
  }

  @NonNull
  public static AttachmentItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the code after the labeled block can report which id
    // failed.
    int id;
    // Each step either finds its view or breaks out; reaching the return means all of them were
    // found.
    missingId: {
      id = R.id.attachmentAudioContainer;
      // Searches the root's descendants for the id and gives null when none matches; a match of
      // the wrong class throws ClassCastException on this assignment.
      RelativeLayout attachmentAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentAudioContainer == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      // Reuses the root as container with no id check; placed after the first two lookups, so a
      // missing child among those is reported before a wrong root class is detected.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.attachmentSenderImage;
      RoundedImageView attachmentSenderImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSenderImage == null) {
        break missingId;
      }

      id = R.id.attachmentText;
      IMTextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      id = R.id.attachmentTime;
      IMTextView attachmentTime = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTime == null) {
        break missingId;
      }

      id = R.id.attachmentView;
      ImageView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.audioSeekBar;
      SeekBar audioSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (audioSeekBar == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      ChatItemLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.documentContainer;
      RelativeLayout documentContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentContainer == null) {
        break missingId;
      }

      id = R.id.documentName;
      IMTextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.documentSize;
      IMTextView documentSize = ViewBindings.findChildViewById(rootView, id);
      if (documentSize == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      // Expects the custom RoundedProgressBar class under the downloadProgress id; a stock
      // ProgressBar there fails on this assignment.
      RoundedProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.fileContainer;
      FrameLayout fileContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileContainer == null) {
        break missingId;
      }

      id = R.id.imageDownloadIcon;
      ImageView imageDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadIcon == null) {
        break missingId;
      }

      id = R.id.imageThumb;
      ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.imageThumbContainer;
      FrameLayout imageThumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbContainer == null) {
        break missingId;
      }

      id = R.id.playOrPause;
      ImageView playOrPause = ViewBindings.findChildViewById(rootView, id);
      if (playOrPause == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      View replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      // Reached only after every other lookup here has succeeded.
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      // The cast root is passed twice, once as rootView and once as container.
      return new AttachmentItemBinding((FrameLayout) rootView, attachmentAudioContainer,
          attachmentContainer, container, attachmentSenderImage, attachmentText, attachmentTime,
          attachmentView, audioSeekBar, chatLayout, documentContainer, documentName, documentSize,
          downloadProgress, fileContainer, imageDownloadIcon, imageThumb, imageThumbContainer,
          playOrPause, binding_replyContainer);
    }
    // Example: if the layout lacks playOrPause, all earlier lookups pass, id holds
    // R.id.playOrPause, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
