/*
 * Binds the item_layout layout, a FrameLayout root that contains a chat item layout, a content
 * container, a layout container, a sender image and a time text. inflate inflates and optionally
 * attaches the root, then calls bind. bind finds five children by id and takes the container
 * directly from the root. As a result, container and rootView are always the same object in an
 * instance built by bind, and both are cast from the root.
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

public final class ItemLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ChatItemLayout chatLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final RoundedImageView senderImage;

  @NonNull
  public final IMTextView time;

  /**
   * Stores the views unchecked. When called from bind, rootView and container are the same
   * FrameLayout, so changes made through either field affect one view.
   */
  public ItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull ChatItemLayout chatLayout,
      @NonNull FrameLayout container, @NonNull LinearLayout contentContainer,
      @NonNull FrameLayout layoutContainer, @NonNull RoundedImageView senderImage,
      @NonNull IMTextView time) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.container = container;
    this.contentContainer = contentContainer;
    this.layoutContainer = layoutContainer;
    this.senderImage = senderImage;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens in the branch below, and that
    // branch needs a non-null parent.
    View root = inflater.inflate(R.layout.item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chatLayout;
      // A view with this id that is not a ChatItemLayout throws ClassCastException here instead of
      // reaching the null check.
      ChatItemLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      // Not looked up by id: the container is the root view itself. The cast runs before the later
      // lookups, so a non-FrameLayout root fails here with ClassCastException even if
      // contentContainer is also missing.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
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

      // This second cast of the same root always succeeds once the container cast above has
      // passed.
      return new ItemLayoutBinding((FrameLayout) rootView, chatLayout, container, contentContainer,
          layoutContainer, senderImage, time);
    }
    // Only the first missing view is reported. If senderImage and time are both absent, the
    // message names senderImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
