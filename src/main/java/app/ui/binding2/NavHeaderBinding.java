/*
 * Holds typed references to the views of a navigation header layout, so callers skip manual
 * lookups. Both inflate methods inflate detached, optionally add the root to a parent, and end in
 * bind. bind finds each required child beneath the root and throws with the name of the first id
 * that is absent. The root must be a RelativeLayout, and it serves as both rootView and
 * headerView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Not found by id: bind assigns the root itself here, so this field and rootView are the same
   * view.
   */
  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final RelativeLayout navHeaderContainer;

  @NonNull
  public final TextView navUserName;

  @NonNull
  public final Chip notificationCountChip;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final ImageView showNotifications;

  @NonNull
  public final ImageView showProfile;

  @NonNull
  public final TextView userMailid;

  public NavHeaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout headerView,
      @NonNull RelativeLayout navHeaderContainer, @NonNull TextView navUserName,
      @NonNull Chip notificationCountChip, @NonNull ImageView profile,
      @NonNull ImageView showNotifications, @NonNull ImageView showProfile,
      @NonNull TextView userMailid) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.navHeaderContainer = navHeaderContainer;
    this.navUserName = navUserName;
    this.notificationCountChip = notificationCountChip;
    this.profile = profile;
    this.showNotifications = showNotifications;
    this.showProfile = showProfile;
    this.userMailid = userMailid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, and passing parent only supplies layout
    // parameters for the root. If attachToParent is true, parent must not be null, or addView
    // fails.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the throw after the labelled block can name
    // whichever view was missing.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any id lookup
      // runs.
      RelativeLayout headerView = (RelativeLayout) rootView;

      id = R.id.nav_header_container;
      RelativeLayout navHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderContainer == null) {
        break missingId;
      }

      id = R.id.nav_user_name;
      TextView navUserName = ViewBindings.findChildViewById(rootView, id);
      if (navUserName == null) {
        break missingId;
      }

      id = R.id.notification_count_chip;
      Chip notificationCountChip = ViewBindings.findChildViewById(rootView, id);
      if (notificationCountChip == null) {
        break missingId;
      }

      id = R.id.profile;
      ImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.show_notifications;
      ImageView showNotifications = ViewBindings.findChildViewById(rootView, id);
      if (showNotifications == null) {
        break missingId;
      }

      id = R.id.show_profile;
      ImageView showProfile = ViewBindings.findChildViewById(rootView, id);
      if (showProfile == null) {
        break missingId;
      }

      id = R.id.user_mailid;
      TextView userMailid = ViewBindings.findChildViewById(rootView, id);
      if (userMailid == null) {
        break missingId;
      }

      // Reached only when every lookup has found a view.
      return new NavHeaderBinding((RelativeLayout) rootView, headerView, navHeaderContainer,
          navUserName, notificationCountChip, profile, showNotifications, showProfile, userMailid);
    }
    // Turns the failing numeric id into its resource name for the message. For example, if profile
    // is absent, the three lookups before it have succeeded and the message names profile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
