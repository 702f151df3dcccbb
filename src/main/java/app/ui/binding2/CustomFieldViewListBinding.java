/*
 * Binds the custom_field_view_list layout, a LinearLayout root with two ImageViews and a TextView.
 * inflate produces the view tree and delegates to bind, which checks delete_field, drag_image and
 * field_name in that order and builds the binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class CustomFieldViewListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView deleteField;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final TextView fieldName;

  /**
   * Only bind checks the views for null; this constructor stores whatever it receives.
   */
  public CustomFieldViewListBinding(@NonNull LinearLayout root, @NonNull ImageView deleteField,
      @NonNull ImageView dragImage, @NonNull TextView fieldName) {
    this.root = root;
    this.deleteField = deleteField;
    this.dragImage = dragImage;
    this.fieldName = fieldName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomFieldViewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFieldViewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_field_view_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomFieldViewListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // When rootView is not a ViewGroup, findChildViewById finds nothing, so the first lookup fails
    // and delete_field is the id reported.
    missingId: {
      id = R.id.delete_field;
      ImageView deleteField = ViewBindings.findChildViewById(rootView, id);
      if (deleteField == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here,
      // after all three children were found.
      return new CustomFieldViewListBinding((LinearLayout) rootView, deleteField, dragImage,
          fieldName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
