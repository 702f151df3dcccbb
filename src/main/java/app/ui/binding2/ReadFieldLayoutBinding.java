/*
 * Binds four child views of R.layout.read_field_layout under a LinearLayout root to typed public
 * fields. inflate builds the tree and hands it to bind, which requires all four ids to be present
 * because every field is @NonNull. It throws a NullPointerException naming the first one missing
 * in lookup order.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

public final class ReadFieldLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TextView fieldValue;

  @NonNull
  public final FrameLayout pickListFieldLayout;

  /**
   * Typed as a material Chip, so the view with this id must be a Chip or a subclass; another class
   * fails the cast in bind.
   */
  @NonNull
  public final Chip pickListFieldValue;

  /**
   * Stores the views without checking them; bind ensures they were found.
   */
  public ReadFieldLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView fieldName,
      @NonNull TextView fieldValue, @NonNull FrameLayout pickListFieldLayout,
      @NonNull Chip pickListFieldValue) {
    this.root = rootView;
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;
    this.pickListFieldLayout = pickListFieldLayout;
    this.pickListFieldValue = pickListFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReadFieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadFieldLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.read_field_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadFieldLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each null lookup breaks out with id still set to that view, so it can be named in the
      // error.
      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.field_value;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      id = R.id.pick_list_field_layout;
      FrameLayout pickListFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickListFieldLayout == null) {
        break missingId;
      }

      id = R.id.pick_list_field_value;
      Chip pickListFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (pickListFieldValue == null) {
        break missingId;
      }

      // The root cast comes last, after all four lookups succeed.
      return new ReadFieldLayoutBinding((LinearLayout) rootView, fieldName, fieldValue,
          pickListFieldLayout, pickListFieldValue);
    }
    // getResourceName turns the failed id into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
