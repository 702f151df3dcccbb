/*
 * Connects code to the templates_popup resource, a LinearLayout root holding a FrameLayout named
 * divider, a ListView and a TextView. The inflate overloads build the tree, and bind looks up the
 * three views in the order divider, menuList, standard_item before passing them to the
 * constructor. The first view not found ends bind with a NullPointerException naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * A view binding for the `templates_popup.xml` resource file.
 */
public final class TemplatesPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout divider;

  /**
   * Exposed as it was inflated; no adapter is set on it here.
   */
  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView standardItem;

  /**
   * Stores the four references unchecked; only bind makes sure they came from one view tree.
   */
  public TemplatesPopupBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout divider,
      @NonNull ListView menuList, @NonNull TextView standardItem) {
    this.root = rootView;
    this.divider = divider;
    this.menuList = menuList;
    this.standardItem = standardItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TemplatesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplatesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.templates_popup, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TemplatesPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null, so if both menuList and standard_item were absent, the
      // message would name only menuList.
      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.menuList;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.standard_item;
      TextView standardItem = ViewBindings.findChildViewById(rootView, id);
      if (standardItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three lookups succeed; another root
      // type throws ClassCastException.
      return new TemplatesPopupBinding((LinearLayout) rootView, divider, menuList, standardItem);
    }
    // Converts the failed numeric ID to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
