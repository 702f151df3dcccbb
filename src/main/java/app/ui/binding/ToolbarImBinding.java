package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;
import kc.ViewBinding;
import kc.ViewBindings;

/**
 * Binds R.layout.layout_toolbar_im. The root must be a FrameLayout, and rootFrame is that same
 * root object rather than a separate child.
 */
public final class ToolbarImBinding implements ViewBinding {
  @j.NonNull
  public final FrameLayout rootView;

  @j.NonNull
  public final RoundedImageView assigneeImage;

  @j.NonNull
  public final IMTextView channelTitle;

  @j.NonNull
  public final IMTextView chatInfoTitle;

  @j.NonNull
  public final FrameLayout rootFrame;

  @j.NonNull
  public final IMTextView messageTitle;

  @j.NonNull
  public final FrameLayout messageTitleContainer;

  @j.NonNull
  public final ImageView moreOptionsItem;

  @j.NonNull
  public final IMTextView organisationTitle;

  @j.NonNull
  public final ImageView sessionStatusFilter;

  @j.NonNull
  public final RoundedImageView userImage;

  public ToolbarImBinding(@j.NonNull FrameLayout rootView,
      @j.NonNull RoundedImageView assigneeImage, @j.NonNull IMTextView channelTitle,
      @j.NonNull IMTextView chatInfoTitle, @j.NonNull FrameLayout rootFrame,
      @j.NonNull IMTextView messageTitle, @j.NonNull FrameLayout messageTitleContainer,
      @j.NonNull ImageView moreOptionsItem, @j.NonNull IMTextView organisationTitle,
      @j.NonNull ImageView sessionStatusFilter, @j.NonNull RoundedImageView userImage) {
    this.rootView = rootView;
    this.assigneeImage = assigneeImage;
    this.channelTitle = channelTitle;
    this.chatInfoTitle = chatInfoTitle;
    this.rootFrame = rootFrame;
    this.messageTitle = messageTitle;
    this.messageTitleContainer = messageTitleContainer;
    this.moreOptionsItem = moreOptionsItem;
    this.organisationTitle = organisationTitle;
    this.sessionStatusFilter = sessionStatusFilter;
    this.userImage = userImage;
  }

  @Override
  @j.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child in field order. The first one absent stops the search and throws
   * a NullPointerException naming its resource. The root is cast to FrameLayout, so any other root
   * type throws ClassCastException.
   */
  @j.NonNull
  public static ToolbarImBinding bind(@j.NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.assigneeImage;
      RoundedImageView assigneeImage = ViewBindings.findChildViewById(rootView, id);
      if (assigneeImage == null) {
        break missingId;
      }

      id = R.id.channelTitle;
      IMTextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.chatInfoTitle;
      IMTextView chatInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatInfoTitle == null) {
        break missingId;
      }

      // No lookup is done here. rootFrame is the root itself, so it cannot be missing, and id
      // keeps the previous value until the next assignment.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.messageTitle;
      IMTextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.messageTitleContainer;
      FrameLayout messageTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleContainer == null) {
        break missingId;
      }

      id = R.id.moreOptionsItem;
      ImageView moreOptionsItem = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsItem == null) {
        break missingId;
      }

      id = R.id.organisationTitle;
      IMTextView organisationTitle = ViewBindings.findChildViewById(rootView, id);
      if (organisationTitle == null) {
        break missingId;
      }

      id = R.id.sessionStatusFilter;
      ImageView sessionStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (sessionStatusFilter == null) {
        break missingId;
      }

      id = R.id.userImage;
      RoundedImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      return new ToolbarImBinding((FrameLayout) rootView, assigneeImage, channelTitle, chatInfoTitle,
          rootFrame, messageTitle, messageTitleContainer, moreOptionsItem, organisationTitle,
          sessionStatusFilter, userImage);
    }
    // This is reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @j.NonNull
  public static ToolbarImBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static ToolbarImBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The parent, when given, only supplies layout params, and attaching
    // happens below. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_toolbar_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
