/*
 * Gives typed, final references to the views of the filter_simple_field layout: a LinearLayout
 * root with a text field (editField inside editFieldLay) and a drop-down field (pickField inside
 * pickFieldLay). Either inflate overload builds the view tree and hands its root to bind; a caller
 * that already has an inflated root can call bind directly. bind finds each required child by id
 * and either returns a binding or throws naming the first absent id. Every field is set once in
 * the constructor, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FilterFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editField;

  @NonNull
  public final TextInputLayout editFieldLay;

  @NonNull
  public final AutoCompleteTextView pickField;

  @NonNull
  public final TextInputLayout pickFieldLay;

  public FilterFieldBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText editField,
      @NonNull TextInputLayout editFieldLay, @NonNull AutoCompleteTextView pickField,
      @NonNull TextInputLayout pickFieldLay) {
    this.rootView = rootView;
    this.editField = editField;
    this.editFieldLay = editFieldLay;
    this.pickField = pickField;
    this.pickFieldLay = pickFieldLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the view itself; parent only supplies
    // layout params for the root. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.filter_simple_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so on a break id holds the first missing view. For
    // example, if editField is found but editFieldLay is not, the message names editFieldLay, and
    // pickField and pickFieldLay are never looked up.
    missingId: {
      id = R.id.editField;
      TextInputEditText editField = ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = R.id.editFieldLay;
      TextInputLayout editFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (editFieldLay == null) {
        break missingId;
      }

      id = R.id.pickField;
      AutoCompleteTextView pickField = ViewBindings.findChildViewById(rootView, id);
      if (pickField == null) {
        break missingId;
      }

      id = R.id.pickFieldLay;
      TextInputLayout pickFieldLay = ViewBindings.findChildViewById(rootView, id);
      if (pickFieldLay == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new FilterFieldBinding((LinearLayout) rootView, editField, editFieldLay, pickField,
          pickFieldLay);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
