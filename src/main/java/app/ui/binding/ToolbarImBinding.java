/*
 * Binds the layout_toolbar_im layout to typed references for its images, title text views and
 * containers. bind resolves the children in field order, casting the root to a FrameLayout partway
 * through to fill rootFrame. It throws a NullPointerException naming the first id that is not
 * found. rootView and rootFrame end up as the same object: rootFrame comes from the earlier cast
 * and rootView from the cast at the end of bind. inflate builds the tree from the layout resource
 * and delegates to bind, so both entry points run the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarImBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final RoundedImageView assigneeImage;

  @androidx.annotation.NonNull
  public final IMTextView channelTitle;

  @androidx.annotation.NonNull
  public final IMTextView chatInfoTitle;

  /**
   * The same object as rootView. It is filled from a cast of the root, not by an id lookup.
   */
  @androidx.annotation.NonNull
  public final FrameLayout rootFrame;

  @androidx.annotation.NonNull
  public final IMTextView messageTitle;

  @androidx.annotation.NonNull
  public final FrameLayout messageTitleContainer;

  @androidx.annotation.NonNull
  public final ImageView moreOptionsItem;

  @androidx.annotation.NonNull
  public final IMTextView organisationTitle;

  @androidx.annotation.NonNull
  public final ImageView sessionStatusFilter;

  @androidx.annotation.NonNull
  public final RoundedImageView userImage;

  /**
   * rootFrame is fifth in the parameter list, after chatInfoTitle, and callers must pass the root
   * again in that position.
   */
  public ToolbarImBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull RoundedImageView assigneeImage, @androidx.annotation.NonNull IMTextView channelTitle,
      @androidx.annotation.NonNull IMTextView chatInfoTitle, @androidx.annotation.NonNull FrameLayout rootFrame,
      @androidx.annotation.NonNull IMTextView messageTitle, @androidx.annotation.NonNull FrameLayout messageTitleContainer,
      @androidx.annotation.NonNull ImageView moreOptionsItem, @androidx.annotation.NonNull IMTextView organisationTitle,
      @androidx.annotation.NonNull ImageView sessionStatusFilter, @androidx.annotation.NonNull RoundedImageView userImage) {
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
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ToolbarImBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and id is set before each, so after a break it identifies
    // the failing view for the message below.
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

      // This cast comes after three lookups. A root that is not a FrameLayout fails with
      // ClassCastException only once assigneeImage, channelTitle and chatInfoTitle have been
      // found. If one of those is missing, the NullPointerException is thrown first.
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

      // The root is cast a second time here, and both casts yield the same reference.
      return new ToolbarImBinding((FrameLayout) rootView, assigneeImage, channelTitle, chatInfoTitle,
          rootFrame, messageTitle, messageTitleContainer, moreOptionsItem, organisationTitle,
          sessionStatusFilter, userImage);
    }
    // Example: a layout without sessionStatusFilter breaks out with id equal to
    // R.id.sessionStatusFilter, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static ToolbarImBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ToolbarImBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens in the next step when it is
    // requested.
    View root = inflater.inflate(R.layout.layout_toolbar_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
