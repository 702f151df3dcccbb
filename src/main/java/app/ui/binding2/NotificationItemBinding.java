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

/**
 * Binds notification_item. The root must be a CardView, and all nine other fields must resolve or
 * bind throws.
 */
public final class NotificationItemBinding implements kc.ViewBinding {
  @j.NonNull
  public final CardView rootView;

  @j.NonNull
  public final TextView itemSubtitle;

  @j.NonNull
  public final TextView itemTime;

  @j.NonNull
  public final TextView itemTitle;

  @j.NonNull
  public final LinearLayout notificationItem;

  @j.NonNull
  public final CardView notificationItemCard;

  @j.NonNull
  public final ConstraintLayout notificationItemIcon;

  @j.NonNull
  public final ImageView profileImage;

  @j.NonNull
  public final ImageView selectRadioBtn;

  @j.NonNull
  public final ImageView subIcon;

  public NotificationItemBinding(@j.NonNull CardView rootView, @j.NonNull TextView itemSubtitle,
      @j.NonNull TextView itemTime, @j.NonNull TextView itemTitle,
      @j.NonNull LinearLayout notificationItem, @j.NonNull CardView notificationItemCard,
      @j.NonNull ConstraintLayout notificationItemIcon, @j.NonNull ImageView profileImage,
      @j.NonNull ImageView selectRadioBtn, @j.NonNull ImageView subIcon) {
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
  @j.NonNull
  public CardView getRoot() {
    return rootView;
  }

  @j.NonNull
  public static NotificationItemBinding inflate(@j.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.NonNull
  public static NotificationItemBinding inflate(@j.NonNull LayoutInflater inflater,
      @j.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is attached by addView below, so it is
    // never added twice. If attachToParent is true with a null parent, this throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.NonNull
  public static NotificationItemBinding bind(@j.NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, and id is updated before each one. On a break, the error
    // therefore names the first absent view, not every absent view.
    missingId: {
      id = R.id.item_subtitle;
      // A view with a matching id but a different class fails this cast with ClassCastException.
      TextView itemSubtitle = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (itemSubtitle == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = (TextView) kc.ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.notification_item;
      LinearLayout notificationItem =
          (LinearLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (notificationItem == null) {
        break missingId;
      }

      // notificationItemCard is the root cast, the same object as rootView. No id lookup happens
      // for it. A root that is not a CardView throws ClassCastException here, ahead of any
      // missing-view error from later lookups.
      CardView notificationItemCard = (CardView) rootView;

      id = R.id.notification_item_icon;
      ConstraintLayout notificationItemIcon =
          (ConstraintLayout) kc.ViewBindings.findChildViewById(rootView, id);
      if (notificationItemIcon == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = (ImageView) kc.ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.select_radio_btn;
      ImageView selectRadioBtn = (ImageView) kc.ViewBindings.findChildViewById(rootView, id);
      if (selectRadioBtn == null) {
        break missingId;
      }

      id = R.id.sub_icon;
      ImageView subIcon = (ImageView) kc.ViewBindings.findChildViewById(rootView, id);
      if (subIcon == null) {
        break missingId;
      }

      return new NotificationItemBinding((CardView) rootView, itemSubtitle, itemTime, itemTitle,
          notificationItem, notificationItemCard, notificationItemIcon, profileImage,
          selectRadioBtn, subIcon);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
