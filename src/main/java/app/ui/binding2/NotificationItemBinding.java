/*
 * Gives typed access to the views of one notification_item row: its title, subtitle and time
 * texts, its icon container and images, and its inner layout. inflate builds the layout and hands
 * the new root to bind, or bind is called directly on a row view that already exists. bind looks
 * up each child by id in a fixed order and stops at the first one that is absent or has the wrong
 * type, so it never returns a partly filled binding. Once built, the instance holds only final
 * references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.platform.fsm.R;

public final class NotificationItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final CardView rootView;

  @androidx.annotation.NonNull
  public final TextView itemSubtitle;

  @androidx.annotation.NonNull
  public final TextView itemTime;

  @androidx.annotation.NonNull
  public final TextView itemTitle;

  @androidx.annotation.NonNull
  public final LinearLayout notificationItem;

  /**
   * This is not a child: bind assigns the root card here, so it refers to the same view as
   * rootView.
   */
  @androidx.annotation.NonNull
  public final CardView notificationItemCard;

  @androidx.annotation.NonNull
  public final ConstraintLayout notificationItemIcon;

  @androidx.annotation.NonNull
  public final ImageView profileImage;

  @androidx.annotation.NonNull
  public final ImageView selectRadioBtn;

  @androidx.annotation.NonNull
  public final ImageView subIcon;

  public NotificationItemBinding(@androidx.annotation.NonNull CardView rootView, @androidx.annotation.NonNull TextView itemSubtitle,
      @androidx.annotation.NonNull TextView itemTime, @androidx.annotation.NonNull TextView itemTitle,
      @androidx.annotation.NonNull LinearLayout notificationItem, @androidx.annotation.NonNull CardView notificationItemCard,
      @androidx.annotation.NonNull ConstraintLayout notificationItemIcon, @androidx.annotation.NonNull ImageView profileImage,
      @androidx.annotation.NonNull ImageView selectRadioBtn, @androidx.annotation.NonNull ImageView subIcon) {
    this.rootView = rootView;
    this.itemSubtitle = itemSubtitle;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
    this.notificationItem = notificationItem;
    this.notificationItemCard = notificationItemCard;
    this.notificationItemIcon = notificationItemIcon;
    this.profileImage = profileImage;
    this.selectRadioBtn = selectRadioBtn;
    this.subIcon = subIcon;
  }

  @Override
  @androidx.annotation.NonNull
  public CardView getRoot() {
    // The root is a CardView because bind casts it to one; a row whose root has another type fails
    // in bind instead of reaching this getter.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static NotificationItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the card is built with no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static NotificationItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the card but does not receive it here; adding it
    // happens below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static NotificationItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The lookups run in alphabetical order of their ids, so when several views are missing, the
    // first one in that order is the one reported.
    missingId: {
      id = R.id.item_subtitle;
      // The cast fails with ClassCastException if a view with this id exists but is not a
      // TextView; this is a different error from the missing-view exception below.
      TextView itemSubtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.notification_item;
      LinearLayout notificationItem =
          (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (notificationItem == null) {
        break missingId;
      }

      // The root card is cast here instead of being looked up, because findChildViewById searches
      // only below rootView and never matches rootView itself.
      CardView notificationItemCard = (CardView) rootView;

      id = R.id.notification_item_icon;
      ConstraintLayout notificationItemIcon =
          (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (notificationItemIcon == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.select_radio_btn;
      ImageView selectRadioBtn = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (selectRadioBtn == null) {
        break missingId;
      }

      id = R.id.sub_icon;
      ImageView subIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subIcon == null) {
        break missingId;
      }

      // Reached only when all eight child lookups return views, so every field of the new instance
      // is non-null.
      return new NotificationItemBinding((CardView) rootView, itemSubtitle, itemTime, itemTitle,
          notificationItem, notificationItemCard, notificationItemIcon, profileImage,
          selectRadioBtn, subIcon);
    }
    // Example: if item_subtitle and item_time are found but item_title is not, the break leaves id
    // equal to R.id.item_title, and the message names that id in package:id/item_title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
