/*
 * Turns the layout_chat_info_attachment_list_item layout into one object holding its root
 * RelativeLayout, two IMTextView fields, an ImageView and a CardView. Both inflate overloads
 * inflate that layout and hand the root to bind, which can also be called directly on a view
 * inflated elsewhere. bind checks the four ids in a fixed order and either builds the binding with
 * all of them or throws, so no field of a returned binding is ever null. The binding keeps the
 * view references only; it reads or sets no view content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * view mapping
 * <RelativeLayout>                 (root)
 *  <TextView/>       R.id.attachmentName
 *  <ImageView/>      R.id.attachmentThumbnail
 *  <CardView/>       R.id.attachmentThumbnailCard
 *  <TextView/>       R.id.dateCreated
 * </RelativeLayout>
 *
 */
public final class ChatInfoAttachmentItemBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final IMTextView attachmentName;

  @NonNull public final ImageView attachmentThumbnail;

  @NonNull public final CardView attachmentThumbnailCard;

  @NonNull public final IMTextView dateCreated;

  public ChatInfoAttachmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IMTextView attachmentName, @NonNull ImageView attachmentThumbnail,
      @NonNull CardView attachmentThumbnailCard, @NonNull IMTextView dateCreated) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.attachmentThumbnail = attachmentThumbnail;
    this.attachmentThumbnailCard = attachmentThumbnailCard;
    this.dateCreated = dateCreated;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root that takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInfoAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns this layout's root, not the parent; the
    // parent only supplies layout params here. If attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.layout_chat_info_attachment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInfoAttachmentItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // The labeled block lets any failed lookup jump past the constructor with id still holding the
    // id it was looking for. The lookup order attachmentName, attachmentThumbnail,
    // attachmentThumbnailCard, dateCreated decides which id is reported when several are missing.
    missingId: {
      id = R.id.attachmentName;
      IMTextView attachmentName = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachmentThumbnail;
      ImageView attachmentThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentThumbnail == null) {
        break missingId;
      }

      id = R.id.attachmentThumbnailCard;
      CardView attachmentThumbnailCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentThumbnailCard == null) {
        break missingId;
      }

      id = R.id.dateCreated;
      IMTextView dateCreated = (IMTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateCreated == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another root type throws
      // ClassCastException.
      return new ChatInfoAttachmentItemBinding((RelativeLayout) rootView, attachmentName,
          attachmentThumbnail, attachmentThumbnailCard, dateCreated);
    }
    // getResourceName gives the full resource name for the id, which the exception message then
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
