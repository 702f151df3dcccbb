/*
 * Holds typed references to the trip_line_view layout: a RelativeLayout root and 26 child views
 * looked up by id. Callers either inflate, which builds the tree and passes it on, or call bind on
 * a tree they already have. bind checks every child before constructing anything, so an instance
 * only exists when all 27 references are present. The fields are public and final and are set
 * once, through the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

public final class TripLineViewBinding implements ViewBinding {
  /**
   * The same object getRoot returns; it is the view handed to bind, cast to RelativeLayout only
   * after every child lookup has passed.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardDetails;

  @NonNull
  public final LinearLayout deleteTask;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final TextView durationCalLabel;

  @NonNull
  public final LinearLayout durationCalLayout;

  @NonNull
  public final TextView durationCalValue;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final LinearLayout editTask;

  @NonNull
  public final ImageButton menu;

  @NonNull
  public final TextView name;

  @NonNull
  public final Chip progressChip;

  /**
   * rowBG and rowFG are separate descendants found by id, so neither of them is the root even
   * though rowFG shares the root's RelativeLayout type.
   */
  @NonNull
  public final LinearLayout rowBG;

  @NonNull
  public final RelativeLayout rowFG;

  @NonNull
  public final LinearLayout stopTrip;

  @NonNull
  public final ProgressBar stopTripLoading;

  @NonNull
  public final TextView summary;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ImageView tripStopIcon;

  @NonNull
  public final TextView tripStopText;

  @NonNull
  public final ImageButton viewMap;

  /**
   * The parameter order must match the argument order in bind's call; many parameters share the
   * LinearLayout or TextView type, so swapping two of them would still compile but would wire each
   * field to the other's view.
   */
  public TripLineViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cardDetails,
      @NonNull LinearLayout deleteTask, @NonNull TextView distanceLabel,
      @NonNull LinearLayout distanceLayout, @NonNull TextView distanceValue,
      @NonNull FrameLayout divider, @NonNull TextView durationCalLabel,
      @NonNull LinearLayout durationCalLayout, @NonNull TextView durationCalValue,
      @NonNull TextView durationLabel, @NonNull LinearLayout durationLayout,
      @NonNull TextView durationValue, @NonNull LinearLayout editTask, @NonNull ImageButton menu,
      @NonNull TextView name, @NonNull Chip progressChip, @NonNull LinearLayout rowBG,
      @NonNull RelativeLayout rowFG, @NonNull LinearLayout stopTrip,
      @NonNull ProgressBar stopTripLoading, @NonNull TextView summary,
      @NonNull LinearLayout summaryLayout, @NonNull ConstraintLayout titleLayout,
      @NonNull ImageView tripStopIcon, @NonNull TextView tripStopText,
      @NonNull ImageButton viewMap) {
    this.rootView = rootView;
    this.cardDetails = cardDetails;
    this.deleteTask = deleteTask;
    this.distanceLabel = distanceLabel;
    this.distanceLayout = distanceLayout;
    this.distanceValue = distanceValue;
    this.divider = divider;
    this.durationCalLabel = durationCalLabel;
    this.durationCalLayout = durationCalLayout;
    this.durationCalValue = durationCalValue;
    this.durationLabel = durationLabel;
    this.durationLayout = durationLayout;
    this.durationValue = durationValue;
    this.editTask = editTask;
    this.menu = menu;
    this.name = name;
    this.progressChip = progressChip;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
    this.stopTrip = stopTrip;
    this.stopTripLoading = stopTripLoading;
    this.summary = summary;
    this.summaryLayout = summaryLayout;
    this.titleLayout = titleLayout;
    this.tripStopIcon = tripStopIcon;
    this.tripStopText = tripStopText;
    this.viewMap = viewMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripLineViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters from a parent, so the root's own
    // layout attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred to the explicit addView below, so passing attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.trip_line_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripLineViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Lookups run in alphabetical order of field name, and the first missing one ends the block;
    // if both delete_task and view_map were absent, only delete_task would be reported.
    missingId: {
      id = R.id.cardDetails;
      // findChildViewById is generic, so the cast to LinearLayout happens at this assignment; a
      // view with this id but a different class throws ClassCastException rather than being
      // treated as missing.
      LinearLayout cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      // Resource ids mix snake_case and camelCase; each is mapped to a camelCase field, so
      // R.id.delete_task fills deleteTask while R.id.cardDetails fills cardDetails.
      id = R.id.delete_task;
      LinearLayout deleteTask = ViewBindings.findChildViewById(rootView, id);
      if (deleteTask == null) {
        break missingId;
      }

      id = R.id.distanceLabel;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceValue;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.durationCalLabel;
      TextView durationCalLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationCalLabel == null) {
        break missingId;
      }

      id = R.id.durationCalLayout;
      LinearLayout durationCalLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationCalLayout == null) {
        break missingId;
      }

      id = R.id.durationCalValue;
      TextView durationCalValue = ViewBindings.findChildViewById(rootView, id);
      if (durationCalValue == null) {
        break missingId;
      }

      id = R.id.durationLabel;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.durationValue;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.edit_task;
      LinearLayout editTask = ViewBindings.findChildViewById(rootView, id);
      if (editTask == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageButton menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressChip;
      Chip progressChip = ViewBindings.findChildViewById(rootView, id);
      if (progressChip == null) {
        break missingId;
      }

      id = R.id.rowBG;
      LinearLayout rowBG = ViewBindings.findChildViewById(rootView, id);
      if (rowBG == null) {
        break missingId;
      }

      id = R.id.rowFG;
      RelativeLayout rowFG = ViewBindings.findChildViewById(rootView, id);
      if (rowFG == null) {
        break missingId;
      }

      // stop_trip and stopTripLoading are distinct ids with different view types, LinearLayout and
      // ProgressBar, so each is checked separately and either one missing stops the bind.
      id = R.id.stop_trip;
      LinearLayout stopTrip = ViewBindings.findChildViewById(rootView, id);
      if (stopTrip == null) {
        break missingId;
      }

      id = R.id.stopTripLoading;
      ProgressBar stopTripLoading = ViewBindings.findChildViewById(rootView, id);
      if (stopTripLoading == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.summaryLayout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.trip_stop_icon;
      ImageView tripStopIcon = ViewBindings.findChildViewById(rootView, id);
      if (tripStopIcon == null) {
        break missingId;
      }

      id = R.id.trip_stop_text;
      TextView tripStopText = ViewBindings.findChildViewById(rootView, id);
      if (tripStopText == null) {
        break missingId;
      }

      id = R.id.view_map;
      ImageButton viewMap = ViewBindings.findChildViewById(rootView, id);
      if (viewMap == null) {
        break missingId;
      }

      // Only reached when all 26 lookups returned non-null views, which is what makes the @NonNull
      // fields hold for instances made by bind.
      return new TripLineViewBinding((RelativeLayout) rootView, cardDetails, deleteTask,
          distanceLabel, distanceLayout, distanceValue, divider, durationCalLabel,
          durationCalLayout, durationCalValue, durationLabel, durationLayout, durationValue,
          editTask, menu, name, progressChip, rowBG, rowFG, stopTrip, stopTripLoading, summary,
          summaryLayout, titleLayout, tripStopIcon, tripStopText, viewMap);
    }
    // id still holds the failed lookup's resource id, so the message carries its full resource
    // name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
