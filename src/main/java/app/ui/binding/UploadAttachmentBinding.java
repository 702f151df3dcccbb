/*
 * Binds an attachment upload screen. Its RelativeLayout root holds a file preview (icon, name and
 * size), an image preview, a text field inside a text container, a send button in its container,
 * and an included reply-preview block. The inflate overloads build the tree and hand it to bind.
 * bind first binds the included block through ReplyTextContainerBinding.bind, then finds nine more
 * views by ID in order. The first ID not found ends the search and is reported through a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UploadAttachmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding for the included block rather than a plain view; its children are reached
   * through this object.
   */
  @NonNull
  public final ReplyTextContainerBinding attachReplyTextContainer;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final IMTextView fileNameText;

  @NonNull
  public final IMTextView fileSize;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final FrameLayout sendContainer;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * The ID name matches the input in MessageInputBinding, but each binding searches only below its
   * own root.
   */
  @NonNull
  public final AppCompatMultiAutoCompleteTextView textInputLayout;

  @NonNull
  public final FrameLayout uploadFile;

  @NonNull
  public final ImageView uploadImage;

  public UploadAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ReplyTextContainerBinding attachReplyTextContainer, @NonNull ImageView fileIcon,
      @NonNull IMTextView fileNameText, @NonNull IMTextView fileSize,
      @NonNull ImageView sendButton, @NonNull FrameLayout sendContainer,
      @NonNull LinearLayout textContainer,
      @NonNull AppCompatMultiAutoCompleteTextView textInputLayout,
      @NonNull FrameLayout uploadFile, @NonNull ImageView uploadImage) {
    this.rootView = rootView;
    this.attachReplyTextContainer = attachReplyTextContainer;
    this.fileIcon = fileIcon;
    this.fileNameText = fileNameText;
    this.fileSize = fileSize;
    this.sendButton = sendButton;
    this.sendContainer = sendContainer;
    this.textContainer = textContainer;
    this.textInputLayout = textInputLayout;
    this.uploadFile = uploadFile;
    this.uploadImage = uploadImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; the caller must add it to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives this layout's RelativeLayout root. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_uploadattachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadAttachmentBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the ID of the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.attachReplyTextContainer;
      View attachReplyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachReplyTextContainer == null) {
        break missingId;
      }
      // ReplyTextContainerBinding.bind runs before fileIcon is checked. A view missing inside the
      // included block therefore throws from that call, even when later views in this layout are
      // also missing.
      ReplyTextContainerBinding binding_attachReplyTextContainer = ReplyTextContainerBinding.bind(attachReplyTextContainer);

      id = R.id.fileIcon;
      // A view with this ID of another class throws ClassCastException at this cast, not the
      // missing-view error.
      ImageView fileIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileNameText;
      IMTextView fileNameText = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.fileSize;
      IMTextView fileSize = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageView sendButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendContainer;
      FrameLayout sendContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      AppCompatMultiAutoCompleteTextView textInputLayout = (AppCompatMultiAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.uploadFile;
      FrameLayout uploadFile = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      id = R.id.uploadImage;
      ImageView uploadImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the included binding and all nine lookups
      // have succeeded.
      return new UploadAttachmentBinding((RelativeLayout) rootView, binding_attachReplyTextContainer,
          fileIcon, fileNameText, fileSize, sendButton, sendContainer, textContainer,
          textInputLayout, uploadFile, uploadImage);
    }
    // The ID held at the break is turned into its package-qualified name, such as one ending in
    // id/sendButton, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
