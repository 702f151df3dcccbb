/*
 * Binds the contact info card layout to typed references for its root LinearLayout and five child
 * views. Either inflate overload builds the view tree and hands its root to bind, which looks up
 * each child by id in a fixed order and throws on the first one that is absent. Callers then reach
 * the views through the final fields or getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.CircularImageView;
import com.zoho.im.sdk.ui.utils.views.IMTextView;
import com.zoho.im.sdk.ui.utils.views.RoundedImageView;

public final class ContactInfoCardBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircularImageView channelIcon;

  @NonNull
  public final RoundedImageView contactImage;

  @NonNull
  public final IMTextView contactName;

  @NonNull
  public final IMTextView contactNumber;

  @NonNull
  public final IMTextView lastSeen;

  /**
   * Stores the views as given, with no lookup or null check; bind is the path that confirms each
   * view exists before calling this.
   */
  public ContactInfoCardBinding2(@NonNull LinearLayout rootView,
      @NonNull CircularImageView channelIcon, @NonNull RoundedImageView contactImage,
      @NonNull IMTextView contactName, @NonNull IMTextView contactNumber,
      @NonNull IMTextView lastSeen) {
    this.rootView = rootView;
    this.channelIcon = channelIcon;
    this.contactImage = contactImage;
    this.contactName = contactName;
    this.contactNumber = contactNumber;
    this.lastSeen = lastSeen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactInfoCardBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes have no container to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactInfoCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params
    // while still returning the layout's own root, which bind needs. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.contact_info_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactInfoCardBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported.
    int id;
    // Each lookup sets id before searching, so after a break id holds the first view that was not
    // found.
    missingId: {
      id = R.id.channelIconInCard;
      CircularImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.contactImageInCard;
      RoundedImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contactNameInCard;
      IMTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactNumberInCard;
      IMTextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.lastSeenInCard;
      IMTextView lastSeen = ViewBindings.findChildViewById(rootView, id);
      if (lastSeen == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ContactInfoCardBinding2((LinearLayout) rootView, channelIcon, contactImage,
          contactName, contactNumber, lastSeen);
    }
    // For example, if contactNameInCard is absent, the two earlier lookups succeed, id stays at
    // R.id.contactNameInCard, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
