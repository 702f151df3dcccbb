/*
 * Gives typed access to the status_tag layout: its ConstraintLayout root, exposed both as root and
 * as tagLayout, and one required tag_text child. bind casts the root first and then looks up the
 * child, throwing if it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class StatusTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView tagText;

  public StatusTagBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout tagLayout,
      @NonNull TextView tagText) {
    this.root = rootView;
    this.tagLayout = tagLayout;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StatusTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the root detached while parent still supplies layout params; a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.status_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusTagBinding bind(@NonNull View rootView) {
    // The root itself serves as tagLayout, so this cast runs before the lookup and fails with
    // ClassCastException ahead of any missing-view error.
    ConstraintLayout tagLayout = (ConstraintLayout) rootView;

    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // With only tag_text to find, a break here always reports R.id.tag_text.
    missingId: {
      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new StatusTagBinding((ConstraintLayout) rootView, tagLayout, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
