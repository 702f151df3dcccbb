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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of the fragment_uploadattachment layout, looked up once by bind so callers reach
 * them as fields; the constructor is the only place they are set.
 */
public final class UploadAttachmentBinding implements a_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final ReplyTextContainerBinding attachReplyTextContainer;

  @o0_2
  public final ImageView fileIcon;

  @o0_2
  public final IMTextView fileNameText;

  @o0_2
  public final IMTextView fileSize;

  @o0_2
  public final ImageView sendButton;

  @o0_2
  public final FrameLayout sendContainer;

  @o0_2
  public final LinearLayout textContainer;

  @o0_2
  public final AppCompatMultiAutoCompleteTextView textInputLayout;

  @o0_2
  public final FrameLayout uploadFile;

  @o0_2
  public final ImageView uploadImage;

  public UploadAttachmentBinding(@o0_2 RelativeLayout rootView,
      @o0_2 ReplyTextContainerBinding attachReplyTextContainer, @o0_2 ImageView fileIcon,
      @o0_2 IMTextView fileNameText, @o0_2 IMTextView fileSize,
      @o0_2 ImageView sendButton, @o0_2 FrameLayout sendContainer,
      @o0_2 LinearLayout textContainer,
      @o0_2 AppCompatMultiAutoCompleteTextView textInputLayout,
      @o0_2 FrameLayout uploadFile, @o0_2 ImageView uploadImage) {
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
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static UploadAttachmentBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static UploadAttachmentBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attaching is left
    // false so the inflated root, not the parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.fragment_uploadattachment, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static UploadAttachmentBinding bind(@o0_2 View rootView) {
    int id;
    // Each lookup stores its id before the null check, so a break leaves the id of the first
    // missing view in this order for the message below.
    missingId: {
      id = R.id.attachReplyTextContainer;
      View attachReplyTextContainer = b_2.a(rootView, id);
      if (attachReplyTextContainer == null) {
        break missingId;
      }
      // The reply container gets its own binding, built only after its view was found.
      ReplyTextContainerBinding binding_attachReplyTextContainer = ReplyTextContainerBinding.bind(attachReplyTextContainer);

      id = R.id.fileIcon;
      ImageView fileIcon = (ImageView) b_2.a(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileNameText;
      IMTextView fileNameText = (IMTextView) b_2.a(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.fileSize;
      IMTextView fileSize = (IMTextView) b_2.a(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageView sendButton = (ImageView) b_2.a(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendContainer;
      FrameLayout sendContainer = (FrameLayout) b_2.a(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = (LinearLayout) b_2.a(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      AppCompatMultiAutoCompleteTextView textInputLayout = (AppCompatMultiAutoCompleteTextView) b_2.a(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.uploadFile;
      FrameLayout uploadFile = (FrameLayout) b_2.a(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      id = R.id.uploadImage;
      ImageView uploadImage = (ImageView) b_2.a(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout; any other root type throws ClassCastException
      // here.
      return new UploadAttachmentBinding((RelativeLayout) rootView, binding_attachReplyTextContainer,
          fileIcon, fileNameText, fileSize, sendButton, sendContainer, textContainer,
          textInputLayout, uploadFile, uploadImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
