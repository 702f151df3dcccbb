/*
 * Binds a chat row for a deleted message: a FrameLayout root holding a ChatItemLayout, the message
 * text, its container, a sender image, a time label and a nested reply block. bind checks six ids
 * in a fixed order and wraps the reply block in its own ReplyContainerBinding. It fails with a
 * NullPointerException naming the first missing id. The root is exposed twice, as rootView and as
 * containerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class DeletedMessageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ChatItemLayout chatLayout;

  @NonNull
  public final IMTextView message;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final LinearLayout messageTextContainer;

  /**
   * This is a nested holder, not a view. Its inner views come from ReplyContainerBinding.bind
   * called on the view with id replyContainer.
   */
  @NonNull
  public final ReplyContainerBinding replyContainer;

  @NonNull
  public final RoundedImageView senderImage;

  @NonNull
  public final IMTextView time;

  public DeletedMessageItemBinding(@NonNull FrameLayout rootView,
      @NonNull ChatItemLayout chatLayout, @NonNull IMTextView message,
      @NonNull FrameLayout containerLayout, @NonNull LinearLayout messageTextContainer,
      @NonNull ReplyContainerBinding replyContainer, @NonNull RoundedImageView senderImage,
      @NonNull IMTextView time) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.message = message;
    this.containerLayout = containerLayout;
    this.messageTextContainer = messageTextContainer;
    this.replyContainer = replyContainer;
    this.senderImage = senderImage;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletedMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletedMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_deletedmessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletedMessageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatLayout;
      ChatItemLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.message;
      IMTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // containerLayout is not looked up by id; it is the root, cast directly. id is left
      // unchanged here, and a root that is not a FrameLayout fails with ClassCastException, not
      // with the missing-view message.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.messageTextcontainer;
      LinearLayout messageTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageTextContainer == null) {
        break missingId;
      }

      View replyContainer;
      id = R.id.replyContainer;
      // Found first as a plain View so the null check runs before the nested bind. That nested
      // bind may itself throw for views missing inside the reply block.
      replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      id = R.id.senderImage;
      RoundedImageView senderImage = ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = R.id.time;
      IMTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // containerLayout is passed for both the rootView and the containerLayout parameters, so the
      // two fields refer to the same view.
      return new DeletedMessageItemBinding(containerLayout, chatLayout, message,
          containerLayout, messageTextContainer, binding_replyContainer, senderImage, time);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
