/*
 * Holds typed references to the views of the contact_info_card2_layout layout: a FrameLayout root
 * with a circular icon, a rounded image, a plain icon and three text views. Callers get an
 * instance from inflate, which inflates the layout and passes its root to bind, or call bind
 * directly on a view already inflated from that layout. bind finds each child by id and stops at
 * the first one that is absent, so an instance built by bind never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.CircularImageView;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactInfoCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CircularImageView channelIconInCard;

  @NonNull
  public final RoundedImageView contactImageInCard;

  @NonNull
  public final IMTextView contactNameInCard;

  @NonNull
  public final IMTextView contactNumberInCard;

  @NonNull
  public final ImageView itemPreviewIcon;

  @NonNull
  public final IMTextView lastSeenInCard;

  /**
   * Stores the views exactly as given and checks nothing, so a direct caller must pass non-null
   * views of the right kinds; bind is the path that ensures this.
   */
  public ContactInfoCardBinding(@NonNull FrameLayout rootView,
      @NonNull CircularImageView channelIconInCard,
      @NonNull RoundedImageView contactImageInCard, @NonNull IMTextView contactNameInCard,
      @NonNull IMTextView contactNumberInCard, @NonNull ImageView itemPreviewIcon,
      @NonNull IMTextView lastSeenInCard) {
    this.rootView = rootView;
    this.channelIconInCard = channelIconInCard;
    this.contactImageInCard = contactImageInCard;
    this.contactNameInCard = contactNameInCard;
    this.contactNumberInCard = contactNumberInCard;
    this.itemPreviewIcon = itemPreviewIcon;
    this.lastSeenInCard = lastSeenInCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached from
    // the view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root from its
    // layout attributes. The false flag stops it from attaching the root, so attaching is left to
    // the explicit step below.
    View root = inflater.inflate(R.layout.contact_info_card2_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactInfoCardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.channelIconInCard;
      // findChildViewById searches only below rootView and returns null when no view has the id.
      // Storing the result in a CircularImageView variable casts it, so a view of another type
      // with this id throws ClassCastException instead of reaching the null check.
      CircularImageView channelIconInCard = ViewBindings.findChildViewById(rootView, id);
      if (channelIconInCard == null) {
        break missingId;
      }

      id = R.id.contactImageInCard;
      RoundedImageView contactImageInCard = ViewBindings.findChildViewById(rootView, id);
      if (contactImageInCard == null) {
        break missingId;
      }

      id = R.id.contactNameInCard;
      IMTextView contactNameInCard = ViewBindings.findChildViewById(rootView, id);
      if (contactNameInCard == null) {
        break missingId;
      }

      id = R.id.contactNumberInCard;
      IMTextView contactNumberInCard = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberInCard == null) {
        break missingId;
      }

      id = R.id.itemPreviewIcon;
      ImageView itemPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemPreviewIcon == null) {
        break missingId;
      }

      id = R.id.lastSeenInCard;
      IMTextView lastSeenInCard = ViewBindings.findChildViewById(rootView, id);
      if (lastSeenInCard == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException even when
      // every child was found.
      return new ContactInfoCardBinding((FrameLayout) rootView, channelIconInCard,
          contactImageInCard, contactNameInCard, contactNumberInCard, itemPreviewIcon,
          lastSeenInCard);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. If only the last
    // lookup fails, for example, the message ends in id/lastSeenInCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
