/*
 * Holds typed references to the views of the item_attachment_audio layout so callers reach them
 * without repeated lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind finds fourteen required children by ID, wraps the reply container child
 * in its own ReplyContainerBinding, and then calls the constructor. Binding is all or nothing: if
 * any required child is absent, bind throws a NullPointerException naming the first missing ID, so
 * an instance returned by bind has every field set. getRoot exposes the root FrameLayout, which is
 * also stored as container.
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
import com.zoho.im.sdk.ui.utils.views.CheckableImageView;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar;

public final class AudioAttachmentBinding2 implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the root it is given to FrameLayout, so a root of any
   * other type fails there.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout attachmentContainer;

  /**
   * When built by bind this is always the same object as rootView, not a separate child view, so
   * changes made through either reference affect one view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RoundedImageView senderImage;

  @NonNull
  public final IMTextView text;

  @NonNull
  public final IMTextView time;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ChatItemLayout chatLayout;

  @NonNull
  public final RelativeLayout documentContainer;

  @NonNull
  public final RoundedProgressBar downloadProgress;

  @NonNull
  public final FrameLayout downloadStatusContainer;

  @NonNull
  public final IMTextView expandMessage;

  @NonNull
  public final FrameLayout fileContainer;

  @NonNull
  public final ImageView imageDownloadIcon;

  @NonNull
  public final CheckableImageView playOrPause;

  /**
   * A nested binding over the included reply subtree rather than a plain view; that subtree's
   * children are reached through this object.
   */
  @NonNull
  public final ReplyContainerBinding replyContainer;

  public AudioAttachmentBinding2(@NonNull FrameLayout rootView,
      @NonNull LinearLayout attachmentContainer, @NonNull FrameLayout container,
      @NonNull RoundedImageView senderImage, @NonNull IMTextView text, @NonNull IMTextView time,
      @NonNull SeekBar seekBar, @NonNull ChatItemLayout chatLayout,
      @NonNull RelativeLayout documentContainer, @NonNull RoundedProgressBar downloadProgress,
      @NonNull FrameLayout downloadStatusContainer, @NonNull IMTextView expandMessage,
      @NonNull FrameLayout fileContainer, @NonNull ImageView imageDownloadIcon,
      @NonNull CheckableImageView playOrPause, @NonNull ReplyContainerBinding replyContainer) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.container = container;
    this.senderImage = senderImage;
    this.text = text;
    this.time = time;
    this.seekBar = seekBar;
    this.chatLayout = chatLayout;
    this.documentContainer = documentContainer;
    this.downloadProgress = downloadProgress;
    this.downloadStatusContainer = downloadStatusContainer;
    this.expandMessage = expandMessage;
    this.fileContainer = fileContainer;
    this.imageDownloadIcon = imageDownloadIcon;
    this.playOrPause = playOrPause;
    this.replyContainer = replyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioAttachmentBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioAttachmentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for the root; attachToRoot
    // stays false so inflate returns the layout's own root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_attachment_audio, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioAttachmentBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the ID that was not
      // found; for example, if attachmentText is absent, id equals R.id.attachmentText when
      // control reaches the error.
      id = R.id.attachmentContainer;
      // findChildViewById searches the root's children and their descendants, not the root itself;
      // a found view of the wrong class fails this cast with ClassCastException instead of the
      // missing-ID error.
      LinearLayout attachmentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      // The root view itself doubles as the container.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.attachmentSenderImage;
      RoundedImageView senderImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = R.id.attachmentText;
      IMTextView text = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.attachmentTime;
      IMTextView time = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.audioSeekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      ChatItemLayout chatLayout = (ChatItemLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.documentContainer;
      RelativeLayout documentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentContainer == null) {
        break missingId;
      }

      id = R.id.download_progress;
      RoundedProgressBar downloadProgress = (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadStatusContainer;
      FrameLayout downloadStatusContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusContainer == null) {
        break missingId;
      }

      id = R.id.expandMessage;
      IMTextView expandMessage = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (expandMessage == null) {
        break missingId;
      }

      id = R.id.fileContainer;
      FrameLayout fileContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileContainer == null) {
        break missingId;
      }

      id = R.id.imageDownloadIcon;
      ImageView imageDownloadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadIcon == null) {
        break missingId;
      }

      id = R.id.playOrPause;
      CheckableImageView playOrPause = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
      if (playOrPause == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      // Kept as a plain View because ReplyContainerBinding.bind takes the subtree root and
      // resolves that layout's own children.
      View replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      // The root is cast to FrameLayout only after every lookup has succeeded, so a wrong root
      // type surfaces as ClassCastException here.
      return new AudioAttachmentBinding2((FrameLayout) rootView, attachmentContainer, container, senderImage, text, time, seekBar, chatLayout, documentContainer, downloadProgress, downloadStatusContainer, expandMessage, fileContainer, imageDownloadIcon, playOrPause, binding_replyContainer);
    }
    // Reached only by break; getResourceName turns the int ID into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps a layout that lacks a required view from producing a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
