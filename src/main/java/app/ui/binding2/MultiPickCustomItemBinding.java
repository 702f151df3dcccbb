/*
 * Gives typed access to the views of the multi_pick_custom_item layout: a LinearLayout root, the
 * filterText TextView and three ImageViews, clearFilter, tickIcon and upDownArrow. inflate builds
 * the tree and passes its root to bind, which finds the four children by ID in that order and
 * builds the binding only when all are present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultiPickCustomItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView clearFilter;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final ImageView tickIcon;

  @NonNull
  public final ImageView upDownArrow;

  public MultiPickCustomItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearFilter, @NonNull TextView filterText, @NonNull ImageView tickIcon,
      @NonNull ImageView upDownArrow) {
    this.root = rootView;
    this.clearFilter = clearFilter;
    this.filterText = filterText;
    this.tickIcon = tickIcon;
    this.upDownArrow = upDownArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MultiPickCustomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPickCustomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the root's layout params; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.multi_pick_custom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiPickCustomItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break the error names the first missing view; if
    // tickIcon is absent, the upDownArrow lookup is skipped.
    int id;
    missingId: {
      id = R.id.clearFilter;
      ImageView clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.filterText;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.tickIcon;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      id = R.id.upDownArrow;
      ImageView upDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (upDownArrow == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires a LinearLayout at the
      // layout's top.
      return new MultiPickCustomItemBinding((LinearLayout) rootView, clearFilter, filterText,
          tickIcon, upDownArrow);
    }
    // getResourceName turns the ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
