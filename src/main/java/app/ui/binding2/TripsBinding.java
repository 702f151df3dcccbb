/*
 * Holds typed references to the views of the fragment_trips layout. These include a
 * SwipeRefreshLayout root, JobCostItemView items, LinearLayouts with unit and value TextViews, a
 * horizontally scrolling detail strip and a progress bar. There is also a RecyclerView, a
 * NestedScrollView and an included empty-list layout wrapped in its own binding. The inflate
 * overloads inflate the layout and pass the root to bind, which resolves each id in turn, stops at
 * the first one not found and throws a NullPointerException naming it. On success every field is
 * set, and rootView and swipeRefreshLayout refer to the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.jobCost.JobCostItemView;

public final class TripsBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * Filled from the id UsersCount, whose capitalisation differs from the field name.
   */
  @androidx.annotation.NonNull
  public final JobCostItemView usersCount;

  @androidx.annotation.NonNull
  public final LinearLayout countLayout;

  @androidx.annotation.NonNull
  public final TextView countUnit;

  @androidx.annotation.NonNull
  public final TextView countValue;

  @androidx.annotation.NonNull
  public final JobCostItemView distance;

  @androidx.annotation.NonNull
  public final LinearLayout distanceLayout;

  @androidx.annotation.NonNull
  public final TextView distanceUnit;

  @androidx.annotation.NonNull
  public final TextView distanceValue;

  /**
   * A nested binding, not a view. bind finds the included layout's root by id and passes it to
   * ListPageEmptyLayoutBinding.bind, so the views inside it are reached through this object.
   */
  @androidx.annotation.NonNull
  public final ListPageEmptyLayoutBinding emptyListView;

  @androidx.annotation.NonNull
  public final TextView overallTripDetails;

  /**
   * The same object as rootView; bind casts the root instead of looking it up.
   */
  @androidx.annotation.NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @androidx.annotation.NonNull
  public final JobCostItemView totalAmount;

  @androidx.annotation.NonNull
  public final JobCostItemView totalTime;

  @androidx.annotation.NonNull
  public final LinearLayout totalTimeLayout;

  @androidx.annotation.NonNull
  public final TextView totalTimeUnit;

  @androidx.annotation.NonNull
  public final TextView totalTimeValue;

  @androidx.annotation.NonNull
  public final LinearLayout tripDetailLayout;

  /**
   * Distinct from tripDetailLayout. This one is the HorizontalScrollView found with
   * R.id.tripDetailsLayout, while the other is a LinearLayout found with R.id.tripDetailLayout.
   */
  @androidx.annotation.NonNull
  public final HorizontalScrollView tripDetailsLayout;

  @androidx.annotation.NonNull
  public final ProgressBar tripLoading;

  @androidx.annotation.NonNull
  public final JobCostItemView trips;

  @androidx.annotation.NonNull
  public final RecyclerView tripsRecyclerview;

  @androidx.annotation.NonNull
  public final NestedScrollView tripsScroll;

  /**
   * Assigns each argument to its field with no checks. The NonNull annotations are not enforced at
   * run time, so bind is the path that ensures every view exists.
   */
  public TripsBinding(@androidx.annotation.NonNull SwipeRefreshLayout rootView, @androidx.annotation.NonNull JobCostItemView usersCount,
      @androidx.annotation.NonNull LinearLayout countLayout, @androidx.annotation.NonNull TextView countUnit, @androidx.annotation.NonNull TextView countValue,
      @androidx.annotation.NonNull JobCostItemView distance, @androidx.annotation.NonNull LinearLayout distanceLayout,
      @androidx.annotation.NonNull TextView distanceUnit, @androidx.annotation.NonNull TextView distanceValue,
      @androidx.annotation.NonNull ListPageEmptyLayoutBinding emptyListView, @androidx.annotation.NonNull TextView overallTripDetails,
      @androidx.annotation.NonNull SwipeRefreshLayout swipeRefreshLayout, @androidx.annotation.NonNull JobCostItemView totalAmount,
      @androidx.annotation.NonNull JobCostItemView totalTime, @androidx.annotation.NonNull LinearLayout totalTimeLayout,
      @androidx.annotation.NonNull TextView totalTimeUnit, @androidx.annotation.NonNull TextView totalTimeValue,
      @androidx.annotation.NonNull LinearLayout tripDetailLayout, @androidx.annotation.NonNull HorizontalScrollView tripDetailsLayout,
      @androidx.annotation.NonNull ProgressBar tripLoading, @androidx.annotation.NonNull JobCostItemView trips,
      @androidx.annotation.NonNull RecyclerView tripsRecyclerview, @androidx.annotation.NonNull NestedScrollView tripsScroll) {
    this.rootView = rootView;
    this.usersCount = usersCount;
    this.countLayout = countLayout;
    this.countUnit = countUnit;
    this.countValue = countValue;
    this.distance = distance;
    this.distanceLayout = distanceLayout;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.emptyListView = emptyListView;
    this.overallTripDetails = overallTripDetails;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.totalAmount = totalAmount;
    this.totalTime = totalTime;
    this.totalTimeLayout = totalTimeLayout;
    this.totalTimeUnit = totalTimeUnit;
    this.totalTimeValue = totalTimeValue;
    this.tripDetailLayout = tripDetailLayout;
    this.tripDetailsLayout = tripDetailsLayout;
    this.tripLoading = tripLoading;
    this.trips = trips;
    this.tripsRecyclerview = tripsRecyclerview;
    this.tripsScroll = tripsScroll;
  }

  @Override
  @androidx.annotation.NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TripsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are derived from a container and the root view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TripsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root rather than
    // parent, and parent only shapes the layout params. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TripsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Checks run in field order. If, for example, both countUnit and distance are missing, the
    // break after countUnit leaves id at R.id.countUnit. The message then reports countUnit, and
    // distance is never searched.
    missingId: {
      id = R.id.UsersCount;
      // Each lookup searches the root's descendants. If a view with this id has another type, the
      // cast fails with ClassCastException instead of the missing-id error.
      JobCostItemView usersCount = (JobCostItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usersCount == null) {
        break missingId;
      }

      id = R.id.countLayout;
      LinearLayout countLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.countUnit;
      TextView countUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countUnit == null) {
        break missingId;
      }

      id = R.id.countValue;
      TextView countValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      id = R.id.distance;
      JobCostItemView distance = (JobCostItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceUnit;
      TextView distanceUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.distanceValue;
      TextView distanceValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.empty_list_view;
      // Kept as a plain View, since here only its existence is checked; its contents are bound by
      // the nested binding on the next step.
      View emptyListView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates unchanged. A view missing inside the
      // included layout is therefore reported by that call, not by the throw at the end of this
      // method.
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.overall_trip_details;
      TextView overallTripDetails = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (overallTripDetails == null) {
        break missingId;
      }

      // Needs no null check, because it is the root itself. A root of any other type throws
      // ClassCastException at this point, after the earlier ids have already passed.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.totalAmount;
      JobCostItemView totalAmount = (JobCostItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalTime;
      JobCostItemView totalTime = (JobCostItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.totalTimeLayout;
      LinearLayout totalTimeLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalTimeLayout == null) {
        break missingId;
      }

      id = R.id.totalTimeUnit;
      TextView totalTimeUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalTimeUnit == null) {
        break missingId;
      }

      id = R.id.totalTimeValue;
      TextView totalTimeValue = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalTimeValue == null) {
        break missingId;
      }

      id = R.id.tripDetailLayout;
      LinearLayout tripDetailLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tripDetailLayout == null) {
        break missingId;
      }

      id = R.id.tripDetailsLayout;
      HorizontalScrollView tripDetailsLayout = (HorizontalScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsLayout == null) {
        break missingId;
      }

      id = R.id.trip_loading;
      ProgressBar tripLoading = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tripLoading == null) {
        break missingId;
      }

      id = R.id.trips;
      JobCostItemView trips = (JobCostItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (trips == null) {
        break missingId;
      }

      id = R.id.trips_recyclerview;
      RecyclerView tripsRecyclerview = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tripsRecyclerview == null) {
        break missingId;
      }

      id = R.id.trips_scroll;
      NestedScrollView tripsScroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tripsScroll == null) {
        break missingId;
      }

      // The first argument and swipeRefreshLayout are the same object, so both fields end up
      // pointing at the root.
      return new TripsBinding((SwipeRefreshLayout) rootView, usersCount, countLayout, countUnit,
          countValue, distance, distanceLayout, distanceUnit, distanceValue, binding_emptyListView,
          overallTripDetails, swipeRefreshLayout, totalAmount, totalTime, totalTimeLayout,
          totalTimeUnit, totalTimeValue, tripDetailLayout, tripDetailsLayout, tripLoading, trips,
          tripsRecyclerview, tripsScroll);
    }
    // Only reached through a break, with id holding the id of the lookup that returned null.
    // getResourceName converts it to the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
