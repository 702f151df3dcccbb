/*
 * Builds a typed holder for the dashboard layout's views, so callers reach each view through a
 * final field instead of repeated id lookups. Either inflate overload turns the layout resource
 * into a view tree, can add that tree to a parent, and then passes the root to bind. bind looks up
 * every required id below the root in a fixed order. It stops at the first id with no match and
 * throws a NullPointerException naming it; otherwise it passes all results to the constructor in
 * one call. The root must be a LinearLayout, and one included sub-layout is wrapped in its own
 * binding object rather than kept as a plain view.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zoho.platform.fsm.R;

/**
 * Implements ViewBinding, so code written against that interface can reach the root through
 * getRoot without knowing this class. Every field is final and is assigned only in the
 * constructor, so a built instance never changes which views it points to. Showing, hiding or
 * filling those views is left to callers.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * The inflated root of the layout, returned by getRoot. bind passes the same object here and as
   * displayLayout, so both fields refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * When the instance is built through bind, this field and every view field below hold a view
   * found in the tree, because bind throws before the constructor runs if any lookup returns null.
   * The NonNull marks are read by tools only, so a direct constructor call with null is not
   * rejected at runtime.
   */
  @NonNull
  public final ImageButton allNotifications;

  @NonNull
  public final AppCompatButton allOngoing;

  @NonNull
  public final AppCompatButton allOverdue;

  @NonNull
  public final AppCompatButton allUpcoming;

  @NonNull
  public final LinearLayout appointmentCard;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final AppCompatButton checkIn;

  /**
   * checkInImage and checkOutImage are RelativeLayouts, not ImageViews, so ImageView methods are
   * not available on these two fields; the declared types follow the layout, not the names.
   */
  @NonNull
  public final RelativeLayout checkInImage;

  @NonNull
  public final RelativeLayout checkOutImage;

  @NonNull
  public final FrameLayout checkOutSpace;

  @NonNull
  public final LinearLayout currentStatus;

  @NonNull
  public final ScrollView dashboard;

  /**
   * Not found by id: bind sets it to the root view itself. It is therefore the same object as
   * rootView, and any change made through it applies to the whole layout's root.
   */
  @NonNull
  public final LinearLayout displayLayout;

  /**
   * Typed as a TextView, while tripDivider and workSeqDetailDivider are FrameLayouts. Code that
   * handles all three together cannot assume they share a view class.
   */
  @NonNull
  public final TextView divider;

  /**
   * Holds a nested binding object for an included layout rather than a view; views inside that
   * included layout are reached through this object's own fields.
   */
  @NonNull
  public final ListPageEmptyLayoutBinding emptyLay;

  @NonNull
  public final LinearLayout homeCard;

  @NonNull
  public final TextView homeError;

  @NonNull
  public final ProgressBar homeLoading;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final TextView hrs;

  @NonNull
  public final TextView lastCheckInTime;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingMsg;

  @NonNull
  public final LinearLayout mainLay;

  @NonNull
  public final TextView minute;

  @NonNull
  public final ImageButton negativeTime;

  /**
   * A Material Chip, which is still a TextView subclass, so text can be set on it like on the
   * plain TextView fields.
   */
  @NonNull
  public final Chip notificationCount;

  @NonNull
  public final ImageView ongoingImage;

  @NonNull
  public final LinearLayout ongoingImageLay;

  @NonNull
  public final RecyclerView ongoingRecycler;

  @NonNull
  public final LinearLayout overdueCard;

  /**
   * Declared as a LinearLayout, while the similarly named ongoingImage and upcomingImage are
   * ImageViews, so callers must treat this field as a container.
   */
  @NonNull
  public final LinearLayout overdueImage;

  @NonNull
  public final RecyclerView overdueRecyclerview;

  @NonNull
  public final TextView overdueTitle;

  @NonNull
  public final TextView second;

  @NonNull
  public final LinearLayout stopTrip;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timing;

  @NonNull
  public final RelativeLayout topBottom;

  @NonNull
  public final TextView trackMsg;

  @NonNull
  public final ImageView tripArrow;

  @NonNull
  public final LinearLayout tripCard;

  @NonNull
  public final TextView tripCardTitle;

  @NonNull
  public final TextView tripDistance;

  @NonNull
  public final FrameLayout tripDivider;

  @NonNull
  public final TextView tripHead;

  @NonNull
  public final LinearLayout tripImageLay;

  @NonNull
  public final TextView tripSa;

  @NonNull
  public final ImageView tripStopIcon;

  @NonNull
  public final ProgressBar tripStopLoading;

  @NonNull
  public final TextView tripStopText;

  @NonNull
  public final TextView tripTime;

  @NonNull
  public final LinearLayout upcomingCard;

  @NonNull
  public final ImageView upcomingImage;

  @NonNull
  public final LinearLayout upcomingImageLay;

  @NonNull
  public final RecyclerView upcomingRecycler;

  @NonNull
  public final TextView upcomingTitle;

  @NonNull
  public final ImageView van;

  /**
   * Typed as plain View, so the lookup in bind accepts any view class under this id without a cast
   * failure.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final TextView welcome;

  @NonNull
  public final RecyclerView workSeqAppointment;

  @NonNull
  public final LinearLayout workSeqDetail;

  @NonNull
  public final FrameLayout workSeqDetailDivider;

  @NonNull
  public final LinearLayout workSeqIcon;

  @NonNull
  public final ProgressBar workSeqIconLoading;

  @NonNull
  public final ImageView workSeqIconRetry;

  /**
   * Declared with the Material LinearProgressIndicator type, a ProgressBar subclass. The other
   * loading fields (homeLoading, tripStopLoading and workSeqIconLoading) use ProgressBar directly.
   */
  @NonNull
  public final LinearProgressIndicator workSeqProgress;

  @NonNull
  public final TextView workSeqSubTitle;

  @NonNull
  public final TextView workSeqTitle;

  @NonNull
  public final LinearLayout workSeqTitleLay;

  @NonNull
  public final AppCompatButton workSeqViewMore;

  @NonNull
  public final LinearLayout workSequence;

  /**
   * Arguments are positional, and many share a type, such as the TextView and LinearLayout groups.
   * Swapping two arguments of the same type still compiles but wires each field to the other's
   * view. The order here must match both the field list and the single call at the end of bind.
   */
  public FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton allNotifications, @NonNull AppCompatButton allOngoing,
      @NonNull AppCompatButton allOverdue, @NonNull AppCompatButton allUpcoming,
      @NonNull LinearLayout appointmentCard, @NonNull TextView cardTitle,
      @NonNull AppCompatButton checkIn, @NonNull RelativeLayout checkInImage,
      @NonNull RelativeLayout checkOutImage, @NonNull FrameLayout checkOutSpace,
      @NonNull LinearLayout currentStatus, @NonNull ScrollView dashboard,
      @NonNull LinearLayout displayLayout, @NonNull TextView divider, @NonNull ListPageEmptyLayoutBinding emptyLay,
      @NonNull LinearLayout homeCard, @NonNull TextView homeError, @NonNull ProgressBar homeLoading,
      @NonNull Toolbar homeToolbar, @NonNull TextView hrs, @NonNull TextView lastCheckInTime,
      @NonNull LinearLayout loading, @NonNull TextView loadingMsg, @NonNull LinearLayout mainLay,
      @NonNull TextView minute, @NonNull ImageButton negativeTime,
      @NonNull Chip notificationCount, @NonNull ImageView ongoingImage,
      @NonNull LinearLayout ongoingImageLay, @NonNull RecyclerView ongoingRecycler,
      @NonNull LinearLayout overdueCard, @NonNull LinearLayout overdueImage,
      @NonNull RecyclerView overdueRecyclerview, @NonNull TextView overdueTitle,
      @NonNull TextView second, @NonNull LinearLayout stopTrip, @NonNull TextView time,
      @NonNull LinearLayout timing, @NonNull RelativeLayout topBottom, @NonNull TextView trackMsg,
      @NonNull ImageView tripArrow, @NonNull LinearLayout tripCard,
      @NonNull TextView tripCardTitle, @NonNull TextView tripDistance,
      @NonNull FrameLayout tripDivider, @NonNull TextView tripHead,
      @NonNull LinearLayout tripImageLay, @NonNull TextView tripSa,
      @NonNull ImageView tripStopIcon, @NonNull ProgressBar tripStopLoading,
      @NonNull TextView tripStopText, @NonNull TextView tripTime,
      @NonNull LinearLayout upcomingCard, @NonNull ImageView upcomingImage,
      @NonNull LinearLayout upcomingImageLay, @NonNull RecyclerView upcomingRecycler,
      @NonNull TextView upcomingTitle, @NonNull ImageView van,
      @NonNull View viewStatusBarSpacer, @NonNull TextView welcome,
      @NonNull RecyclerView workSeqAppointment, @NonNull LinearLayout workSeqDetail,
      @NonNull FrameLayout workSeqDetailDivider, @NonNull LinearLayout workSeqIcon,
      @NonNull ProgressBar workSeqIconLoading, @NonNull ImageView workSeqIconRetry,
      @NonNull LinearProgressIndicator workSeqProgress, @NonNull TextView workSeqSubTitle,
      @NonNull TextView workSeqTitle, @NonNull LinearLayout workSeqTitleLay,
      @NonNull AppCompatButton workSeqViewMore, @NonNull LinearLayout workSequence) {
    // Plain reference assignments with no checks; the constructor relies on its caller, and bind
    // has already verified every view before calling it.
    this.rootView = rootView;
    this.allNotifications = allNotifications;
    this.allOngoing = allOngoing;
    this.allOverdue = allOverdue;
    this.allUpcoming = allUpcoming;
    this.appointmentCard = appointmentCard;
    this.cardTitle = cardTitle;
    this.checkIn = checkIn;
    this.checkInImage = checkInImage;
    this.checkOutImage = checkOutImage;
    this.checkOutSpace = checkOutSpace;
    this.currentStatus = currentStatus;
    this.dashboard = dashboard;
    this.displayLayout = displayLayout;
    this.divider = divider;
    this.emptyLay = emptyLay;
    this.homeCard = homeCard;
    this.homeError = homeError;
    this.homeLoading = homeLoading;
    this.homeToolbar = homeToolbar;
    this.hrs = hrs;
    this.lastCheckInTime = lastCheckInTime;
    this.loading = loading;
    this.loadingMsg = loadingMsg;
    this.mainLay = mainLay;
    this.minute = minute;
    this.negativeTime = negativeTime;
    this.notificationCount = notificationCount;
    this.ongoingImage = ongoingImage;
    this.ongoingImageLay = ongoingImageLay;
    this.ongoingRecycler = ongoingRecycler;
    this.overdueCard = overdueCard;
    this.overdueImage = overdueImage;
    this.overdueRecyclerview = overdueRecyclerview;
    this.overdueTitle = overdueTitle;
    this.second = second;
    this.stopTrip = stopTrip;
    this.time = time;
    this.timing = timing;
    this.topBottom = topBottom;
    this.trackMsg = trackMsg;
    this.tripArrow = tripArrow;
    this.tripCard = tripCard;
    this.tripCardTitle = tripCardTitle;
    this.tripDistance = tripDistance;
    this.tripDivider = tripDivider;
    this.tripHead = tripHead;
    this.tripImageLay = tripImageLay;
    this.tripSa = tripSa;
    this.tripStopIcon = tripStopIcon;
    this.tripStopLoading = tripStopLoading;
    this.tripStopText = tripStopText;
    this.tripTime = tripTime;
    this.upcomingCard = upcomingCard;
    this.upcomingImage = upcomingImage;
    this.upcomingImageLay = upcomingImageLay;
    this.upcomingRecycler = upcomingRecycler;
    this.upcomingTitle = upcomingTitle;
    this.van = van;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.welcome = welcome;
    this.workSeqAppointment = workSeqAppointment;
    this.workSeqDetail = workSeqDetail;
    this.workSeqDetailDivider = workSeqDetailDivider;
    this.workSeqIcon = workSeqIcon;
    this.workSeqIconLoading = workSeqIconLoading;
    this.workSeqIconRetry = workSeqIconRetry;
    this.workSeqProgress = workSeqProgress;
    this.workSeqSubTitle = workSeqSubTitle;
    this.workSeqTitle = workSeqTitle;
    this.workSeqTitleLay = workSeqTitleLay;
    this.workSeqViewMore = workSeqViewMore;
    this.workSequence = workSequence;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers get the root's
   * concrete class without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With no parent the inflater has nothing to build layout params from,
   * so the root's own layout_ attributes are dropped. Callers that need them should use the
   * three-argument overload and pass a parent.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Because parent is null and attachToParent is false, the addView branch in the overload
    // cannot run on this path.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; whether the root is attached is
   * decided separately by attachToParent. When attachToParent is true, parent must not be null,
   * because addView is called on it.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of the parent. bind
    // needs that root, because it casts the root to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws for a missing view, the root is
      // already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view below rootView and builds the binding, or throws if any view is
   * absent. rootView must be the root of this layout: it is cast to LinearLayout both for
   * displayLayout and for the constructor call, so any other view class fails with a
   * ClassCastException.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A labeled block used as a forward jump. Each failed lookup breaks out to the error code
    // after the block, while the success path returns from inside the block, so that error code
    // runs only when a view is missing.
    missingId: {
      id = R.id.all_notifications;
      // findChildViewById returns null when no view under rootView carries the id. Its result type
      // is inferred from the variable, so a view of another class under this id fails with a
      // ClassCastException at this assignment instead of with the missing-view error.
      ImageButton allNotifications = ViewBindings.findChildViewById(rootView, id);
      if (allNotifications == null) {
        // Lookups stop at the first miss, so only one missing id is reported even when several are
        // absent. Once that one is resolved, the next missing id shows up on the following run.
        break missingId;
      }

      id = R.id.all_ongoing;
      AppCompatButton allOngoing = ViewBindings.findChildViewById(rootView, id);
      if (allOngoing == null) {
        break missingId;
      }

      id = R.id.all_overdue;
      AppCompatButton allOverdue = ViewBindings.findChildViewById(rootView, id);
      if (allOverdue == null) {
        break missingId;
      }

      id = R.id.all_upcoming;
      AppCompatButton allUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (allUpcoming == null) {
        break missingId;
      }

      id = R.id.appointment_card;
      LinearLayout appointmentCard = ViewBindings.findChildViewById(rootView, id);
      if (appointmentCard == null) {
        break missingId;
      }

      // Lookups follow the field order. Adding a view means adding a field, a constructor
      // parameter, a lookup in this block and an argument in the final call, all in matching
      // positions.
      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.check_in;
      AppCompatButton checkIn = ViewBindings.findChildViewById(rootView, id);
      if (checkIn == null) {
        break missingId;
      }

      id = R.id.check_in_image;
      RelativeLayout checkInImage = ViewBindings.findChildViewById(rootView, id);
      if (checkInImage == null) {
        break missingId;
      }

      id = R.id.check_out_image;
      RelativeLayout checkOutImage = ViewBindings.findChildViewById(rootView, id);
      if (checkOutImage == null) {
        break missingId;
      }

      id = R.id.check_out_space;
      FrameLayout checkOutSpace = ViewBindings.findChildViewById(rootView, id);
      if (checkOutSpace == null) {
        break missingId;
      }

      id = R.id.current_status;
      LinearLayout currentStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentStatus == null) {
        break missingId;
      }

      id = R.id.dashboard;
      ScrollView dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      // No lookup and no null check, because rootView is already the view being bound. id still
      // holds R.id.dashboard here, which has no effect, since the next step assigns id again
      // before any break can happen.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_lay;
      // Fetched as a plain View, so no type check happens in this method; whatever the empty
      // layout requires is enforced by the nested bind.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // The included view is wrapped by ListPageEmptyLayoutBinding.bind. Any view lookups inside it happen
      // there, not in this method.
      ListPageEmptyLayoutBinding binding_emptyLay = ListPageEmptyLayoutBinding.bind(emptyLay);

      id = R.id.home_card;
      LinearLayout homeCard = ViewBindings.findChildViewById(rootView, id);
      if (homeCard == null) {
        break missingId;
      }

      id = R.id.home_error;
      TextView homeError = ViewBindings.findChildViewById(rootView, id);
      if (homeError == null) {
        break missingId;
      }

      id = R.id.home_loading;
      ProgressBar homeLoading = ViewBindings.findChildViewById(rootView, id);
      if (homeLoading == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.hrs;
      TextView hrs = ViewBindings.findChildViewById(rootView, id);
      if (hrs == null) {
        break missingId;
      }

      id = R.id.last_check_in_time;
      TextView lastCheckInTime = ViewBindings.findChildViewById(rootView, id);
      if (lastCheckInTime == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_msg;
      TextView loadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsg == null) {
        break missingId;
      }

      id = R.id.main_lay;
      LinearLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      id = R.id.minute;
      TextView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.negative_time;
      ImageButton negativeTime = ViewBindings.findChildViewById(rootView, id);
      if (negativeTime == null) {
        break missingId;
      }

      id = R.id.notification_count;
      Chip notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.ongoing_image;
      ImageView ongoingImage = ViewBindings.findChildViewById(rootView, id);
      if (ongoingImage == null) {
        break missingId;
      }

      id = R.id.ongoing_image_lay;
      LinearLayout ongoingImageLay = ViewBindings.findChildViewById(rootView, id);
      if (ongoingImageLay == null) {
        break missingId;
      }

      id = R.id.ongoing_recycler;
      RecyclerView ongoingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ongoingRecycler == null) {
        break missingId;
      }

      id = R.id.overdue_card;
      LinearLayout overdueCard = ViewBindings.findChildViewById(rootView, id);
      if (overdueCard == null) {
        break missingId;
      }

      id = R.id.overdue_image;
      LinearLayout overdueImage = ViewBindings.findChildViewById(rootView, id);
      if (overdueImage == null) {
        break missingId;
      }

      id = R.id.overdue_recyclerview;
      RecyclerView overdueRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (overdueRecyclerview == null) {
        break missingId;
      }

      id = R.id.overdue_title;
      TextView overdueTitle = ViewBindings.findChildViewById(rootView, id);
      if (overdueTitle == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.stop_trip;
      LinearLayout stopTrip = ViewBindings.findChildViewById(rootView, id);
      if (stopTrip == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timing;
      LinearLayout timing = ViewBindings.findChildViewById(rootView, id);
      if (timing == null) {
        break missingId;
      }

      id = R.id.top_bottom;
      RelativeLayout topBottom = ViewBindings.findChildViewById(rootView, id);
      if (topBottom == null) {
        break missingId;
      }

      id = R.id.track_msg;
      TextView trackMsg = ViewBindings.findChildViewById(rootView, id);
      if (trackMsg == null) {
        break missingId;
      }

      id = R.id.trip_arrow;
      ImageView tripArrow = ViewBindings.findChildViewById(rootView, id);
      if (tripArrow == null) {
        break missingId;
      }

      id = R.id.trip_card;
      LinearLayout tripCard = ViewBindings.findChildViewById(rootView, id);
      if (tripCard == null) {
        break missingId;
      }

      id = R.id.trip_card_title;
      TextView tripCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripCardTitle == null) {
        break missingId;
      }

      id = R.id.trip_distance;
      TextView tripDistance = ViewBindings.findChildViewById(rootView, id);
      if (tripDistance == null) {
        break missingId;
      }

      id = R.id.trip_divider;
      FrameLayout tripDivider = ViewBindings.findChildViewById(rootView, id);
      if (tripDivider == null) {
        break missingId;
      }

      id = R.id.trip_head;
      TextView tripHead = ViewBindings.findChildViewById(rootView, id);
      if (tripHead == null) {
        break missingId;
      }

      id = R.id.trip_image_lay;
      LinearLayout tripImageLay = ViewBindings.findChildViewById(rootView, id);
      if (tripImageLay == null) {
        break missingId;
      }

      id = R.id.trip_sa;
      TextView tripSa = ViewBindings.findChildViewById(rootView, id);
      if (tripSa == null) {
        break missingId;
      }

      id = R.id.trip_stop_icon;
      ImageView tripStopIcon = ViewBindings.findChildViewById(rootView, id);
      if (tripStopIcon == null) {
        break missingId;
      }

      id = R.id.trip_stop_loading;
      ProgressBar tripStopLoading = ViewBindings.findChildViewById(rootView, id);
      if (tripStopLoading == null) {
        break missingId;
      }

      id = R.id.trip_stop_text;
      TextView tripStopText = ViewBindings.findChildViewById(rootView, id);
      if (tripStopText == null) {
        break missingId;
      }

      id = R.id.trip_time;
      TextView tripTime = ViewBindings.findChildViewById(rootView, id);
      if (tripTime == null) {
        break missingId;
      }

      id = R.id.upcoming_card;
      LinearLayout upcomingCard = ViewBindings.findChildViewById(rootView, id);
      if (upcomingCard == null) {
        break missingId;
      }

      id = R.id.upcoming_image;
      ImageView upcomingImage = ViewBindings.findChildViewById(rootView, id);
      if (upcomingImage == null) {
        break missingId;
      }

      id = R.id.upcoming_image_lay;
      LinearLayout upcomingImageLay = ViewBindings.findChildViewById(rootView, id);
      if (upcomingImageLay == null) {
        break missingId;
      }

      id = R.id.upcoming_recycler;
      RecyclerView upcomingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (upcomingRecycler == null) {
        break missingId;
      }

      id = R.id.upcoming_title;
      TextView upcomingTitle = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTitle == null) {
        break missingId;
      }

      id = R.id.van;
      ImageView van = ViewBindings.findChildViewById(rootView, id);
      if (van == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      // From here on, the ids keep their camelCase layout names; for example, workSeqIcon_loading
      // feeds the field workSeqIconLoading. Renaming an id in the layout means changing the
      // matching R.id reference here, or this class will not compile.
      id = R.id.workSeqAppointment;
      RecyclerView workSeqAppointment = ViewBindings.findChildViewById(rootView, id);
      if (workSeqAppointment == null) {
        break missingId;
      }

      id = R.id.workSeqDetail;
      LinearLayout workSeqDetail = ViewBindings.findChildViewById(rootView, id);
      if (workSeqDetail == null) {
        break missingId;
      }

      id = R.id.workSeqDetailDivider;
      FrameLayout workSeqDetailDivider = ViewBindings.findChildViewById(rootView, id);
      if (workSeqDetailDivider == null) {
        break missingId;
      }

      id = R.id.workSeqIcon;
      LinearLayout workSeqIcon = ViewBindings.findChildViewById(rootView, id);
      if (workSeqIcon == null) {
        break missingId;
      }

      id = R.id.workSeqIcon_loading;
      ProgressBar workSeqIconLoading = ViewBindings.findChildViewById(rootView, id);
      if (workSeqIconLoading == null) {
        break missingId;
      }

      id = R.id.workSeqIcon_retry;
      ImageView workSeqIconRetry = ViewBindings.findChildViewById(rootView, id);
      if (workSeqIconRetry == null) {
        break missingId;
      }

      id = R.id.workSeqProgress;
      // Assigning to LinearProgressIndicator means that a plain ProgressBar under this id would
      // fail with a ClassCastException, even though the field types of the other loading views
      // would accept it.
      LinearProgressIndicator workSeqProgress = ViewBindings.findChildViewById(rootView, id);
      if (workSeqProgress == null) {
        break missingId;
      }

      id = R.id.workSeqSubTitle;
      TextView workSeqSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (workSeqSubTitle == null) {
        break missingId;
      }

      id = R.id.workSeqTitle;
      TextView workSeqTitle = ViewBindings.findChildViewById(rootView, id);
      if (workSeqTitle == null) {
        break missingId;
      }

      id = R.id.workSeqTitleLay;
      LinearLayout workSeqTitleLay = ViewBindings.findChildViewById(rootView, id);
      if (workSeqTitleLay == null) {
        break missingId;
      }

      id = R.id.workSeqViewMore;
      AppCompatButton workSeqViewMore = ViewBindings.findChildViewById(rootView, id);
      if (workSeqViewMore == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means every required view was found.
      id = R.id.workSequence;
      LinearLayout workSequence = ViewBindings.findChildViewById(rootView, id);
      if (workSequence == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field. The argument order must match the
      // constructor exactly, and binding_emptyLay goes where the constructor takes the nested
      // binding.
      return new FragmentDashboardBinding((LinearLayout) rootView, allNotifications, allOngoing,
          allOverdue, allUpcoming, appointmentCard, cardTitle, checkIn, checkInImage, checkOutImage,
          checkOutSpace, currentStatus, dashboard, displayLayout, divider, binding_emptyLay,
          homeCard, homeError, homeLoading, homeToolbar, hrs, lastCheckInTime, loading, loadingMsg,
          mainLay, minute, negativeTime, notificationCount, ongoingImage, ongoingImageLay,
          ongoingRecycler, overdueCard, overdueImage, overdueRecyclerview, overdueTitle, second,
          stopTrip, time, timing, topBottom, trackMsg, tripArrow, tripCard, tripCardTitle,
          tripDistance, tripDivider, tripHead, tripImageLay, tripSa, tripStopIcon, tripStopLoading,
          tripStopText, tripTime, upcomingCard, upcomingImage, upcomingImageLay, upcomingRecycler,
          upcomingTitle, van, viewStatusBarSpacer, welcome, workSeqAppointment, workSeqDetail,
          workSeqDetailDivider, workSeqIcon, workSeqIconLoading, workSeqIconRetry, workSeqProgress,
          workSeqSubTitle, workSeqTitle, workSeqTitleLay, workSeqViewMore, workSequence);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form, so if home_error were missing, the message would end in
    // id/home_error after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor either inflate overload declares it.
    // It propagates to whatever code inflated or bound the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
