/*
 * Wraps the view tree of the fragment_trip_detail_map layout in an immutable holder with a
 * ConstraintLayout root. It holds sixteen views found by ID and one included layout wrapped in its
 * own ListPageEmptyLayoutBinding. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up seventeen IDs in a fixed order, binds the included layout as soon as it is
 * found, and throws a NullPointerException naming the first missing ID. mainContent is not looked
 * up at all: it is the root itself.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

/**
 * View binding for {@code R.layout.fragment_trip_detail_map}.
 */
public final class TripDetailMapBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView distanceLabel;

    /**
     * Unlike the other fields this holds a nested binding, not a view, so its children are reached
     * through its own fields.
     */
    @NonNull
    public final ListPageEmptyLayoutBinding emptyListView;

    @NonNull
    public final ImageButton locateMe;

    /**
     * Same object as rootView; bind assigns the cast root here instead of searching for a child.
     */
    @NonNull
    public final ConstraintLayout mainContent;

    /**
     * Typed as FragmentContainerView, so this field gives the container view, not any fragment
     * hosted in it.
     */
    @NonNull
    public final FragmentContainerView map;

    @NonNull
    public final RelativeLayout mapContainer;

    @NonNull
    public final ProgressBar mapLoading;

    @NonNull
    public final TextView optimizedDistance;

    @NonNull
    public final SwitchCompat optimizedSwitch;

    @NonNull
    public final TextView originalDistance;

    @NonNull
    public final SwitchCompat originalSwitch;

    /**
     * The field shares its name with the SwitchCompat class because its layout ID is switchCompat.
     */
    @NonNull
    public final SwitchCompat switchCompat;

    @NonNull
    public final LinearLayout tripDistanceLayout;

    @NonNull
    public final TextView tripDistanceValue;

    @NonNull
    public final LinearLayout tripDistancesLayout;

    @NonNull
    public final LinearLayout tripOptimizedLayout;

    @NonNull
    public final LinearLayout tripOriginalLayout;

    /**
     * The camel-case field name differs from its layout ID, zoomout, which is all lowercase.
     */
    @NonNull
    public final ImageButton zoomOut;

    /**
     * Takes the nested binding, not the raw included view, for emptyListView. Because mainContent
     * is the root itself, callers passing different objects for rootView and mainContent would
     * break the equality bind provides.
     */
    public TripDetailMapBinding(@NonNull ConstraintLayout rootView, @NonNull TextView distanceLabel,
            @NonNull ListPageEmptyLayoutBinding emptyListView, @NonNull ImageButton locateMe,
            @NonNull ConstraintLayout mainContent, @NonNull FragmentContainerView map,
            @NonNull RelativeLayout mapContainer, @NonNull ProgressBar mapLoading,
            @NonNull TextView optimizedDistance, @NonNull SwitchCompat optimizedSwitch,
            @NonNull TextView originalDistance, @NonNull SwitchCompat originalSwitch,
            @NonNull SwitchCompat switchCompat, @NonNull LinearLayout tripDistanceLayout,
            @NonNull TextView tripDistanceValue, @NonNull LinearLayout tripDistancesLayout,
            @NonNull LinearLayout tripOptimizedLayout, @NonNull LinearLayout tripOriginalLayout,
            @NonNull ImageButton zoomOut) {
        this.rootView = rootView;
        this.distanceLabel = distanceLabel;
        this.emptyListView = emptyListView;
        this.locateMe = locateMe;
        this.mainContent = mainContent;
        this.map = map;
        this.mapContainer = mapContainer;
        this.mapLoading = mapLoading;
        this.optimizedDistance = optimizedDistance;
        this.optimizedSwitch = optimizedSwitch;
        this.originalDistance = originalDistance;
        this.originalSwitch = originalSwitch;
        this.switchCompat = switchCompat;
        this.tripDistanceLayout = tripDistanceLayout;
        this.tripDistanceValue = tripDistanceValue;
        this.tripDistancesLayout = tripDistancesLayout;
        this.tripOptimizedLayout = tripOptimizedLayout;
        this.tripOriginalLayout = tripOriginalLayout;
        this.zoomOut = zoomOut;
    }

    /**
     * Returns the ConstraintLayout root, which is also the object stored in mainContent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates a {@link TripDetailMapBinding} from a {@link LayoutInflater}. */
    @NonNull
    public static TripDetailMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root's layout params are not
        // resolved against any parent.
        return inflate(inflater, null, false);
    }

    /** Inflates a {@link TripDetailMapBinding} from a {@link LayoutInflater}. */
    @NonNull
    public static TripDetailMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; parent only supplies layout params, and a
        // true attachToParent needs a non-null parent for the addView call below.
        View root = inflater.inflate(R.layout.fragment_trip_detail_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripDetailMapBinding bind(@NonNull View rootView) {
        // Each lookup writes its ID into id first, so an early break leaves id naming the view
        // that was not found.
        int id;
        missingId: {
            id = R.id.distance_label;
            TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
            if (distanceLabel == null) {
                break missingId;
            }

            id = R.id.empty_list_view;
            // Fetched as a plain View because only its children matter; the typed wrapper is built
            // from it on the next statement.
            View emptyListView = ViewBindings.findChildViewById(rootView, id);
            if (emptyListView == null) {
                break missingId;
            }
            // The included layout is bound here, before the remaining lookups, so its own missing
            // children throw from ListPageEmptyLayoutBinding first.
            ListPageEmptyLayoutBinding binding_emptyListView = ListPageEmptyLayoutBinding.bind(emptyListView);

            id = R.id.locate_me;
            ImageButton locateMe = ViewBindings.findChildViewById(rootView, id);
            if (locateMe == null) {
                break missingId;
            }

            // No lookup and no id assignment happens here; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            ConstraintLayout mainContent = (ConstraintLayout) rootView;

            id = R.id.map;
            FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            id = R.id.map_container;
            RelativeLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.map_loading;
            ProgressBar mapLoading = ViewBindings.findChildViewById(rootView, id);
            if (mapLoading == null) {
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

            // The lookup order here follows the field order, so when several views are missing the
            // earliest one in this sequence is the one reported.
            id = R.id.switchCompat;
            SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
            if (switchCompat == null) {
                break missingId;
            }

            id = R.id.trip_distance_layout;
            LinearLayout tripDistanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (tripDistanceLayout == null) {
                break missingId;
            }

            id = R.id.trip_distance_value;
            TextView tripDistanceValue = ViewBindings.findChildViewById(rootView, id);
            if (tripDistanceValue == null) {
                break missingId;
            }

            id = R.id.trip_distances_layout;
            LinearLayout tripDistancesLayout = ViewBindings.findChildViewById(rootView, id);
            if (tripDistancesLayout == null) {
                break missingId;
            }

            id = R.id.trip_optimized_layout;
            LinearLayout tripOptimizedLayout = ViewBindings.findChildViewById(rootView, id);
            if (tripOptimizedLayout == null) {
                break missingId;
            }

            id = R.id.trip_original_layout;
            LinearLayout tripOriginalLayout = ViewBindings.findChildViewById(rootView, id);
            if (tripOriginalLayout == null) {
                break missingId;
            }

            // Last lookup: the ID is zoomout, while the local and field use zoomOut.
            id = R.id.zoomout;
            ImageButton zoomOut = ViewBindings.findChildViewById(rootView, id);
            if (zoomOut == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups have succeeded, and the root is cast again
            // to the same ConstraintLayout as mainContent.
            return new TripDetailMapBinding((ConstraintLayout) rootView, distanceLabel,
                    binding_emptyListView, locateMe, mainContent, map, mapContainer, mapLoading,
                    optimizedDistance, optimizedSwitch, originalDistance, originalSwitch,
                    switchCompat, tripDistanceLayout, tripDistanceValue, tripDistancesLayout,
                    tripOptimizedLayout, tripOriginalLayout, zoomOut);
        }
        // Uses the last value written to id. For example, if map_loading is absent the message
        // ends with id/map_loading, and no later IDs are checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
