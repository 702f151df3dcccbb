/*
 * Binds the selected_sr_chip layout: a LinearLayout root and five children found by id. These are
 * two MaterialCardViews (card and avatarContainer), an avatar ImageView, a label TextView and a
 * remove ImageView. inflate builds the tree and hands its root to bind. bind returns a filled
 * instance, or throws NullPointerException naming the first child that is absent.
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

import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;

public final class SelectedSrChipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final MaterialCardView avatarContainer;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView remove;

  public SelectedSrChipBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull MaterialCardView avatarContainer, @NonNull MaterialCardView card,
      @NonNull TextView label, @NonNull ImageView remove) {
    this.root = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.card = card;
    this.label = label;
    this.remove = remove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectedSrChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedSrChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so that inflate returns the layout's root and not the parent, which
    // addView then attaches when asked.
    View root = inflater.inflate(R.layout.selected_sr_chip, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedSrChipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // A break skips the return and reaches the throw, with id holding the child just looked up.
    // For example, if avatar is found but avatar_container is not, id equals R.id.avatar_container
    // and card, label and remove are never checked.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      MaterialCardView avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a LinearLayout.
      return new SelectedSrChipBinding((LinearLayout) rootView, avatar, avatarContainer, card,
          label, remove);
    }
    // getResourceName gives the full package:type/entry name of the missing id, and throws
    // Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
