/*
 * Gives typed access to the views of the trip_overview_card layout. The inflate overloads create
 * the layout and pass its root to bind. bind casts the root to CardView, reused as contactCard,
 * then looks up fifteen children by id in a fixed order. The first missing child ends the search
 * with an exception naming it. Otherwise all sixteen views go into one constructor call, and
 * getRoot returns the card.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.utils.customViews.extended.BounceImageView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class TripOverviewCardBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  /**
   * Not a separate child: bind assigns the root view itself, so contactCard and root refer to the
   * same CardView.
   */
  @NonNull
  public final CardView contactCard;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView resourceLabel;

  @NonNull
  public final LinearLayout resourceLay;

  @NonNull
  public final TextView resourceValue;

  @NonNull
  public final TextView stop;

  @NonNull
  public final BounceImageView stopIcon;

  @NonNull
  public final LinearLayout stopTrip;

  @NonNull
  public final ProgressBar stopTripLoading;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final RelativeLayout timeLay;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final LinearLayout tittleLay;

  @NonNull
  public final TextView tripName;

  @NonNull
  public final ShimmerLayout tripSkeleton;

  /**
   * Stores the views as given, with no null checks; bind is what guarantees each one was found.
   */
  public TripOverviewCardBinding(@NonNull CardView rootView, @NonNull CardView contactCard,
      @NonNull TextView description, @NonNull TextView resourceLabel,
      @NonNull LinearLayout resourceLay, @NonNull TextView resourceValue, @NonNull TextView stop,
      @NonNull BounceImageView stopIcon, @NonNull LinearLayout stopTrip,
      @NonNull ProgressBar stopTripLoading, @NonNull ImageView timeIcon,
      @NonNull TextView timeLabel, @NonNull RelativeLayout timeLay, @NonNull TextView timeValue,
      @NonNull LinearLayout tittleLay, @NonNull TextView tripName,
      @NonNull ShimmerLayout tripSkeleton) {
    this.root = rootView;
    this.contactCard = contactCard;
    this.description = description;
    this.resourceLabel = resourceLabel;
    this.resourceLay = resourceLay;
    this.resourceValue = resourceValue;
    this.stop = stop;
    this.stopIcon = stopIcon;
    this.stopTrip = stopTrip;
    this.stopTripLoading = stopTripLoading;
    this.timeIcon = timeIcon;
    this.timeLabel = timeLabel;
    this.timeLay = timeLay;
    this.timeValue = timeValue;
    this.tittleLay = tittleLay;
    this.tripName = tripName;
    this.tripSkeleton = tripSkeleton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static TripOverviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripOverviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params while false leaves it
    // unattached, so the call returns the layout root. Attaching is done below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.trip_overview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripOverviewCardBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a CardView throws ClassCastException before
    // any missing-view check. The child lookups search only below rootView, so the root cannot be
    // fetched by id.
    CardView contactCard = (CardView) rootView;

    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The ids mix forms such as time_label and stopTrip, and each must match its layout id exactly
    // to be found. A miss breaks out with id still set. For example, if time_label is missing,
    // eight views were already found, id equals R.id.time_label, and the message names it.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.resource_label;
      TextView resourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (resourceLabel == null) {
        break missingId;
      }

      id = R.id.resource_lay;
      LinearLayout resourceLay = ViewBindings.findChildViewById(rootView, id);
      if (resourceLay == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = ViewBindings.findChildViewById(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.stop;
      TextView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.stopIcon;
      BounceImageView stopIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.stopTrip;
      LinearLayout stopTrip = ViewBindings.findChildViewById(rootView, id);
      if (stopTrip == null) {
        break missingId;
      }

      id = R.id.stopTripLoading;
      ProgressBar stopTripLoading = ViewBindings.findChildViewById(rootView, id);
      if (stopTripLoading == null) {
        break missingId;
      }

      id = R.id.time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.time_lay;
      RelativeLayout timeLay = ViewBindings.findChildViewById(rootView, id);
      if (timeLay == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.tittleLay;
      LinearLayout tittleLay = ViewBindings.findChildViewById(rootView, id);
      if (tittleLay == null) {
        break missingId;
      }

      id = R.id.tripName;
      TextView tripName = ViewBindings.findChildViewById(rootView, id);
      if (tripName == null) {
        break missingId;
      }

      id = R.id.trip_skeleton;
      ShimmerLayout tripSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (tripSkeleton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; this cast yields the same object as
      // contactCard.
      return new TripOverviewCardBinding((CardView) rootView, contactCard, description,
          resourceLabel, resourceLay, resourceValue, stop, stopIcon, stopTrip, stopTripLoading,
          timeIcon, timeLabel, timeLay, timeValue, tittleLay, tripName, tripSkeleton);
    }
    // Maps the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
