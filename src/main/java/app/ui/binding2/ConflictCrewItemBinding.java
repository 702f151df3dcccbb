/*
 * Holds typed references to the views of one inflated crew-conflict list row: crew and resource
 * names, a date-time label and value, a separator, a divider and a duplicate line. Both inflate
 * overloads inflate the row layout and pass its root to bind. bind checks eight children in a
 * fixed order and throws on the first one it cannot find. Nothing here is mutable after
 * construction.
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
 * <p>ViewBinding implementation for {@code R.layout.conflict_crew_item}.</p>
 */
public final class ConflictCrewItemBinding implements ViewBinding {
  /**
   * Row root, returned by getRoot. bind casts whatever view it is given to LinearLayout, so a
   * different root type throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView crewName;

  @NonNull
  public final TextView dateTimeLabel;

  @NonNull
  public final TextView dateTimeValue;

  @NonNull
  public final TextView duplicateLine;

  @NonNull
  public final LinearLayout nameRow;

  @NonNull
  public final TextView nameSeparator;

  @NonNull
  public final TextView resourceName;

  /**
   * Typed as plain View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View rowDivider;

  public ConflictCrewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView crewName,
      @NonNull TextView dateTimeLabel, @NonNull TextView dateTimeValue,
      @NonNull TextView duplicateLine, @NonNull LinearLayout nameRow,
      @NonNull TextView nameSeparator, @NonNull TextView resourceName, @NonNull View rowDivider) {
    this.rootView = rootView;
    this.crewName = crewName;
    this.dateTimeLabel = dateTimeLabel;
    this.dateTimeValue = dateTimeValue;
    this.duplicateLine = duplicateLine;
    this.nameRow = nameRow;
    this.nameSeparator = nameSeparator;
    this.resourceName = resourceName;
    this.rowDivider = rowDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConflictCrewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConflictCrewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the row itself, not the parent. Adapters
    // that pass a parent and false get correctly sized rows that are not yet added.
    View root = inflater.inflate(R.layout.conflict_crew_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConflictCrewItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // The lookups run in this order, so when several children are missing, only the earliest one
    // in the order below is reported.
    missingId: {
      id = R.id.crew_name;
      TextView crewName = ViewBindings.findChildViewById(rootView, id);
      if (crewName == null) {
        break missingId;
      }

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

      id = R.id.duplicate_line;
      TextView duplicateLine = ViewBindings.findChildViewById(rootView, id);
      if (duplicateLine == null) {
        break missingId;
      }

      id = R.id.name_row;
      LinearLayout nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.name_separator;
      TextView nameSeparator = ViewBindings.findChildViewById(rootView, id);
      if (nameSeparator == null) {
        break missingId;
      }

      id = R.id.resource_name;
      TextView resourceName = ViewBindings.findChildViewById(rootView, id);
      if (resourceName == null) {
        break missingId;
      }

      id = R.id.row_divider;
      View rowDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDivider == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null, which makes every field non-null.
      return new ConflictCrewItemBinding((LinearLayout) rootView, crewName, dateTimeLabel,
          dateTimeValue, duplicateLine, nameRow, nameSeparator, resourceName, rowDivider);
    }
    // For example, if name_separator alone is missing, the six earlier checks pass and id stays
    // R.id.name_separator when the break reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
