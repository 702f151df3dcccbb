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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of the item_mesage layout; rootFrame and rootView are the same FrameLayout
 * object.
 */
public final class MessageItemBinding implements a_2 {
  @o0_2
  public final FrameLayout rootView;

  @o0_2
  public final ChatItemLayout chatLayout;

  @o0_2
  public final IMTextView expandMessage;

  @o0_2
  public final IMTextView message;

  @o0_2
  public final FrameLayout rootFrame;

  @o0_2
  public final LinearLayout messageTextContainer;

  @o0_2
  public final ReplyContainerBinding replyContainer;

  @o0_2
  public final RoundedImageView senderImage;

  @o0_2
  public final IMTextView time;

  public MessageItemBinding(@o0_2 FrameLayout rootView, @o0_2 ChatItemLayout chatLayout,
      @o0_2 IMTextView expandMessage, @o0_2 IMTextView message,
      @o0_2 FrameLayout rootFrame, @o0_2 LinearLayout messageTextContainer,
      @o0_2 ReplyContainerBinding replyContainer, @o0_2 RoundedImageView senderImage,
      @o0_2 IMTextView time) {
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
  @o0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static MessageItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static MessageItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so the returned view is always the
    // inflated root; attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_mesage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static MessageItemBinding bind(@o0_2 View rootView) {
    int id;
    // id is set before every null check, so a break reports the first view missing in this order.
    missingId: {
      id = R.id.chatLayout;
      ChatItemLayout chatLayout = (ChatItemLayout) b_2.a(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.expandMessage;
      IMTextView expandMessage = (IMTextView) b_2.a(rootView, id);
      if (expandMessage == null) {
        break missingId;
      }

      id = R.id.message;
      IMTextView message = (IMTextView) b_2.a(rootView, id);
      if (message == null) {
        break missingId;
      }

      // rootFrame is the root itself, not a lookup, so it can never be reported missing; a root
      // that is not a FrameLayout throws ClassCastException here, before the later lookups.
      FrameLayout rootFrame = (FrameLayout) rootView;

      // The layout id is spelled messageTextcontainer, unlike the field name, and the layout must
      // keep that spelling.
      id = R.id.messageTextcontainer;
      LinearLayout messageTextContainer = (LinearLayout) b_2.a(rootView, id);
      if (messageTextContainer == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      View replyContainer = b_2.a(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      id = R.id.senderImage;
      RoundedImageView senderImage = (RoundedImageView) b_2.a(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = R.id.time;
      IMTextView time = (IMTextView) b_2.a(rootView, id);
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
