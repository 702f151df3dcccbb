/*
 * Gives typed references to the fifteen child views of a conversation item layout, covering a
 * contact avatar and name, last message, time, unread count and an assigned-user area. An inflate
 * overload creates the layout and passes its root to bind. bind looks up each child in field order
 * and builds the binding only when all are found; the first missing one ends the lookups with an
 * exception naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

/**
 * Holds no state beyond the final view references, so each inflated or bound view tree needs its
 * own instance.
 */
public final class ItemWhatsappConversationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view under add_user must be that class or a subclass; a
   * plain ImageView there would fail the cast in bind.
   */
  @NonNull
  public final AppCompatImageView addUser;

  @NonNull
  public final AppCompatImageView assignedUser;

  /**
   * A MaterialCardView field, so bind requires the assigned_user_avatar view to be one;
   * contactOnlineIndicator below carries the same requirement.
   */
  @NonNull
  public final MaterialCardView assignedUserAvatar;

  @NonNull
  public final TextView assignedUserInitial;

  @NonNull
  public final LinearLayout assignedUserLayout;

  @NonNull
  public final TextView contactAvatar;

  @NonNull
  public final FrameLayout contactAvatarContainer;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final LinearLayout contactNameLay;

  @NonNull
  public final MaterialCardView contactOnlineIndicator;

  @NonNull
  public final TextView lastMessage;

  /**
   * Only a plain ImageView is required here, unlike addUser and assignedUser.
   */
  @NonNull
  public final ImageView mapRecord;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final ImageView noContactIcon;

  @NonNull
  public final TextView unreadCount;

  /**
   * Plain field assignment; nothing here rechecks for null, so instances built outside bind get no
   * validation.
   */
  public ItemWhatsappConversationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addUser, @NonNull AppCompatImageView assignedUser,
      @NonNull MaterialCardView assignedUserAvatar, @NonNull TextView assignedUserInitial,
      @NonNull LinearLayout assignedUserLayout, @NonNull TextView contactAvatar,
      @NonNull FrameLayout contactAvatarContainer, @NonNull TextView contactName,
      @NonNull LinearLayout contactNameLay, @NonNull MaterialCardView contactOnlineIndicator,
      @NonNull TextView lastMessage, @NonNull ImageView mapRecord, @NonNull TextView messageTime,
      @NonNull ImageView noContactIcon, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.addUser = addUser;
    this.assignedUser = assignedUser;
    this.assignedUserAvatar = assignedUserAvatar;
    this.assignedUserInitial = assignedUserInitial;
    this.assignedUserLayout = assignedUserLayout;
    this.contactAvatar = contactAvatar;
    this.contactAvatarContainer = contactAvatarContainer;
    this.contactName = contactName;
    this.contactNameLay = contactNameLay;
    this.contactOnlineIndicator = contactOnlineIndicator;
    this.lastMessage = lastMessage;
    this.mapRecord = mapRecord;
    this.messageTime = messageTime;
    this.noContactIcon = noContactIcon;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhatsappConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent, so layout attributes on its root element are not applied
    // by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhatsappConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the new root rather than parent; parent
    // still guides the root's layout params, and addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.item_whatsapp_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhatsappConversationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null from any of the fifteen lookups breaks to the throw after this block; the return
    // inside is reached only when none was null.
    missingId: {
      id = R.id.add_user;
      // findChildViewById searches below rootView, and the result is cast to the declared type at
      // this assignment, so a wrong view class throws ClassCastException rather than breaking out.
      AppCompatImageView addUser = ViewBindings.findChildViewById(rootView, id);
      if (addUser == null) {
        break missingId;
      }

      id = R.id.assigned_user;
      AppCompatImageView assignedUser = ViewBindings.findChildViewById(rootView, id);
      if (assignedUser == null) {
        break missingId;
      }

      id = R.id.assigned_user_avatar;
      MaterialCardView assignedUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (assignedUserAvatar == null) {
        break missingId;
      }

      id = R.id.assigned_user_initial;
      TextView assignedUserInitial = ViewBindings.findChildViewById(rootView, id);
      if (assignedUserInitial == null) {
        break missingId;
      }

      id = R.id.assigned_user_layout;
      LinearLayout assignedUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (assignedUserLayout == null) {
        break missingId;
      }

      id = R.id.contact_avatar;
      TextView contactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contact_avatar_container;
      FrameLayout contactAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatarContainer == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_name_lay;
      LinearLayout contactNameLay = ViewBindings.findChildViewById(rootView, id);
      if (contactNameLay == null) {
        break missingId;
      }

      id = R.id.contact_online_indicator;
      MaterialCardView contactOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (contactOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.last_message;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.map_record;
      ImageView mapRecord = ViewBindings.findChildViewById(rootView, id);
      if (mapRecord == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.no_contact_icon;
      ImageView noContactIcon = ViewBindings.findChildViewById(rootView, id);
      if (noContactIcon == null) {
        break missingId;
      }

      id = R.id.unread_count;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // The root is cast, not looked up; it must be a LinearLayout, and the cast comes only after
      // all children were found.
      return new ItemWhatsappConversationBinding((LinearLayout) rootView, addUser, assignedUser,
          assignedUserAvatar, assignedUserInitial, assignedUserLayout, contactAvatar,
          contactAvatarContainer, contactName, contactNameLay, contactOnlineIndicator, lastMessage,
          mapRecord, messageTime, noContactIcon, unreadCount);
    }
    // Lookups run in field order, so if both last_message and unread_count are missing, id holds
    // R.id.last_message when the block exits and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
