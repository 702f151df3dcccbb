package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of custom_field_view_list, rooted at a LinearLayout.
 */
public final class CustomFieldViewListBinding implements a_2 {
  @o0_2
  public final LinearLayout root;

  @o0_2
  public final ImageView deleteField;

  @o0_2
  public final ImageView dragImage;

  @o0_2
  public final TextView fieldName;

  public CustomFieldViewListBinding(@o0_2 LinearLayout root, @o0_2 ImageView deleteField,
      @o0_2 ImageView dragImage, @o0_2 TextView fieldName) {
    this.root = root;
    this.deleteField = deleteField;
    this.dragImage = dragImage;
    this.fieldName = fieldName;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return root;
  }

  @o0_2
  public static CustomFieldViewListBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static CustomFieldViewListBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout parameters come from it, yet attach stays false so the
    // root view comes back. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.custom_field_view_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static CustomFieldViewListBinding bind(@o0_2 View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order. If several views are missing, only the first one is reported:
      // delete_field before drag_image before field_name.
      id = R.id.delete_field;
      ImageView deleteField = b_2.a(rootView, id);
      if (deleteField == null) {
        break missingId;
      }

      id = R.id.drag_image;
      ImageView dragImage = b_2.a(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = b_2.a(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      return new CustomFieldViewListBinding((LinearLayout) rootView, deleteField, dragImage,
          fieldName);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
