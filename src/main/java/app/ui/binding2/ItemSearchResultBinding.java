/*
 * Binds the item_search_result layout: it finds the avatar image, the avatar's card container, the
 * name text, and the unavailable container with its icon, all under a LinearLayout root. It keeps
 * them as final fields. Both inflate overloads end in bind. bind checks each child in turn and
 * throws on the first one that is absent, so an instance returned by bind holds no null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final MaterialCardView avatarContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout unAvailableContainer;

  @NonNull
  public final ImageView unAvailableIcon;

  public ItemSearchResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull MaterialCardView avatarContainer, @NonNull TextView name,
      @NonNull RelativeLayout unAvailableContainer, @NonNull ImageView unAvailableIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.name = name;
    this.unAvailableContainer = unAvailableContainer;
    this.unAvailableIcon = unAvailableIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to addView below, so parent only provides layout parameters; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the exception after the labeled block names the first view
    // that was not found.
    int id;
    missingId: {
      id = R.id.avatar;
      // Each view that is found is cast to its field's type; a view of another class under this id
      // throws ClassCastException here instead of being reported as missing.
      ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      MaterialCardView avatarContainer = (MaterialCardView) ViewBindings.findChildViewById(rootView,
          R.id.avatar_container);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.un_available_container;
      RelativeLayout unAvailableContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.un_available_container);
      if (unAvailableContainer == null) {
        break missingId;
      }

      id = R.id.un_available_icon;
      ImageView unAvailableIcon = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.un_available_icon);
      if (unAvailableIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found, so a root of the
      // wrong type shows up only when every child exists.
      return new ItemSearchResultBinding((LinearLayout) rootView, avatar, avatarContainer, name,
          unAvailableContainer, unAvailableIcon);
    }
    // Only a break reaches this point; the message carries the full resource name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
