/*
 * Holds typed references to the views of one trip list row, inflated from R.layout.item_trips_list
 * with a RelativeLayout root. inflate and inflateWithParent build the tree and pass its root to
 * bind. bind finds each required child by id in a fixed order and only then calls the constructor.
 * A null lookup makes bind throw a NullPointerException naming that id, so callers either get
 * every field filled or no binding at all. Field names are camel-case forms of the ids, as with
 * R.id.delete_task and deleteTask.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} class for item_trips_list.xml.
 */
public final class TripItemBinding implements ViewBinding {
  /**
   * The row root. bind casts the view it receives to RelativeLayout only after every child lookup,
   * so a root of another type fails at the very end.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deleteTask;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distanceResource;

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
  public final TextView name;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Chip progressChip;

  @NonNull
  public final LinearLayout rowBG;

  /**
   * A RelativeLayout child found by id, separate from rootView even though both share the
   * RelativeLayout type; rowBG is another separate child.
   */
  @NonNull
  public final RelativeLayout rowFG;

  @NonNull
  public final TextView serviceResource;

  @NonNull
  public final TextView serviceResourceLabel;

  @NonNull
  public final LinearLayout serviceResourceLayout;

  @NonNull
  public final LinearLayout stopTrip;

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

  /**
   * Stores each view as given, without checks; bind supplies only views it has found. Many
   * neighbouring parameters are TextView or LinearLayout, such as the label, layout and value of
   * each duration group. A positional call that swaps them still compiles and binds the wrong
   * view.
   */
  public TripItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout deleteTask,
      @NonNull TextView distanceLabel, @NonNull LinearLayout distanceLayout,
      @NonNull TextView distanceResource, @NonNull FrameLayout divider,
      @NonNull TextView durationCalLabel, @NonNull LinearLayout durationCalLayout,
      @NonNull TextView durationCalValue, @NonNull TextView durationLabel,
      @NonNull LinearLayout durationLayout, @NonNull TextView durationValue,
      @NonNull LinearLayout editTask, @NonNull TextView name, @NonNull ProgressBar progressBar,
      @NonNull Chip progressChip, @NonNull LinearLayout rowBG, @NonNull RelativeLayout rowFG,
      @NonNull TextView serviceResource, @NonNull TextView serviceResourceLabel,
      @NonNull LinearLayout serviceResourceLayout, @NonNull LinearLayout stopTrip,
      @NonNull TextView summary, @NonNull LinearLayout summaryLayout,
      @NonNull ConstraintLayout titleLayout, @NonNull ImageView tripStopIcon,
      @NonNull TextView tripStopText) {
    this.rootView = rootView;
    this.deleteTask = deleteTask;
    this.distanceLabel = distanceLabel;
    this.distanceLayout = distanceLayout;
    this.distanceResource = distanceResource;
    this.divider = divider;
    this.durationCalLabel = durationCalLabel;
    this.durationCalLayout = durationCalLayout;
    this.durationCalValue = durationCalValue;
    this.durationLabel = durationLabel;
    this.durationLayout = durationLayout;
    this.durationValue = durationValue;
    this.editTask = editTask;
    this.name = name;
    this.progressBar = progressBar;
    this.progressChip = progressChip;
    this.rowBG = rowBG;
    this.rowFG = rowFG;
    this.serviceResource = serviceResource;
    this.serviceResourceLabel = serviceResourceLabel;
    this.serviceResourceLayout = serviceResourceLayout;
    this.stopTrip = stopTrip;
    this.summary = summary;
    this.summaryLayout = summaryLayout;
    this.titleLayout = titleLayout;
    this.tripStopIcon = tripStopIcon;
    this.tripStopText = tripStopText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static TripItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent can still supply layout params, then attaches with addView
    // only when asked. A null parent with attachToParent true makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_trips_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripItemBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and identifies the missing
    // view.
    int viewId;
    missingId: {
      viewId = R.id.delete_task;
      // Casts assume the layout's view types. A view found with the right id but the wrong class
      // throws ClassCastException rather than the missing-view error.
      LinearLayout deleteTask = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (deleteTask == null) {
        break missingId;
      }

      viewId = R.id.distanceLabel;
      TextView distanceLabel = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (distanceLabel == null) {
        break missingId;
      }

      viewId = R.id.distanceLayout;
      LinearLayout distanceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (distanceLayout == null) {
        break missingId;
      }

      viewId = R.id.distanceResource;
      TextView distanceResource = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (distanceResource == null) {
        break missingId;
      }

      viewId = R.id.divider;
      FrameLayout divider = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (divider == null) {
        break missingId;
      }

      viewId = R.id.durationCalLabel;
      TextView durationCalLabel = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (durationCalLabel == null) {
        break missingId;
      }

      viewId = R.id.durationCalLayout;
      LinearLayout durationCalLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (durationCalLayout == null) {
        break missingId;
      }

      viewId = R.id.durationCalValue;
      TextView durationCalValue = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (durationCalValue == null) {
        break missingId;
      }

      viewId = R.id.durationLabel;
      TextView durationLabel = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (durationLabel == null) {
        break missingId;
      }

      viewId = R.id.durationLayout;
      LinearLayout durationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (durationLayout == null) {
        break missingId;
      }

      viewId = R.id.durationValue;
      TextView durationValue = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (durationValue == null) {
        break missingId;
      }

      viewId = R.id.edit_task;
      LinearLayout editTask = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (editTask == null) {
        break missingId;
      }

      viewId = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (name == null) {
        break missingId;
      }

      viewId = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
      if (progressBar == null) {
        break missingId;
      }

      viewId = R.id.progressChip;
      // The cast ties this id to the Material Chip class. A view of another class under
      // R.id.progressChip fails the cast, not the null check.
      Chip progressChip = (Chip) ViewBindings.findChildViewById(rootView, viewId);
      if (progressChip == null) {
        break missingId;
      }

      viewId = R.id.rowBG;
      LinearLayout rowBG = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (rowBG == null) {
        break missingId;
      }

      viewId = R.id.rowFG;
      // Looked up among rootView's descendants like any other child, and stored apart from
      // rootView.
      RelativeLayout rowFG = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (rowFG == null) {
        break missingId;
      }

      viewId = R.id.serviceResource;
      TextView serviceResource = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (serviceResource == null) {
        break missingId;
      }

      viewId = R.id.serviceResourceLabel;
      TextView serviceResourceLabel = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (serviceResourceLabel == null) {
        break missingId;
      }

      viewId = R.id.serviceResourceLayout;
      LinearLayout serviceResourceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (serviceResourceLayout == null) {
        break missingId;
      }

      viewId = R.id.stop_trip;
      LinearLayout stopTrip = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (stopTrip == null) {
        break missingId;
      }

      viewId = R.id.summary;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (summary == null) {
        break missingId;
      }

      viewId = R.id.summaryLayout;
      LinearLayout summaryLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (summaryLayout == null) {
        break missingId;
      }

      viewId = R.id.titleLayout;
      // titleLayout is the only ConstraintLayout here. The cast requires the view with this id to
      // be a ConstraintLayout.
      ConstraintLayout titleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (titleLayout == null) {
        break missingId;
      }

      viewId = R.id.trip_stop_icon;
      ImageView tripStopIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (tripStopIcon == null) {
        break missingId;
      }

      viewId = R.id.trip_stop_text;
      TextView tripStopText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (tripStopText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The locals go in constructor order, and rootView
      // is cast to RelativeLayout here, after all children were found.
      return new TripItemBinding((RelativeLayout) rootView, deleteTask, distanceLabel, distanceLayout,
          distanceResource, divider, durationCalLabel, durationCalLayout, durationCalValue,
          durationLabel, durationLayout, durationValue, editTask, name, progressBar, progressChip,
          rowBG, rowFG, serviceResource, serviceResourceLabel, serviceResourceLayout, stopTrip,
          summary, summaryLayout, titleLayout, tripStopIcon, tripStopText);
    }
    // Reached only via a break. getResourceName turns viewId into its "package:type/entry" name.
    // For instance, if the R.id.stop_trip lookup returned null, the message ends in
    // ":id/stop_trip". If an earlier id such as R.id.delete_task were also missing, that id would
    // be reported instead.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
