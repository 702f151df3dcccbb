/*
 * Binds the navigation group item layout, a ConstraintLayout root holding a title, a divider and
 * an icon, to typed fields. inflate creates the view and passes it to bind, which looks up the
 * three children in order and throws if one is missing, naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class NavGroupItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final FrameLayout grpDivider;

  @NonNull
  public final ImageView menuIcon;

  public NavGroupItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView groupTitle,
      @NonNull FrameLayout grpDivider, @NonNull ImageView menuIcon) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.grpDivider = grpDivider;
    this.menuIcon = menuIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the return value is the inflated root, not the parent; the parent, if
    // given, still supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_group_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that failed; for example, a missing grp_divider stops
    // before menu_icon is searched.
    missingId: {
      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.grp_divider;
      FrameLayout grpDivider = ViewBindings.findChildViewById(rootView, id);
      if (grpDivider == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout.
      return new NavGroupItemBinding((ConstraintLayout) rootView, groupTitle, grpDivider, menuIcon);
    }
    // Reached only by a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
