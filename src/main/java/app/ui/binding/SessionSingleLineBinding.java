/*
 * Holds typed references to the eleven child views of the item_session_singleline layout under a
 * LinearLayout root, so callers set text and images through fields instead of id lookups. inflate
 * builds the tree and passes its root to bind. bind resolves every id in a fixed alphabetical
 * order, casts each view to its field type, and throws on the first id it cannot find. Every field
 * here is a plain view; there are no nested bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.CircularImageView;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SessionSingleLineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView actorName;

  @NonNull
  public final RoundedImageView assigneeImage;

  /**
   * Declared as CircularImageView, unlike the image fields typed RoundedImageView, and bind casts
   * the found view to this type.
   */
  @NonNull
  public final CircularImageView channelTypeImage;

  @NonNull
  public final RelativeLayout firstLine;

  @NonNull
  public final RoundedImageView sandboxImage;

  @NonNull
  public final RoundedImageView sessionUserImage;

  @NonNull
  public final RoundedImageView statusImage;

  @NonNull
  public final IMTextView subject;

  @NonNull
  public final IMTextView time;

  /**
   * A LinearLayout child that is a separate object from rootView, though both have the same type.
   */
  @NonNull
  public final LinearLayout unreadAndAssigneeContainer;

  @NonNull
  public final IMTextView unreadCount;

  public SessionSingleLineBinding(@NonNull LinearLayout rootView, @NonNull IMTextView actorName,
      @NonNull RoundedImageView assigneeImage, @NonNull CircularImageView channelTypeImage,
      @NonNull RelativeLayout firstLine, @NonNull RoundedImageView sandboxImage,
      @NonNull RoundedImageView sessionUserImage, @NonNull RoundedImageView statusImage,
      @NonNull IMTextView subject, @NonNull IMTextView time,
      @NonNull LinearLayout unreadAndAssigneeContainer, @NonNull IMTextView unreadCount) {
    this.rootView = rootView;
    this.actorName = actorName;
    this.assigneeImage = assigneeImage;
    this.channelTypeImage = channelTypeImage;
    this.firstLine = firstLine;
    this.sandboxImage = sandboxImage;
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
  public static SessionSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root belongs to no container until the
    // caller adds getRoot() to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the layout's own root, which bind needs; when
    // attachToParent is true, the addView below attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_session_singleline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionSingleLineBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.actorName;
      IMTextView actorName = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (actorName == null) {
        break missingId;
      }

      id = R.id.assigneeImage;
      RoundedImageView assigneeImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (assigneeImage == null) {
        break missingId;
      }

      id = R.id.channelTypeImage;
      // A view under this id of another class makes the cast throw ClassCastException, which
      // escapes bind without the missing-view message.
      CircularImageView channelTypeImage = (CircularImageView) ViewBindings.findChildViewById(rootView, id);
      if (channelTypeImage == null) {
        break missingId;
      }

      id = R.id.firstLine;
      RelativeLayout firstLine = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.sandboxImage;
      RoundedImageView sandboxImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (sandboxImage == null) {
        break missingId;
      }

      id = R.id.sessionUserImage;
      RoundedImageView sessionUserImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (sessionUserImage == null) {
        break missingId;
      }

      id = R.id.statusImage;
      RoundedImageView statusImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.subject;
      IMTextView subject = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // If actorName through subject are present but both time and unreadCount are missing, the
      // block exits here with id set to R.id.time, and only time appears in the message.
      id = R.id.time;
      IMTextView time = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unreadAndAssigneeContainer;
      LinearLayout unreadAndAssigneeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (unreadAndAssigneeContainer == null) {
        break missingId;
      }

      id = R.id.unreadCount;
      IMTextView unreadCount = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // The root is cast last, after all eleven lookups, so a missing child is reported before a
      // root of the wrong type could fail the cast.
      return new SessionSingleLineBinding((LinearLayout) rootView, actorName, assigneeImage,
          channelTypeImage, firstLine, sandboxImage, sessionUserImage, statusImage, subject, time,
          unreadAndAssigneeContainer, unreadCount);
    }
    // getResourceName gives the package:id/entry form of the id left by the break, and the
    // NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
