/*
 * Holds typed references to the child views of the item_attachment_image layout, so callers reach
 * them through fields instead of repeated lookups. The two inflate methods build the view tree and
 * pass its root to bind. bind finds each required child by id in a fixed order and returns a
 * filled instance, or throws naming the first id it could not find. The replyContainer child is
 * wrapped in its own ReplyContainerBinding, so that section's views are reached through a second
 * binding object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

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
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView imageDownloadIcon;

  /**
   * Holds a nested binding rather than a raw view, built by ReplyContainerBinding.bind from the
   * child found under R.id.replyContainer.
   */
  @NonNull
  public final ReplyContainerBinding replyContainer;

  public AttachmentImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull RoundedImageView attachmentSenderImage,
      @NonNull IMTextView attachmentSize, @NonNull IMTextView attachmentText,
      @NonNull IMTextView attachmentTime, @NonNull IMTextView attachmentTime2,
      @NonNull ImageView attachmentView, @NonNull ChatItemLayout chatLayout,
      @NonNull RoundedProgressBar downloadProgress, @NonNull IMTextView expandMessage,
      @NonNull FrameLayout imageContainer, @NonNull ImageView imageDownloadIcon,
      @NonNull ReplyContainerBinding replyContainer) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.attachmentSenderImage = attachmentSenderImage;
    this.attachmentSize = attachmentSize;
    this.attachmentText = attachmentText;
    this.attachmentTime = attachmentTime;
    this.attachmentTime2 = attachmentTime2;
    this.attachmentView = attachmentView;
    this.chatLayout = chatLayout;
    this.downloadProgress = downloadProgress;
    this.expandMessage = expandMessage;
    this.imageContainer = imageContainer;
    this.imageDownloadIcon = imageDownloadIcon;
    this.replyContainer = replyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can take layout params from it
    // while the view stays detached; with true, inflate would return the parent instead, and bind
    // needs the layout's own root.
    View root = inflater.inflate(R.layout.item_attachment_image, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentImageBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException rather than the missing-view error.
    FrameLayout containerLayout = (FrameLayout) rootView;

    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.attachmentSenderImage;
      // Each lookup is cast to its field's type; a view found under the id but of another class
      // throws ClassCastException instead of breaking out of the block.
      RoundedImageView attachmentSenderImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentSenderImage == null) {
        break missingId;
      }

      id = R.id.attachmentSize;
      IMTextView attachmentSize = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.attachmentText;
      IMTextView attachmentText = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      id = R.id.attachmentTime;
      IMTextView attachmentTime = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentTime == null) {
        break missingId;
      }

      id = R.id.attachmentTime2;
      IMTextView attachmentTime2 = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentTime2 == null) {
        break missingId;
      }

      id = R.id.attachmentView;
      ImageView attachmentView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      ChatItemLayout chatLayout = (ChatItemLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      RoundedProgressBar downloadProgress = (RoundedProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.expandMessage;
      IMTextView expandMessage = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (expandMessage == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageDownloadIcon;
      ImageView imageDownloadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadIcon == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      // Kept as a plain View because ReplyContainerBinding.bind, not a cast, turns it into the
      // field value.
      View replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      // Runs only after every earlier lookup succeeded; an exception thrown inside this nested
      // bind propagates unchanged instead of becoming the missing-id message.
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      return new AttachmentImageBinding(containerLayout, containerLayout,
          attachmentSenderImage, attachmentSize, attachmentText, attachmentTime, attachmentTime2,
          attachmentView, chatLayout, downloadProgress, expandMessage, imageContainer,
          imageDownloadIcon, binding_replyContainer);
    }
    // Lookups stop at the first null, so if attachmentSize and expandMessage are both absent, id
    // still holds R.id.attachmentSize here and only that name, in package:id/entry form, ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
