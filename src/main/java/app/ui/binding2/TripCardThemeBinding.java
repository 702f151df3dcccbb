/*
 * Gives typed access to the views of the trip card layout. Callers either inflate the layout
 * through one of the inflate overloads, which may attach the new root to a parent, or pass an
 * existing root to bind. Both routes end in bind, which resolves every required child by id in a
 * fixed order and builds the holder only when all of them are present. The first absent id stops
 * the lookup and is reported in a NullPointerException. The fields are final, set once by the
 * constructor, and all refer into the one view tree passed to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class TripCardThemeBinding implements ViewBinding {
  /**
   * Root view of the card, returned by getRoot and also stored as cardSimpleTheme.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardDetails;

  /**
   * Filled by casting the root rather than by a child lookup, so it is always the same instance as
   * rootView.
   */
  @NonNull
  public final RelativeLayout cardSimpleTheme;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distanceResource;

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

  /**
   * The menu id is also used by the report detail binding; each lookup searches only under its own
   * root, so the shared id does not clash.
   */
  @NonNull
  public final ImageButton menu;

  @NonNull
  public final TextView name;

  /**
   * Bound from the id name1; the field name and the id differ, so search for name1 in the layout
   * when changing this view.
   */
  @NonNull
  public final TextView secondaryName;

  @NonNull
  public final Chip progressChip;

  @NonNull
  public final LinearLayout stopTrip;

  @NonNull
  public final ProgressBar stopTripLoading;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final LinearLayout topLay;

  @NonNull
  public final ImageView tripStopIcon;

  @NonNull
  public final TextView tripStopText;

  @NonNull
  public final ImageButton viewMap;

  /**
   * Takes every view as given, with no null check, and stores the parameter name1 in
   * secondaryName. Only bind ensures that all arguments are non-null.
   */
  public TripCardThemeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cardDetails,
      @NonNull RelativeLayout cardSimpleTheme, @NonNull TextView distanceLabel,
      @NonNull LinearLayout distanceLayout, @NonNull TextView distanceResource,
      @NonNull TextView durationCalLabel, @NonNull LinearLayout durationCalLayout,
      @NonNull TextView durationCalValue, @NonNull TextView durationLabel,
      @NonNull LinearLayout durationLayout, @NonNull TextView durationValue,
      @NonNull ImageButton menu, @NonNull TextView name, @NonNull TextView name1,
      @NonNull Chip progressChip, @NonNull LinearLayout stopTrip,
      @NonNull ProgressBar stopTripLoading, @NonNull ConstraintLayout titleLayout,
      @NonNull LinearLayout topLay, @NonNull ImageView tripStopIcon,
      @NonNull TextView tripStopText, @NonNull ImageButton viewMap) {
    this.rootView = rootView;
    this.cardDetails = cardDetails;
    this.cardSimpleTheme = cardSimpleTheme;
    this.distanceLabel = distanceLabel;
    this.distanceLayout = distanceLayout;
    this.distanceResource = distanceResource;
    this.durationCalLabel = durationCalLabel;
    this.durationCalLayout = durationCalLayout;
    this.durationCalValue = durationCalValue;
    this.durationLabel = durationLabel;
    this.durationLayout = durationLayout;
    this.durationValue = durationValue;
    this.menu = menu;
    this.name = name;
    this.secondaryName = name1;
    this.progressChip = progressChip;
    this.stopTrip = stopTrip;
    this.stopTripLoading = stopTripLoading;
    this.titleLayout = titleLayout;
    this.topLay = topLay;
    this.tripStopIcon = tripStopIcon;
    this.tripStopText = tripStopText;
    this.viewMap = viewMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, which leaves the caller to add
   * getRoot to a container.
   */
  @NonNull
  public static TripCardThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripCardThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a non-null parent only supplies layout parameters.
    // Attachment happens below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.trip_card_theme, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order written and stop at the first missing view. The result is either a
   * fully populated holder or an exception, never a partial holder.
   */
  @NonNull
  public static TripCardThemeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cardDetails;
      LinearLayout cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      // This cast comes after the cardDetails check. So if the root is not a RelativeLayout, a
      // missing cardDetails still gives the NullPointerException; with cardDetails present, the
      // ClassCastException here comes before any later id is checked.
      RelativeLayout cardSimpleTheme = (RelativeLayout) rootView;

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

      id = R.id.distanceResource;
      TextView distanceResource = ViewBindings.findChildViewById(rootView, id);
      if (distanceResource == null) {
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

      // The id name1 feeds the secondaryName field, matching the constructor's name1 parameter.
      id = R.id.name1;
      TextView secondaryName = ViewBindings.findChildViewById(rootView, id);
      if (secondaryName == null) {
        break missingId;
      }

      id = R.id.progressChip;
      Chip progressChip = ViewBindings.findChildViewById(rootView, id);
      if (progressChip == null) {
        break missingId;
      }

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

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.topLay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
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

      // Casts the root a second time, which cannot fail once the cast for cardSimpleTheme has
      // succeeded.
      return new TripCardThemeBinding((RelativeLayout) rootView, cardDetails, cardSimpleTheme,
          distanceLabel, distanceLayout, distanceResource, durationCalLabel, durationCalLayout,
          durationCalValue, durationLabel, durationLayout, durationValue, menu, name,
          secondaryName, progressChip, stopTrip, stopTripLoading, titleLayout, topLay, tripStopIcon,
          tripStopText, viewMap);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // name1 is absent, every id up to name is found, id is R.id.name1, and the message ends with
    // the resource name for name1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
