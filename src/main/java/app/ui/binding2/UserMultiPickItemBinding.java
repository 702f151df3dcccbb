/*
 * Binds the user multi-pick item layout, a LinearLayout root with two image views and two text
 * views. Both inflate overloads hand the inflated root to bind, which requires all four children
 * by id and otherwise throws, naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class UserMultiPickItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView checkboxImageView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView profileImageView;

  /**
   * Assigns the views unchecked; only bind ensures each one was present in the layout.
   */
  public UserMultiPickItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkboxImageView, @NonNull TextView emailTextView,
      @NonNull TextView nameTextView, @NonNull ImageView profileImageView) {
    this.rootView = rootView;
    this.checkboxImageView = checkboxImageView;
    this.emailTextView = emailTextView;
    this.nameTextView = nameTextView;
    this.profileImageView = profileImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserMultiPickItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserMultiPickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the item root comes back rather than the parent; the parent is
    // used only for layout params.
    View root = inflater.inflate(R.layout.user_multi_pick_item, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserMultiPickItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // These ids match the field names exactly, so an error message shows names such as
      // id/checkboxImageView.
      id = R.id.checkboxImageView;
      ImageView checkboxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkboxImageView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      // The LinearLayout cast happens after all four lookups, so a missing child is reported
      // before a wrong root type.
      return new UserMultiPickItemBinding((LinearLayout) rootView, checkboxImageView,
          emailTextView, nameTextView, profileImageView);
    }
    // If checkboxImageView is found but emailTextView is not, id still holds the emailTextView id,
    // and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
