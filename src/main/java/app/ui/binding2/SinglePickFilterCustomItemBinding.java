/*
 * Connects code to the single_pick_filter_custom_item resource, a LinearLayout root holding one
 * TextView, filterText. The inflate overloads build the tree and bind looks up that single view,
 * throwing a NullPointerException with its ID when it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * A view binding for the `single_pick_filter_custom_item.xml` resource file.
 */
public final class SinglePickFilterCustomItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView filterText;

  /**
   * Stores both references unchecked; bind is what makes sure filterText lies beneath rootView.
   */
  public SinglePickFilterCustomItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView filterText) {
    this.root = rootView;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SinglePickFilterCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglePickFilterCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.single_pick_filter_custom_item, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static SinglePickFilterCustomItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is filterText, spelled the same as the field rather than in snake case.
      id = R.id.filterText;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so a root of another type throws ClassCastException
      // after the lookup succeeds.
      return new SinglePickFilterCustomItemBinding((LinearLayout) rootView, filterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
