/*
 * View binding for date_time_picker: inflate builds the layout, and bind looks up a DatePicker, a
 * FrameLayout, a TabLayout and a TimePicker by id, in that order, before wrapping them with the
 * RelativeLayout root. Callers reach the pickers through the public final fields, and the binding
 * holds no other state.
 */
package com.example.dynamicfields.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.example.dynamicfields.R;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("ALL")
public final class DateTimePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final FrameLayout dateTimePicker;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TimePicker timePicker;

  private DateTimePickerBinding(@NonNull RelativeLayout rootView, @NonNull DatePicker datePicker,
      @NonNull FrameLayout dateTimePicker, @NonNull TabLayout tabLayout,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.dateTimePicker = dateTimePicker;
    this.tabLayout = tabLayout;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than passed to inflate, so bind gets the inflated
    // root; true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child; on failure, id names the missing view.
    int id;
    // Lookups run in field order and stop at the first null. For example, a missing tabLayout
    // means timePicker is never searched and the error names tabLayout's id.
    missingId: {
      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.date_time_picker;
      FrameLayout dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new DateTimePickerBinding((RelativeLayout) rootView, datePicker, dateTimePicker,
          tabLayout, timePicker);
    }
    // getResourceName yields the full package:id/entry name, for example one ending in
    // id/tabLayout, and that name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
