package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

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
public final class ChatInfoAttachmentItemBinding implements a_2 {
  @o0_2 public final RelativeLayout rootView;

  @o0_2 public final IMTextView attachmentName;

  @o0_2 public final ImageView attachmentThumbnail;

  @o0_2 public final CardView attachmentThumbnailCard;

  @o0_2 public final IMTextView dateCreated;

  public ChatInfoAttachmentItemBinding(@o0_2 RelativeLayout rootView,
      @o0_2 IMTextView attachmentName, @o0_2 ImageView attachmentThumbnail,
      @o0_2 CardView attachmentThumbnailCard, @o0_2 IMTextView dateCreated) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.attachmentThumbnail = attachmentThumbnail;
    this.attachmentThumbnailCard = attachmentThumbnailCard;
    this.dateCreated = dateCreated;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ChatInfoAttachmentItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ChatInfoAttachmentItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false applies the parent's layout params. The returned root is
    // always the inflated view, which is then attached below if requested.
    View root = inflater.inflate(R.layout.layout_chat_info_attachment_list_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ChatInfoAttachmentItemBinding bind(@o0_2 View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups run in field order, so the exception names the first missing id among
    // attachmentName, attachmentThumbnail, attachmentThumbnailCard and dateCreated.
    missingId: {
      id = R.id.attachmentName;
      // A view with this id that is not an IMTextView throws ClassCastException here rather than
      // breaking out. The same applies to dateCreated.
      IMTextView attachmentName = (IMTextView) b_2.a(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachmentThumbnail;
      ImageView attachmentThumbnail = (ImageView) b_2.a(rootView, id);
      if (attachmentThumbnail == null) {
        break missingId;
      }

      id = R.id.attachmentThumbnailCard;
      // The card is bound separately from the thumbnail it wraps, and both ids must exist.
      CardView attachmentThumbnailCard = (CardView) b_2.a(rootView, id);
      if (attachmentThumbnailCard == null) {
        break missingId;
      }

      id = R.id.dateCreated;
      IMTextView dateCreated = (IMTextView) b_2.a(rootView, id);
      if (dateCreated == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ChatInfoAttachmentItemBinding((RelativeLayout) rootView, attachmentName,
          attachmentThumbnail, attachmentThumbnailCard, dateCreated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
