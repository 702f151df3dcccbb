/*
 * Binds the layout_replytextcontainer layout, a FrameLayout root that holds a cancel button, an
 * image, and message and sender texts. bind finds four children by id and uses the root itself as
 * the reply container, so replyContainer and rootView are the same view. inflate wraps bind and
 * can add the root to a parent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReplyTextContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button cancelReplyButton;

  @NonNull
  public final FrameLayout replyContainer;

  @NonNull
  public final ImageView replyTextImage;

  @NonNull
  public final IMTextView replyTextMessage;

  @NonNull
  public final IMTextView replyTextSender;

  /**
   * Stores the views without checks. When called from bind, rootView and replyContainer arrive as
   * the same object.
   */
  public ReplyTextContainerBinding(@NonNull FrameLayout rootView, @NonNull Button cancelReplyButton,
      @NonNull FrameLayout replyContainer, @NonNull ImageView replyTextImage,
      @NonNull IMTextView replyTextMessage, @NonNull IMTextView replyTextSender) {
    this.rootView = rootView;
    this.cancelReplyButton = cancelReplyButton;
    this.replyContainer = replyContainer;
    this.replyTextImage = replyTextImage;
    this.replyTextMessage = replyTextMessage;
    this.replyTextSender = replyTextSender;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyTextContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyTextContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is explicit below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_replytextcontainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyTextContainerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancelReplyButton;
      // The found view is cast to Button, so a view of another type with this id throws
      // ClassCastException instead of being reported as missing.
      Button cancelReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelReplyButton == null) {
        break missingId;
      }

      // The reply container is the root, cast rather than looked up. The cast runs before the
      // image and text lookups, so a root that is not a FrameLayout fails here first.
      FrameLayout replyContainer = (FrameLayout) rootView;

      id = R.id.replyTextImage;
      ImageView replyTextImage = ViewBindings.findChildViewById(rootView, id);
      if (replyTextImage == null) {
        break missingId;
      }

      id = R.id.replyTextMessage;
      IMTextView replyTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyTextMessage == null) {
        break missingId;
      }

      id = R.id.replyTextSender;
      IMTextView replyTextSender = ViewBindings.findChildViewById(rootView, id);
      if (replyTextSender == null) {
        break missingId;
      }

      // If both texts are missing, the message names replyTextMessage, because it is checked
      // before replyTextSender.
      return new ReplyTextContainerBinding((FrameLayout) rootView, cancelReplyButton,
          replyContainer, replyTextImage, replyTextMessage, replyTextSender);
    }
    // The full resource name of the failed id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
