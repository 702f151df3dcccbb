/*
 * View binding for checkbox_value_item: inflate builds the layout, bind finds the check and remove
 * ImageButtons and the value TextView by id in that order, and the instance keeps them next to the
 * LinearLayout root. Lookup stops at the first missing child, so only that one id is reported.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("ALL")
public final class CheckboxValueItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton check;

  @NonNull
  public final ImageButton remove;

  @NonNull
  public final TextView value;

  private CheckboxValueItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton check,
      @NonNull ImageButton remove, @NonNull TextView value) {
    this.rootView = rootView;
    this.check = check;
    this.remove = remove;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view comes back detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxValueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_value_item, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxValueItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on failure, id names the missing view.
    int id;
    // Each failed lookup leaves the labeled block early with id set. For example, if remove is
    // absent, check was already found and value is never searched.
    missingId: {
      id = R.id.check;
      ImageButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageButton remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout root is some other type.
      return new CheckboxValueItemBinding((LinearLayout) rootView, check, remove, value);
    }
    // A missing required child is reported as a NullPointerException that carries the resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
