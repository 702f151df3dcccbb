/*
 * Wraps the item_attachment_file layout in an object that holds a typed reference to each required
 * child view. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * each child by id in a fixed order and wraps the reply child in its own ReplyContainerBinding. It
 * either returns a binding whose fields are all non-null or throws, naming the first missing id.
 * Callers then use the public final fields directly and call getRoot to get the view to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class AttachmentFileItemBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; bind casts the view it is given to FrameLayout, so a
   * root of any other class fails with a ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout attachmentContainer;

  /**
   * The same FrameLayout object as rootView, under a second name; bind takes it from the root
   * itself instead of looking up a child id.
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
  public final ChatItemLayout chatLayout;

  @NonNull
  public final LinearLayout documentContainer;

  @NonNull
  public final IMTextView documentName;

  @NonNull
  public final IMTextView documentSize;

  /**
   * Bound from the layout id download_progress, so renaming that id in the layout changes this
   * lookup even though the field name stays camel case.
   */
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final FrameLayout downloadStatusContainer;

  @NonNull
  public final IMTextView expandMessage;

  @NonNull
  public final FrameLayout fileContainer;

  @NonNull
  public final FrameLayout imageDownloadIcon;

  @NonNull
  public final ImageView imageThumb;

  /**
   * Holds a nested binding built from the replyContainer child view, not the view itself, so its
   * inner views are reached through this object.
   */
  @NonNull
  public final ReplyContainerBinding replyContainer;

  /**
   * Stores the references without any lookup or null check; only bind enforces that each view
   * exists.
   */
  public AttachmentFileItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout attachmentContainer, @NonNull FrameLayout container,
      @NonNull RoundedImageView attachmentSenderImage, @NonNull IMTextView attachmentText,
      @NonNull IMTextView attachmentTime, @NonNull ChatItemLayout chatLayout,
      @NonNull LinearLayout documentContainer, @NonNull IMTextView documentName,
      @NonNull IMTextView documentSize, @NonNull ProgressBar downloadProgress,
      @NonNull FrameLayout downloadStatusContainer, @NonNull IMTextView expandMessage,
      @NonNull FrameLayout fileContainer, @NonNull FrameLayout imageDownloadIcon,
      @NonNull ImageView imageThumb, @NonNull ReplyContainerBinding replyContainer) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.container = container;
    this.attachmentSenderImage = attachmentSenderImage;
    this.attachmentText = attachmentText;
    this.attachmentTime = attachmentTime;
    this.chatLayout = chatLayout;
    this.documentContainer = documentContainer;
    this.documentName = documentName;
    this.documentSize = documentSize;
    this.downloadProgress = downloadProgress;
    this.downloadStatusContainer = downloadStatusContainer;
    this.expandMessage = expandMessage;
    this.fileContainer = fileContainer;
    this.imageDownloadIcon = imageDownloadIcon;
    this.imageThumb = imageThumb;
    this.replyContainer = replyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout attributes are not resolved against
    // any parent until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout's own root rather than the parent,
    // which is the view bind expects; the parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.item_attachment_file, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentFileItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the view that was not
    // found.
    int id;
    // Lookups run in a fixed order and the first null breaks out of this labeled block, skipping
    // the remaining lookups and the constructor.
    missingId: {
      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      // Not looked up: the root itself is reused, cast to FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.attachmentSenderImage;
      // findChildViewById is generic, so a view of a different class under this id fails with a
      // ClassCastException at this assignment instead of returning null.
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

      id = R.id.chatLayout;
      ChatItemLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.documentContainer;
      LinearLayout documentContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadStatusContainer;
      FrameLayout downloadStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusContainer == null) {
        break missingId;
      }

      id = R.id.expandMessage;
      IMTextView expandMessage = ViewBindings.findChildViewById(rootView, id);
      if (expandMessage == null) {
        break missingId;
      }

      id = R.id.fileContainer;
      FrameLayout fileContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileContainer == null) {
        break missingId;
      }

      id = R.id.imageDownloadIcon;
      FrameLayout imageDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadIcon == null) {
        break missingId;
      }

      id = R.id.imageThumb;
      ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      View replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      // The reply view goes to ReplyContainerBinding only after every earlier lookup in this
      // method has succeeded.
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      return new AttachmentFileItemBinding((FrameLayout) rootView, attachmentContainer, container,
          attachmentSenderImage, attachmentText, attachmentTime, chatLayout, documentContainer,
          documentName, documentSize, downloadProgress, downloadStatusContainer, expandMessage,
          fileContainer, imageDownloadIcon, imageThumb, binding_replyContainer);
    }
    // Example: if only documentName is absent, every check before it passes, id equals
    // R.id.documentName, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
