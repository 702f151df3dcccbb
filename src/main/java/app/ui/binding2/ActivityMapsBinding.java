/*
 * Wraps an inflated activity_maps layout so callers reach its eleven child views through typed
 * final fields instead of repeated id lookups. The inflate methods build the view tree and hand
 * its root to bind, and bind can also be called on a tree that already exists. bind looks each
 * child up by id in a fixed order and throws at the first one it cannot find, so a binding
 * returned by bind never holds a null view.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.maps.view.PulseOverlayLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for resource layout file R.layout.activity_maps.
 */
public final class ActivityMapsBinding implements ViewBinding {
  /**
   * The layout root itself; bind casts it to LinearLayout, and every other field is a view found
   * below it by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton locateMe;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final ViewPager2 mapDetails;

  @NonNull
  public final ProgressBar mapLoading;

  @NonNull
  public final PulseOverlayLayout mapOverlayLayout;

  @NonNull
  public final LinearLayout noMaps;

  @NonNull
  public final TextView noMapsMsg;

  @NonNull
  public final ImageButton userLocation;

  @NonNull
  public final ImageButton zoomout;

  /**
   * Stores the views as given without checking them; only the bind path guarantees that each
   * argument was actually found.
   */
  public ActivityMapsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton locateMe,
      @NonNull CoordinatorLayout mainContent, @NonNull FragmentContainerView map,
      @NonNull RelativeLayout mapContainer, @NonNull ViewPager2 mapDetails,
      @NonNull ProgressBar mapLoading, @NonNull PulseOverlayLayout mapOverlayLayout,
      @NonNull LinearLayout noMaps, @NonNull TextView noMapsMsg, @NonNull ImageButton userLocation,
      @NonNull ImageButton zoomout) {
    this.rootView = rootView;
    this.locateMe = locateMe;
    this.mainContent = mainContent;
    this.map = map;
    this.mapContainer = mapContainer;
    this.mapDetails = mapDetails;
    this.mapLoading = mapLoading;
    this.mapOverlayLayout = mapOverlayLayout;
    this.noMaps = noMaps;
    this.noMapsMsg = noMapsMsg;
    this.userLocation = userLocation;
    this.zoomout = zoomout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object held in rootView, typed as LinearLayout rather than the plain View
    // the interface declares.
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not fitted to any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because LayoutInflater with true returns the parent instead of the
    // inflated root, and bind needs the root. The parent is still passed so the root's layout
    // parameters are built for it.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that failed. Later
    // lookups are skipped, so only the first missing view in this order is reported.
    missingId: {
      id = R.id.locate_me;
      // A view of another type under this id makes the assignment throw ClassCastException instead
      // of taking the missing-view path.
      ImageButton locateMe = ViewBindings.findChildViewById(rootView, id);
      if (locateMe == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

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

      id = R.id.map_details;
      ViewPager2 mapDetails = ViewBindings.findChildViewById(rootView, id);
      if (mapDetails == null) {
        break missingId;
      }

      id = R.id.map_loading;
      ProgressBar mapLoading = ViewBindings.findChildViewById(rootView, id);
      if (mapLoading == null) {
        break missingId;
      }

      id = R.id.mapOverlayLayout;
      PulseOverlayLayout mapOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayLayout == null) {
        break missingId;
      }

      id = R.id.no_maps;
      LinearLayout noMaps = ViewBindings.findChildViewById(rootView, id);
      if (noMaps == null) {
        break missingId;
      }

      id = R.id.no_maps_msg;
      TextView noMapsMsg = ViewBindings.findChildViewById(rootView, id);
      if (noMapsMsg == null) {
        break missingId;
      }

      id = R.id.user_location;
      ImageButton userLocation = ViewBindings.findChildViewById(rootView, id);
      if (userLocation == null) {
        break missingId;
      }

      id = R.id.zoomout;
      ImageButton zoomout = ViewBindings.findChildViewById(rootView, id);
      if (zoomout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityMapsBinding((LinearLayout) rootView, locateMe, mainContent, map,
          mapContainer, mapDetails, mapLoading, mapOverlayLayout, noMaps, noMapsMsg, userLocation,
          zoomout);
    }
    // Reached only through a break. If map_container is absent, id still holds R.id.map_container
    // and getResourceName gives a name of the form package:id/map_container for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
