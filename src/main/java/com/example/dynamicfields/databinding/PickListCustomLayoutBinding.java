/*
 * Wraps the pick_list_custom_layout layout, a LinearLayout root holding a check box and a nested
 * LinearLayout meant as a custom container. Both inflate overloads go through bind, which resolves
 * the two children by id. It throws, naming the first missing id, instead of returning a partial
 * binding.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.dynamicfields.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PickListCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final LinearLayout customLayout;

  @NonNull
  public static PickListCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickListCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params because attach is false here; addView below
    // attaches when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.pick_list_custom_layout, parent, false);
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

  private PickListCustomLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull LinearLayout customLayout) {
    this.rootView = rootView;
    this.check = check;
    this.customLayout = customLayout;
  }

  @NonNull
  public static PickListCustomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break reports the exact missing view, with check looked up
    // before customLayout.
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.customLayout;
      LinearLayout customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      // customLayout is a child found by id, not the root; the root cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new PickListCustomLayoutBinding((LinearLayout) rootView, check, customLayout);
    }
    // Only reached via break; the failing id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
