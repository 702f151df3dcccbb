/*
 * Binds the trip_map_bottom_sheet layout, whose RelativeLayout root is itself the bottom sheet, to
 * fifteen typed fields besides root. These include a map card with a MapView and progress bar, a
 * close button, a heading, two distance TextViews each paired with a SwitchCompat, dividers and
 * containers. bind takes bottomSheet straight from rootView and looks up the other fourteen
 * children by id in a fixed order, throwing with the first missing id's resource name. The MapView
 * is only found and stored here; nothing in this class forwards lifecycle calls to it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.zoho.platform.fsm.R;

public final class TripMapSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * Same object as root, because bind assigns the root view to both fields.
   */
  @NonNull public final RelativeLayout bottomSheet;

  @NonNull public final ImageButton closeSheet;

  @NonNull public final FrameLayout distanceDivider;

  @NonNull public final FrameLayout divider;

  @NonNull public final TextView head;

  @NonNull public final CardView mapCard;

  @NonNull public final ProgressBar mapProgress;

  @NonNull public final TextView noLocation;

  @NonNull public final TextView optimizedDistance;

  @NonNull public final SwitchCompat optimizedSwitch;

  @NonNull public final TextView originalDistance;

  @NonNull public final SwitchCompat originalSwitch;

  @NonNull public final LinearLayout topLay;

  @NonNull public final RelativeLayout tripDetailsLay;

  /**
   * Holds the MapView instance taken from the layout. bind neither creates nor initializes the
   * map.
   */
  @NonNull public final MapView tripMap;

  public TripMapSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull ImageButton closeSheet,
      @NonNull FrameLayout distanceDivider, @NonNull FrameLayout divider,
      @NonNull TextView head, @NonNull CardView mapCard, @NonNull ProgressBar mapProgress,
      @NonNull TextView noLocation, @NonNull TextView optimizedDistance,
      @NonNull SwitchCompat optimizedSwitch, @NonNull TextView originalDistance,
      @NonNull SwitchCompat originalSwitch, @NonNull LinearLayout topLay,
      @NonNull RelativeLayout tripDetailsLay, @NonNull MapView tripMap) {
    this.root = rootView;
    this.bottomSheet = bottomSheet;
    this.closeSheet = closeSheet;
    this.distanceDivider = distanceDivider;
    this.divider = divider;
    this.head = head;
    this.mapCard = mapCard;
    this.mapProgress = mapProgress;
    this.noLocation = noLocation;
    this.optimizedDistance = optimizedDistance;
    this.optimizedSwitch = optimizedSwitch;
    this.originalDistance = originalDistance;
    this.originalSwitch = originalSwitch;
    this.topLay = topLay;
    this.tripDetailsLay = tripDetailsLay;
    this.tripMap = tripMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TripMapSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripMapSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here. When attachToParent is true, the addView call below attaches
    // the view, so parent must then be non-null.
    View root = inflater.inflate(R.layout.trip_map_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripMapSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // This is not a lookup, because the root is the sheet. If the root is not a RelativeLayout,
      // the cast throws ClassCastException before any child is searched, and it can never reach
      // the missing-id path.
      RelativeLayout bottomSheet = (RelativeLayout) rootView;

      // From here on each id is assigned before its lookup, so a failed check leaves id naming
      // exactly that view.
      id = R.id.close_sheet;
      ImageButton closeSheet = ViewBindings.findChildViewById(rootView, id);
      if (closeSheet == null) {
        break missingId;
      }

      id = R.id.distance_divider;
      FrameLayout distanceDivider = ViewBindings.findChildViewById(rootView, id);
      if (distanceDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.map_card;
      CardView mapCard = ViewBindings.findChildViewById(rootView, id);
      if (mapCard == null) {
        break missingId;
      }

      id = R.id.map_progress;
      ProgressBar mapProgress = ViewBindings.findChildViewById(rootView, id);
      if (mapProgress == null) {
        break missingId;
      }

      id = R.id.no_location;
      TextView noLocation = ViewBindings.findChildViewById(rootView, id);
      if (noLocation == null) {
        break missingId;
      }

      id = R.id.optimized_distance;
      TextView optimizedDistance = ViewBindings.findChildViewById(rootView, id);
      if (optimizedDistance == null) {
        break missingId;
      }

      id = R.id.optimized_switch;
      SwitchCompat optimizedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optimizedSwitch == null) {
        break missingId;
      }

      id = R.id.original_distance;
      TextView originalDistance = ViewBindings.findChildViewById(rootView, id);
      if (originalDistance == null) {
        break missingId;
      }

      id = R.id.original_switch;
      SwitchCompat originalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (originalSwitch == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.trip_details_lay;
      RelativeLayout tripDetailsLay = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsLay == null) {
        break missingId;
      }

      id = R.id.trip_map;
      // trip_map is searched last. A layout lacking only the map still has all thirteen earlier
      // views found before bind throws.
      MapView tripMap = ViewBindings.findChildViewById(rootView, id);
      if (tripMap == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as bottomSheet. The second cast repeats the one
      // above and cannot fail once that one has passed.
      return new TripMapSheetBinding((RelativeLayout) rootView, bottomSheet, closeSheet,
          distanceDivider, divider, head, mapCard, mapProgress, noLocation, optimizedDistance,
          optimizedSwitch, originalDistance, originalSwitch, topLay, tripDetailsLay, tripMap);
    }
    // For example, with no_location absent, the message names no_location. The seven views after
    // it, optimized_distance through trip_map, are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
