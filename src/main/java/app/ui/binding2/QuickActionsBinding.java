/*
 * Binds the quick_actions layout to typed fields: a RelativeLayout root plus an ImageButton, an
 * ImageView and a TextView found by id. quickActionLay is the root itself, so bind does only three
 * lookups. bind throws a NullPointerException naming the first id that returns null, and builds
 * the binding only when all three are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuickActionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton quickActionAdd;

  @NonNull
  public final ImageView quickActionIcon;

  /**
   * This is the same object as rootView, taken from the root in bind rather than looked up.
   */
  @NonNull
  public final RelativeLayout quickActionLay;

  @NonNull
  public final TextView quickActionName;

  public QuickActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton quickActionAdd, @NonNull ImageView quickActionIcon,
      @NonNull RelativeLayout quickActionLay, @NonNull TextView quickActionName) {
    this.rootView = rootView;
    this.quickActionAdd = quickActionAdd;
    this.quickActionIcon = quickActionIcon;
    this.quickActionLay = quickActionLay;
    this.quickActionName = quickActionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the new root; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.quick_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.quick_action_add;
      ImageButton quickActionAdd = ViewBindings.findChildViewById(rootView, id);
      if (quickActionAdd == null) {
        break missingId;
      }

      id = R.id.quick_action_icon;
      ImageView quickActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (quickActionIcon == null) {
        break missingId;
      }

      // The root is used directly, so id is not reassigned. A cast failure here throws
      // ClassCastException, not the missing-view error.
      RelativeLayout quickActionLay = (RelativeLayout) rootView;

      id = R.id.quick_action_name;
      TextView quickActionName = ViewBindings.findChildViewById(rootView, id);
      if (quickActionName == null) {
        break missingId;
      }

      // Reached with all three lookups non-null; rootView and quickActionLay receive the same
      // object.
      return new QuickActionsBinding((RelativeLayout) rootView, quickActionAdd, quickActionIcon,
          quickActionLay, quickActionName);
    }
    // id holds the first failed id. For example, if quick_action_icon is missing, the message ends
    // in id/quick_action_icon and quick_action_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
