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

/**
 * Holds typed references to the views of fragment_trips and is built only through inflate or bind.
 * The layout root is itself a SwipeRefreshLayout, so rootView and swipeRefreshLayout always hold
 * the same object.
 */
public final class TripsBinding implements kc.a_2 {
  @j.o0_2
  public final SwipeRefreshLayout rootView;

  @j.o0_2
  public final JobCostItemView usersCount;

  @j.o0_2
  public final LinearLayout countLayout;

  @j.o0_2
  public final TextView countUnit;

  @j.o0_2
  public final TextView countValue;

  @j.o0_2
  public final JobCostItemView distance;

  @j.o0_2
  public final LinearLayout distanceLayout;

  @j.o0_2
  public final TextView distanceUnit;

  @j.o0_2
  public final TextView distanceValue;

  @j.o0_2
  public final ListPageEmptyLayoutBinding emptyListView;

  @j.o0_2
  public final TextView overallTripDetails;

  @j.o0_2
  public final SwipeRefreshLayout swipeRefreshLayout;

  @j.o0_2
  public final JobCostItemView totalAmount;

  @j.o0_2
  public final JobCostItemView totalTime;

  @j.o0_2
  public final LinearLayout totalTimeLayout;

  @j.o0_2
  public final TextView totalTimeUnit;

  @j.o0_2
  public final TextView totalTimeValue;

  @j.o0_2
  public final LinearLayout tripDetailLayout;

  @j.o0_2
  public final HorizontalScrollView tripDetailsLayout;

  @j.o0_2
  public final ProgressBar tripLoading;

  @j.o0_2
  public final JobCostItemView trips;

  @j.o0_2
  public final RecyclerView tripsRecyclerview;

  @j.o0_2
  public final NestedScrollView tripsScroll;

  public TripsBinding(@j.o0_2 SwipeRefreshLayout rootView, @j.o0_2 JobCostItemView usersCount,
      @j.o0_2 LinearLayout countLayout, @j.o0_2 TextView countUnit, @j.o0_2 TextView countValue,
      @j.o0_2 JobCostItemView distance, @j.o0_2 LinearLayout distanceLayout,
      @j.o0_2 TextView distanceUnit, @j.o0_2 TextView distanceValue,
      @j.o0_2 ListPageEmptyLayoutBinding emptyListView, @j.o0_2 TextView overallTripDetails,
      @j.o0_2 SwipeRefreshLayout swipeRefreshLayout, @j.o0_2 JobCostItemView totalAmount,
      @j.o0_2 JobCostItemView totalTime, @j.o0_2 LinearLayout totalTimeLayout,
      @j.o0_2 TextView totalTimeUnit, @j.o0_2 TextView totalTimeValue,
      @j.o0_2 LinearLayout tripDetailLayout, @j.o0_2 HorizontalScrollView tripDetailsLayout,
      @j.o0_2 ProgressBar tripLoading, @j.o0_2 JobCostItemView trips,
      @j.o0_2 RecyclerView tripsRecyclerview, @j.o0_2 NestedScrollView tripsScroll) {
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
  @j.o0_2
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @j.o0_2
  public static TripsBinding inflate(@j.o0_2 LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static TripsBinding inflate(@j.o0_2 LayoutInflater inflater, @j.q0_2 ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, which bind
    // needs. Attaching is done just below instead.
    View root = inflater.inflate(R.layout.fragment_trips, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false. A null parent with true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static TripsBinding bind(@j.o0_2 View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Checks run in this fixed order, so when several views are absent the error names the first
    // one checked, starting with UsersCount.
    missingId: {
      id = R.id.UsersCount;
      JobCostItemView usersCount = (JobCostItemView) kc.b_2.a(rootView, id);
      if (usersCount == null) {
        break missingId;
      }

      id = R.id.countLayout;
      LinearLayout countLayout = (LinearLayout) kc.b_2.a(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.countUnit;
      TextView countUnit = (TextView) kc.b_2.a(rootView, id);
      if (countUnit == null) {
        break missingId;
      }

      id = R.id.countValue;
      TextView countValue = (TextView) kc.b_2.a(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      id = R.id.distance;
      JobCostItemView distance = (JobCostItemView) kc.b_2.a(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = (LinearLayout) kc.b_2.a(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceUnit;
      TextView distanceUnit = (TextView) kc.b_2.a(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.distanceValue;
      TextView distanceValue = (TextView) kc.b_2.a(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      // Only presence is checked here. The view is then handed to the nested binding, which works
      // inside that view.
      id = R.id.empty_list_view;
      View emptyListView = kc.b_2.a(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }
      ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

      id = R.id.overall_trip_details;
      TextView overallTripDetails = (TextView) kc.b_2.a(rootView, id);
      if (overallTripDetails == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so id is not updated and no missing-view
      // error can name it. A root of another type fails here with ClassCastException.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.totalAmount;
      JobCostItemView totalAmount = (JobCostItemView) kc.b_2.a(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalTime;
      JobCostItemView totalTime = (JobCostItemView) kc.b_2.a(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.totalTimeLayout;
      LinearLayout totalTimeLayout = (LinearLayout) kc.b_2.a(rootView, id);
      if (totalTimeLayout == null) {
        break missingId;
      }

      id = R.id.totalTimeUnit;
      TextView totalTimeUnit = (TextView) kc.b_2.a(rootView, id);
      if (totalTimeUnit == null) {
        break missingId;
      }

      id = R.id.totalTimeValue;
      TextView totalTimeValue = (TextView) kc.b_2.a(rootView, id);
      if (totalTimeValue == null) {
        break missingId;
      }

      id = R.id.tripDetailLayout;
      LinearLayout tripDetailLayout = (LinearLayout) kc.b_2.a(rootView, id);
      if (tripDetailLayout == null) {
        break missingId;
      }

      id = R.id.tripDetailsLayout;
      HorizontalScrollView tripDetailsLayout = (HorizontalScrollView) kc.b_2.a(rootView, id);
      if (tripDetailsLayout == null) {
        break missingId;
      }

      id = R.id.trip_loading;
      ProgressBar tripLoading = (ProgressBar) kc.b_2.a(rootView, id);
      if (tripLoading == null) {
        break missingId;
      }

      id = R.id.trips;
      JobCostItemView trips = (JobCostItemView) kc.b_2.a(rootView, id);
      if (trips == null) {
        break missingId;
      }

      id = R.id.trips_recyclerview;
      RecyclerView tripsRecyclerview = (RecyclerView) kc.b_2.a(rootView, id);
      if (tripsRecyclerview == null) {
        break missingId;
      }

      id = R.id.trips_scroll;
      NestedScrollView tripsScroll = (NestedScrollView) kc.b_2.a(rootView, id);
      if (tripsScroll == null) {
        break missingId;
      }

      return new TripsBinding((SwipeRefreshLayout) rootView, usersCount, countLayout, countUnit,
          countValue, distance, distanceLayout, distanceUnit, distanceValue, binding_emptyListView,
          overallTripDetails, swipeRefreshLayout, totalAmount, totalTime, totalTimeLayout,
          totalTimeUnit, totalTimeValue, tripDetailLayout, tripDetailsLayout, tripLoading, trips,
          tripsRecyclerview, tripsScroll);
    }
    // Reached only through a break, so id holds the first id whose result was null.
    // getResourceName throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of bind and inflate need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
