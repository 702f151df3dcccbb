/*
 * Wraps the multi_pick_list_item layout, a LinearLayout row with a check box and a value text. The
 * inflate overloads both end in bind, which finds the two children by id. It returns a binding
 * only when both exist and throws with the missing id's name otherwise.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultiPickListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView value;

  @NonNull
  public static MultiPickListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPickListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; addView below attaches it
    // when requested and throws a NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.multi_pick_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private MultiPickListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.check = check;
    this.value = value;
  }

  @NonNull
  public static MultiPickListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup so the error path reports whichever of check or value was
    // missing, check first.
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException here.
      return new MultiPickListItemBinding((LinearLayout) rootView, check, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
