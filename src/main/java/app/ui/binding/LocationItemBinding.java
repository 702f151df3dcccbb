/*
 * Binds the item_location layout to typed references for its views, plus a nested
 * ReplyContainerBinding for its reply section. bind looks the children up one by one in a fixed
 * order. It stops at the first one not found and throws a NullPointerException with that id's
 * resource name. The root FrameLayout is exposed twice, as rootView and as rootFrame, and both
 * point to the same object. The reply section is bound by handing its container view to
 * ReplyContainerBinding.bind, so callers reach its children through that nested binding rather
 * than through fields here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LocationItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout attachmentContainer;

  @androidx.annotation.NonNull
  public final ChatItemLayout chatLayout;

  @androidx.annotation.NonNull
  public final LinearLayout documentContainer;

  @androidx.annotation.NonNull
  public final FrameLayout fileContainer;

  @androidx.annotation.NonNull
  public final FrameLayout locationChatLayout;

  @androidx.annotation.NonNull
  public final IMTextView locationText;

  @androidx.annotation.NonNull
  public final IMTextView locationTime;

  @androidx.annotation.NonNull
  public final FrameLayout mapIconContainer;

  /**
   * Holds the same object as rootView. It is not searched for by id but taken from the root cast
   * in bind.
   */
  @androidx.annotation.NonNull
  public final FrameLayout rootFrame;

  @androidx.annotation.NonNull
  public final ImageView mapImage;

  /**
   * A nested binding rather than a view. Its root is the view found under R.id.replyContainer.
   */
  @androidx.annotation.NonNull
  public final ReplyContainerBinding replyContainer;

  @androidx.annotation.NonNull
  public final RoundedImageView senderImage;

  /**
   * The parameter order differs from the field order: rootFrame comes before mapIconContainer
   * here. Callers passing arguments by position must follow this signature, not the field list.
   */
  public LocationItemBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull LinearLayout attachmentContainer, @androidx.annotation.NonNull ChatItemLayout chatLayout,
      @androidx.annotation.NonNull LinearLayout documentContainer, @androidx.annotation.NonNull FrameLayout fileContainer,
      @androidx.annotation.NonNull FrameLayout locationChatLayout, @androidx.annotation.NonNull IMTextView locationText,
      @androidx.annotation.NonNull IMTextView locationTime, @androidx.annotation.NonNull FrameLayout rootFrame,
      @androidx.annotation.NonNull FrameLayout mapIconContainer, @androidx.annotation.NonNull ImageView mapImage,
      @androidx.annotation.NonNull ReplyContainerBinding replyContainer, @androidx.annotation.NonNull RoundedImageView senderImage) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.chatLayout = chatLayout;
    this.documentContainer = documentContainer;
    this.fileContainer = fileContainer;
    this.locationChatLayout = locationChatLayout;
    this.locationText = locationText;
    this.locationTime = locationTime;
    this.mapIconContainer = mapIconContainer;
    this.rootFrame = rootFrame;
    this.mapImage = mapImage;
    this.replyContainer = replyContainer;
    this.senderImage = senderImage;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LocationItemBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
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

      id = R.id.fileContainer;
      FrameLayout fileContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileContainer == null) {
        break missingId;
      }

      id = R.id.locationChatLayout;
      FrameLayout locationChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationChatLayout == null) {
        break missingId;
      }

      id = R.id.locationText;
      IMTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.locationTime;
      IMTextView locationTime = ViewBindings.findChildViewById(rootView, id);
      if (locationTime == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a FrameLayout raises a
      // ClassCastException before mapIconContainer and the later ids are checked.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.mapIconContainer;
      FrameLayout mapIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapIconContainer == null) {
        break missingId;
      }

      id = R.id.mapImage;
      ImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      // Kept as a plain View because only its id is checked here. Its typed children are resolved
      // by the nested bind in the next step.
      View replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }
      // The nested bind runs before senderImage is looked up, so its outcome is settled before
      // that last check.
      ReplyContainerBinding binding_replyContainer = ReplyContainerBinding.bind(replyContainer);

      id = R.id.senderImage;
      RoundedImageView senderImage = ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      return new LocationItemBinding((FrameLayout) rootView, attachmentContainer, chatLayout,
          documentContainer, fileContainer, locationChatLayout, locationText, locationTime,
          rootFrame, mapIconContainer, mapImage, binding_replyContainer, senderImage);
    }
    // If replyContainer itself is missing, id still holds R.id.replyContainer and the message
    // names it. This line handles only the breaks out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static LocationItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LocationItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
