/*
 * Wraps a conflict shift list row, a LinearLayout root holding a single resourceName text view, so
 * code can set the name without searching the tree; bind checks for that one child and fails at
 * once if the layout lacks it.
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

public final class ConflictShiftItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView resourceName;

  public ConflictShiftItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView resourceName) {
    this.rootView = rootView;
    this.resourceName = resourceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConflictShiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConflictShiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conflict_shift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConflictShiftItemBinding bind(@NonNull View rootView) {
    // With just one required child no labeled block is needed; the check throws inline and names
    // the resource_name ID if it is absent.
    int id = R.id.resource_name;
    TextView resourceName = ViewBindings.findChildViewById(rootView, id);
    if (resourceName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout's root is a LinearLayout and throws ClassCastException
    // otherwise.
    return new ConflictShiftItemBinding((LinearLayout) rootView, resourceName);
  }
}
