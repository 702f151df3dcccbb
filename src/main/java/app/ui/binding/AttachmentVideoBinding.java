/*
 * Holds typed references to the views of the item_attachment_video layout so callers avoid
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind resolves the required children in a fixed order, wraps the included reply layout in its own
 * ReplyContainerBinding, and constructs the binding. The first missing child ends the call with an
 * exception naming its id. The root FrameLayout fills both rootView and container, so those two
 * fields are one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar;

public final class AttachmentVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView when built by bind; it is not found by a separate child lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RoundedImageView attachmentSenderImage;

  @NonNull
  public final IMTextView attachmentSize;

  @NonNull
  public final IMTextView attachmentText;

  @NonNull
  public final IMTextView attachmentTime;

  @NonNull
  public final IMTextView attachmentTime2;

  @NonNull
  public final ImageView attachmentView;

  @NonNull
  public final ChatItemLayout chatLayout;

  @NonNull
  public final RoundedProgressBar downloadProgress;

  @NonNull
  public final IMTextView expandMessage;

  @NonNull
  public final ReplyContainerBinding replyContainer;

  @NonNull
  public final ImageView videoDownloadIcon;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ImageView videoPlayIcon;

  /**
   * Stores the references without checking them; only bind rejects missing views.
   */
  public AttachmentVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RoundedImageView attachmentSenderImage, @NonNull IMTextView attachmentSize,
      @NonNull IMTextView attachmentText, @NonNull IMTextView attachmentTime,
      @NonNull IMTextView attachmentTime2, @NonNull ImageView attachmentView,
      @NonNull ChatItemLayout chatLayout, @NonNull RoundedProgressBar downloadProgress,
      @NonNull IMTextView expandMessage, @NonNull ReplyContainerBinding replyContainer,
      @NonNull ImageView videoDownloadIcon, @NonNull FrameLayout videoContainer,
      @NonNull ImageView videoPlayIcon) {
    this.rootView = rootView;
    this.container = container;
    this.attachmentSenderImage = attachmentSenderImage;
    this.attachmentSize = attachmentSize;
    this.attachmentText = attachmentText;
    this.attachmentTime = attachmentTime;
    this.attachmentTime2 = attachmentTime2;
    this.attachmentView = attachmentView;
    this.chatLayout = chatLayout;
    this.downloadProgress = downloadProgress;
    this.expandMessage = expandMessage;
    this.replyContainer = replyContainer;
    this.videoDownloadIcon = videoDownloadIcon;
    this.videoContainer = videoContainer;
    this.videoPlayIcon = videoPlayIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater only so the root's layout params are built for it; attaching
   * is a separate addView, which needs parent non-null when attachToParent is true.
   */
  @NonNull
  public static AttachmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_attachment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception comes with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static AttachmentVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any child is checked.
      FrameLayout container = (FrameLayout) rootView;

      // Lookups run in the order written; if both attachmentSize and chatLayout are absent, the
      // error names attachmentSize because the block exits at the first null.
      id = R.id.attachmentSenderImage;
      RoundedImageView attachmentSenderImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSenderImage == null) {
        break missingId;
      }

      id = R.id.attachmentSize;
      IMTextView attachmentSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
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

      id = R.id.attachmentTime2;
      IMTextView attachmentTime2 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentTime2 == null) {
        break missingId;
      }

      id = R.id.attachmentView;
      ImageView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      ChatItemLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      RoundedProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.expandMessage;
      IMTextView expandMessage = ViewBindings.findChildViewById(rootView, id);
      if (expandMessage == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      View replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      // Only the included view's presence is checked above; any exception thrown by
      // ReplyContainerBinding.bind is not caught and passes to the caller.
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      // The resource id is videDownloadIcon as it stands, while the field is videoDownloadIcon;
      // changing one does not change the other.
      id = R.id.videDownloadIcon;
      ImageView videoDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoDownloadIcon == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoPlayIcon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      return new AttachmentVideoBinding(container, container,
          attachmentSenderImage, attachmentSize, attachmentText, attachmentTime, attachmentTime2,
          attachmentView, chatLayout, downloadProgress, expandMessage, binding_replyContainer,
          videoDownloadIcon, videoContainer, videoPlayIcon);
    }
    // Reached only by a break; getResourceName gives the id's package:type/name string for the
    // message, and itself throws Resources.NotFoundException for an id with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
