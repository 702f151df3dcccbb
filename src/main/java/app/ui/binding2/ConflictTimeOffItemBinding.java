/*
 * Holds typed references to the seven required children of the conflict_time_off_item row: a
 * LinearLayout root with six TextViews and a plain View separator. inflate builds the row from its
 * layout and hands it to bind. bind looks each child up by id in a fixed order and either builds
 * the binding or throws, naming the first id it could not find. Once built, every field is final
 * and points into the same view tree as root.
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

public final class ConflictTimeOffItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull public final TextView dateTimeLabel;

  @NonNull public final TextView dateTimeValue;

  @NonNull public final TextView reasonLabel;

  @NonNull public final TextView reasonValue;

  @NonNull public final TextView resourceName;

  @NonNull public final View rowDivider;

  @NonNull public final TextView timeOffName;

  /**
   * Stores the views exactly as given, without looking them up or checking them. Only bind
   * guarantees that they all came from rootView.
   */
  public ConflictTimeOffItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTimeLabel, @NonNull TextView dateTimeValue,
      @NonNull TextView reasonLabel, @NonNull TextView reasonValue,
      @NonNull TextView resourceName, @NonNull View rowDivider,
      @NonNull TextView timeOffName) {
    this.root = rootView;
    this.dateTimeLabel = dateTimeLabel;
    this.dateTimeValue = dateTimeValue;
    this.reasonLabel = reasonLabel;
    this.reasonValue = reasonValue;
    this.resourceName = resourceName;
    this.rowDivider = rowDivider;
    this.timeOffName = timeOffName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConflictTimeOffItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConflictTimeOffItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so addView below does the attaching.
    // As a result the returned root is the inflated row, not the parent.
    View root = inflater.inflate(R.layout.conflict_time_off_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConflictTimeOffItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.date_time_label;
      TextView dateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLabel == null) {
        break missingId;
      }

      id = R.id.date_time_value;
      TextView dateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeValue == null) {
        break missingId;
      }

      id = R.id.reason_label;
      TextView reasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (reasonLabel == null) {
        break missingId;
      }

      id = R.id.reason_value;
      TextView reasonValue = ViewBindings.findChildViewById(rootView, id);
      if (reasonValue == null) {
        break missingId;
      }

      id = R.id.resource_name;
      TextView resourceName = ViewBindings.findChildViewById(rootView, id);
      if (resourceName == null) {
        break missingId;
      }

      id = R.id.row_divider;
      // Found as a plain View, so a widget of any type with this id passes the lookup.
      View rowDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDivider == null) {
        break missingId;
      }

      id = R.id.time_off_name;
      TextView timeOffName = ViewBindings.findChildViewById(rootView, id);
      if (timeOffName == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout. A root of another type fails here
      // with ClassCastException, but only after all seven lookups have succeeded.
      return new ConflictTimeOffItemBinding((LinearLayout) rootView, dateTimeLabel, dateTimeValue,
          reasonLabel, reasonValue, resourceName, rowDivider, timeOffName);
    }
    // With the seven checks in order, a row missing both reason_value and time_off_name reports
    // only reason_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
