/*
 * Holds typed references to the five text views and one row layout of the
 * offline_log_job_sheet_item layout, whose root is a LinearLayout. inflate builds that layout and
 * passes its root to bind. bind finds each child by id and throws if any is absent, so every field
 * of a returned binding is set.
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

public final class EvsaNoGarteLorItemBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; the other fields refer to views found beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView layoutHeader;

  @NonNull
  public final TextView layoutName;

  @NonNull
  public final TextView serviceHeader;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView serviceNumber;

  @NonNull
  public final LinearLayout serviceRow;

  public EvsaNoGarteLorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView layoutHeader, @NonNull TextView layoutName,
      @NonNull TextView serviceHeader, @NonNull TextView serviceName,
      @NonNull TextView serviceNumber, @NonNull LinearLayout serviceRow) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.layoutName = layoutName;
    this.serviceHeader = serviceHeader;
    this.serviceName = serviceName;
    this.serviceNumber = serviceNumber;
    this.serviceRow = serviceRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvsaNoGarteLorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvsaNoGarteLorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the new root comes back even when a parent is given; attaching it
    // is done just below.
    View root = inflater.inflate(R.layout.offline_log_job_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six ids in field order. If service_name and service_row are both absent, only
   * service_name is reported, because the first failure ends the search.
   */
  @NonNull
  public static EvsaNoGarteLorItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_header;
      TextView layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_name;
      TextView layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.service_header;
      TextView serviceHeader = ViewBindings.findChildViewById(rootView, id);
      if (serviceHeader == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.service_number;
      TextView serviceNumber = ViewBindings.findChildViewById(rootView, id);
      if (serviceNumber == null) {
        break missingId;
      }

      id = R.id.service_row;
      LinearLayout serviceRow = ViewBindings.findChildViewById(rootView, id);
      if (serviceRow == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type raises ClassCastException here, after
      // all lookups have passed.
      return new EvsaNoGarteLorItemBinding((LinearLayout) rootView, layoutHeader, layoutName,
          serviceHeader, serviceName, serviceNumber, serviceRow);
    }
    // Reached only through a break, with id still holding the failed lookup; its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
