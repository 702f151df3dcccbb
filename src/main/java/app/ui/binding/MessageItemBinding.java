/*
 * Binds item_mesage, a chat message row with a FrameLayout root. bind resolves seven children in
 * turn (chat layout, expand text, message text, text container, reply area, sender image and time)
 * and throws on the first one missing. The reply area is wrapped in its own ReplyContainerBinding
 * rather than kept as a plain View. The root is stored twice, as rootView and as rootFrame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ChatItemLayout chatLayout;

  @NonNull
  public final IMTextView expandMessage;

  @NonNull
  public final IMTextView message;

  /**
   * Not a child: bind sets it to the root view, so it is the same object as rootView.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout messageTextContainer;

  /**
   * Nested binding built from the view under R.id.replyContainer; callers reach its views through
   * this object.
   */
  @NonNull
  public final ReplyContainerBinding replyContainer;

  @NonNull
  public final RoundedImageView senderImage;

  @NonNull
  public final IMTextView time;

  public MessageItemBinding(@NonNull FrameLayout rootView, @NonNull ChatItemLayout chatLayout,
      @NonNull IMTextView expandMessage, @NonNull IMTextView message,
      @NonNull FrameLayout rootFrame, @NonNull LinearLayout messageTextContainer,
      @NonNull ReplyContainerBinding replyContainer, @NonNull RoundedImageView senderImage,
      @NonNull IMTextView time) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.expandMessage = expandMessage;
    this.message = message;
    this.rootFrame = rootFrame;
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
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind requires; parent
    // contributes layout params only.
    View root = inflater.inflate(R.layout.item_mesage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the ID that failed; for
      // example, if chatLayout, expandMessage and message are found but messageTextcontainer is
      // not, the exception names R.id.messageTextcontainer and the later lookups are skipped.
      id = R.id.chatLayout;
      ChatItemLayout chatLayout = (ChatItemLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.expandMessage;
      IMTextView expandMessage = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (expandMessage == null) {
        break missingId;
      }

      id = R.id.message;
      IMTextView message = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // No lookup for rootFrame: it is the root cast to FrameLayout, so it can never trigger the
      // missing-ID path.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.messageTextcontainer;
      LinearLayout messageTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messageTextContainer == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      // Found as a plain View first, so the null check happens here before it is handed to the
      // nested bind.
      View replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method unchanged, as nothing
      // here catches it.
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      id = R.id.senderImage;
      RoundedImageView senderImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = R.id.time;
      IMTextView time = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new MessageItemBinding((FrameLayout) rootView, chatLayout, expandMessage, message,
          rootFrame, messageTextContainer, binding_replyContainer, senderImage, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
