/*
 * Binds one popup menu row from layout_fixed_popup_menu_item, a LinearLayout root with a single
 * IMTextView title. bind looks the title up and either returns the pair or throws, so
 * menuTitleView is never null in a returned instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.im.sdk.R;
import com.zoho.im.sdk.ui.utils.views.IMTextView;

public final class FixedPopupMenuItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IMTextView menuTitleView;

  public FixedPopupMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull IMTextView menuTitleView) {
    this.rootView = rootView;
    this.menuTitleView = menuTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixedPopupMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixedPopupMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached, and attachToParent decides afterwards whether it is
    // added. A true value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_fixed_popup_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixedPopupMenuItemBinding bind(@NonNull View rootView) {
    int id = R.id.menuTitle;
    IMTextView menuTitleView = ViewBindings.findChildViewById(rootView, id);
    if (menuTitleView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must itself be a LinearLayout; the title is found among its descendants, not as the
    // root.
    return new FixedPopupMenuItemBinding((LinearLayout) rootView, menuTitleView);
  }
}
