/*
 * Wraps the mail_remove_popup layout so callers reach its icon, two text views and remove control
 * through typed fields instead of repeated id lookups. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up every required child, fails on the first one that is
 * absent, and only then calls the constructor. A tree inflated elsewhere can be handed straight to
 * bind, and the root RelativeLayout is stored twice, as rootView and subscriptionLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class MailRemovePopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Filled from the child with id person_mail, and name below from person_name.
   */
  @NonNull
  public final TextView mail;

  @NonNull
  public final TextView name;

  /**
   * Filled from the child with id remove.
   */
  @NonNull
  public final LinearLayout removeButton;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout subscriptionLayout;

  public MailRemovePopupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView mail, @NonNull TextView name, @NonNull LinearLayout removeButton,
      @NonNull RelativeLayout subscriptionLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.mail = mail;
    this.name = name;
    this.removeButton = removeButton;
    this.subscriptionLayout = subscriptionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailRemovePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout parameters for the root, so its layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailRemovePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching, so attaching happens
    // only in the next step, which needs a non-null parent.
    View root = inflater.inflate(com.zoho.platform.fsm.R.layout.mail_remove_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailRemovePopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, a layout with no person_name child breaks after the mail lookup, with id still
    // holding person_name.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.person_mail;
      TextView mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.person_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = com.zoho.platform.fsm.R.id.remove;
      LinearLayout removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout subscriptionLayout = (RelativeLayout) rootView;

      return new MailRemovePopupBinding((RelativeLayout) rootView, icon, mail, name, removeButton,
          subscriptionLayout);
    }
    // Reached only by a break. getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
