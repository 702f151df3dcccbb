/*
 * Collects the views of the item_template layout: a chat layout, message and expand text views,
 * two LinearLayouts, the sender image and the time. inflate creates the views, and bind fetches
 * seven children in a fixed order, throwing with the first missing id. container is not looked up;
 * bind sets it to the root itself, so rootView and container are one FrameLayout. The binding
 * holds these references and has no behavior of its own.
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

public final class TemplateItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ChatItemLayout chatLayout;

  @NonNull
  public final IMTextView expandTemplateMessage;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final IMTextView message;

  /**
   * Not a separate child: bind fills it with the root view, the same object as rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout messageTextContainer;

  @NonNull
  public final RoundedImageView senderImage;

  @NonNull
  public final IMTextView time;

  public TemplateItemBinding(@NonNull FrameLayout rootView, @NonNull ChatItemLayout chatLayout,
      @NonNull IMTextView expandTemplateMessage, @NonNull LinearLayout layoutContainer,
      @NonNull IMTextView message, @NonNull FrameLayout container,
      @NonNull LinearLayout messageTextContainer, @NonNull RoundedImageView senderImage,
      @NonNull IMTextView time) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.expandTemplateMessage = expandTemplateMessage;
    this.layoutContainer = layoutContainer;
    this.message = message;
    this.container = container;
    this.messageTextContainer = messageTextContainer;
    this.senderImage = senderImage;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is a separate addView, which needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Order of checks is chatLayout, expandTemplateMessage, layoutContainer, message,
      // messageTextcontainer, senderImage, time; for example, with message and time both absent
      // the error names message.
      id = R.id.chatLayout;
      ChatItemLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.expandTemplateMessage;
      IMTextView expandTemplateMessage = ViewBindings.findChildViewById(rootView, id);
      if (expandTemplateMessage == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.message;
      IMTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // This cast has no lookup and cannot break the block; a root that is not a FrameLayout
      // throws ClassCastException here, after the first four children are found.
      FrameLayout container = (FrameLayout) rootView;

      // The resource id is messageTextcontainer with a lowercase c, unlike the field name
      // messageTextContainer.
      id = R.id.messageTextcontainer;
      LinearLayout messageTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageTextContainer == null) {
        break missingId;
      }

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

      // The cast root fills both the rootView and container arguments.
      return new TemplateItemBinding((FrameLayout) rootView, chatLayout, expandTemplateMessage,
          layoutContainer, message, container, messageTextContainer, senderImage, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
