/*
 * Binds the location_log_related_item layout: a RelativeLayout root with five TextViews, a heading
 * and a value for check-in, a heading and a value for check-out, and name. inflate builds the tree
 * and calls bind, which searches for the five ids in a fixed order. The first missing one ends the
 * search and is reported by resource name in a NullPointerException. When all five are present
 * they go to the constructor, which only stores them.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LocationLogItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView checkInHead;

  @NonNull
  public final TextView checkInValue;

  @NonNull
  public final TextView checkOutHead;

  @NonNull
  public final TextView checkOutValue;

  @NonNull
  public final TextView name;

  public LocationLogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkInHead, @NonNull TextView checkInValue,
      @NonNull TextView checkOutHead, @NonNull TextView checkOutValue, @NonNull TextView name) {
    this.rootView = rootView;
    this.checkInHead = checkInHead;
    this.checkInValue = checkInValue;
    this.checkOutHead = checkOutHead;
    this.checkOutValue = checkOutValue;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here; the root is added to it below only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.location_log_related_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationLogItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order check_in_head, check_in_value, check_out_head, check_out_value,
    // name. For example, if check_out_head is absent, the first two succeed, the break leaves id
    // set to check_out_head, and name is never searched for.
    missingId: {
      id = R.id.check_in_head;
      TextView checkInHead = ViewBindings.findChildViewById(rootView, id);
      if (checkInHead == null) {
        break missingId;
      }

      id = R.id.check_in_value;
      TextView checkInValue = ViewBindings.findChildViewById(rootView, id);
      if (checkInValue == null) {
        break missingId;
      }

      id = R.id.check_out_head;
      TextView checkOutHead = ViewBindings.findChildViewById(rootView, id);
      if (checkOutHead == null) {
        break missingId;
      }

      id = R.id.check_out_value;
      TextView checkOutValue = ViewBindings.findChildViewById(rootView, id);
      if (checkOutValue == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a different root type throws ClassCastException
      // after all five lookups have succeeded.
      return new LocationLogItemBinding((RelativeLayout) rootView, checkInHead, checkInValue,
          checkOutHead, checkOutValue, name);
    }
    // Only a break reaches here, and id then names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
