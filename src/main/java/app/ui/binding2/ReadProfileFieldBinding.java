/*
 * Binds the read_profile_fieldlay layout, a LinearLayout root holding a field name text view and a
 * field value text view. Both inflate overloads hand the root to bind, which requires both
 * children and throws naming whichever id is missing first.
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
 * ViewBinding class for "read_profile_fieldlay" layout
 */
@SuppressWarnings("ConstantConditions")
public final class ReadProfileFieldBinding implements ViewBinding {
  /**
   * Root view of the binding
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TextView fieldValue;

  public ReadProfileFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView fieldName,
      @NonNull TextView fieldValue) {
    this.rootView = rootView;
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadProfileFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadProfileFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row itself rather than the parent; the row is added by hand only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.read_profile_fieldlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadProfileFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.field_name;
    // field_name is checked first, so if both children are missing the message names only
    // field_name.
    TextView fieldName = ViewBindings.findChildViewById(rootView, id);
    if (fieldName == null) {
      break missingId;
    }

    id = R.id.field_value;
    TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
    if (fieldValue == null) {
      break missingId;
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new ReadProfileFieldBinding((LinearLayout) rootView, fieldName, fieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
