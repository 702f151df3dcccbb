/*
 * Binds the item_session layout, a LinearLayout root whose children show a session's actor,
 * images, subject, time and unread state. inflate produces the tree and bind resolves the nine
 * children by id in a fixed order. The first missing id ends the lookups, and that id's full
 * resource name is placed in a NullPointerException. On success every field refers to a view
 * inside the same root returned by getRoot.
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
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class SessionItemBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the given view to LinearLayout, so any other
   * root class fails there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView actorName;

  /**
   * Four of the fields share the RoundedImageView type, so only the id in bind tells them apart;
   * swapping ids in the layout would swap what each field shows without any error.
   */
  @NonNull
  public final RoundedImageView assigneeImage;

  @NonNull
  public final RoundedImageView channelTypeImage;

  @NonNull
  public final RoundedImageView sessionUserImage;

  @NonNull
  public final RoundedImageView statusImage;

  @NonNull
  public final IMTextView subject;

  @NonNull
  public final IMTextView time;

  @NonNull
  public final FrameLayout unreadAndAssigneeContainer;

  @NonNull
  public final IMTextView unreadCount;

  /**
   * Assigns the given views without any checks; bind is what guarantees each is non-null.
   */
  public SessionItemBinding(@NonNull LinearLayout rootView, @NonNull IMTextView actorName,
      @NonNull RoundedImageView assigneeImage, @NonNull RoundedImageView channelTypeImage,
      @NonNull RoundedImageView sessionUserImage, @NonNull RoundedImageView statusImage,
      @NonNull IMTextView subject, @NonNull IMTextView time,
      @NonNull FrameLayout unreadAndAssigneeContainer, @NonNull IMTextView unreadCount) {
    this.rootView = rootView;
    this.actorName = actorName;
    this.assigneeImage = assigneeImage;
    this.channelTypeImage = channelTypeImage;
    this.sessionUserImage = sessionUserImage;
    this.statusImage = statusImage;
    this.subject = subject;
    this.time = time;
    this.unreadAndAssigneeContainer = unreadAndAssigneeContainer;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not the parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    // When attachToParent is true the parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Lookups run in order and the first null breaks out of this block, skipping the rest and the
    // constructor.
    missingId: {
      id = R.id.actorName;
      // A view of another class under this id throws ClassCastException here rather than yielding
      // null.
      IMTextView actorName = ViewBindings.findChildViewById(rootView, id);
      if (actorName == null) {
        break missingId;
      }

      id = R.id.assigneeImage;
      RoundedImageView assigneeImage = ViewBindings.findChildViewById(rootView, id);
      if (assigneeImage == null) {
        break missingId;
      }

      id = R.id.channelTypeImage;
      RoundedImageView channelTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (channelTypeImage == null) {
        break missingId;
      }

      id = R.id.sessionUserImage;
      RoundedImageView sessionUserImage = ViewBindings.findChildViewById(rootView, id);
      if (sessionUserImage == null) {
        break missingId;
      }

      id = R.id.statusImage;
      RoundedImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.subject;
      IMTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.time;
      IMTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unreadAndAssigneeContainer;
      FrameLayout unreadAndAssigneeContainer = ViewBindings.findChildViewById(rootView, id);
      if (unreadAndAssigneeContainer == null) {
        break missingId;
      }

      id = R.id.unreadCount;
      // Example: if only unreadCount is absent, the eight earlier lookups succeed, id holds
      // R.id.unreadCount, and the message carries that resource name.
      IMTextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // Casting here means a root that is not a LinearLayout is detected only after all nine
      // children were found.
      return new SessionItemBinding((LinearLayout) rootView, actorName, assigneeImage,
          channelTypeImage, sessionUserImage, statusImage, subject, time, unreadAndAssigneeContainer,
          unreadCount);
    }
    // getResourceName turns the numeric id into the full resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
