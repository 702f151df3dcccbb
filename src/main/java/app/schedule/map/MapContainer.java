/*
 * Overlays marker views on a GoogleMap by keeping each one both in a list and as a child view of
 * this frame. After setupMap supplies the map, updateMarkerPositions projects each marker's LatLng
 * to a screen point and asks the marker to lay itself out there, so it has to run whenever the
 * camera moves. The class also draws one route polyline, fits or centres the camera and forwards
 * camera listeners. Several map calls are skipped while no map is set, but getCurrentLatLng,
 * drawPolyline and zoomToBounds use it unchecked.
 */
package app.schedule.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class MapContainer<V extends MapMarkerView> extends FrameLayout {

    public GoogleMap map;
    public List<V> markers = new ArrayList<>();
    public ArrayList<LatLng> polylinePoints;
    public Polyline polyline;

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context) {
        this(context, null);
    }

    /**
     * Replaces the marker list with an empty one before storing the map, so markers tracked
     * earlier are no longer positioned or refreshed by this container.
     */
    public void setupMap(GoogleMap map) {
        markers = new ArrayList<>();
        this.map = map;
    }

    public void invalidateMarkers() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).redraw();
        }
    }

    /**
     * Every marker must be a MarkerItem or the cast throws. Positions match only on exact
     * coordinate equality, and every marker at that spot is refreshed.
     */
    public void refreshMarkerAt(LatLng pos) {
        for (int i = 0; i < markers.size(); i++) {
            MarkerItem marker = (MarkerItem) markers.get(i);
            if (marker.position.latitude == pos.latitude && marker.position.longitude == pos.longitude) {
                markers.get(i).refresh();
            }
        }
    }

    /**
     * Copies the current camera target; the map must already be set.
     */
    public LatLng getCurrentLatLng() {
        return (new LatLng(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude));
    }

    public void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener listener) {
        if (map != null) {
            map.setOnCameraMoveListener(listener);
        }
    }

    public void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        if (map != null) {
            map.setOnCameraIdleListener(listener);
        }
    }

    /**
     * Keeps the points and adds one segment per consecutive pair. With fewer than two points no
     * segment is added, but the polyline is still added to the map.
     */
    public void drawPolyline(final ArrayList<LatLng> pos) {
        this.polylinePoints = pos;
        PolylineOptions options = new PolylineOptions();
        for (int i = 1; i < pos.size(); i++) {
            options.add(pos.get(i - 1), pos.get(i)).width(10).color(Color.RED).geodesic(true);
        }
        polyline = map.addPolyline(options);
    }

    public void clearPolyline() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * The marker is tracked for positioning and added as a child view of this frame.
     */
    public void addMarker(V marker) {
        markers.add(marker);
        addView(marker);
    }

    public void removeMarker(V marker) {
        markers.remove(marker);
        removeView(marker);
    }

    /** Removes every marker view, for a fresh set of markers. */
    public void clearMarkers() {
        // The list is cleared only after the loop, because clearing it while iterating would break
        // the enumeration.
        for (V marker : markers) {
            removeView(marker);
        }
        markers.clear();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void refreshMarkers() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).refresh();
        }
    }

    public void updateMarkerPositions() {
        if (map != null) {
            Projection projection = map.getProjection();
            for (int i = 0; i < markers.size(); i++) {
                MapMarkerView marker = markers.get(i);
                // toScreenLocation uses the projection taken above, so the points are right only
                // for the camera state at the time of this call.
                placeMarker(i, projection.toScreenLocation(marker.getPosition()));
            }
        }
    }

    /**
     * index must lie within the marker list.
     */
    public final void placeMarker(int index, Point p) {
        MapMarkerView markerView = markers.get(index);
        markerView.layoutAt(p);
    }

    public void zoomToBounds(LatLngBounds bounds) {
        int width = MapContainer.this.getWidth();
        int height = MapContainer.this.getHeight();
        // Uses this view's own size with 30 px padding, so the view must already be laid out for
        // the bounds to fit.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height,  30);
        map.moveCamera(cameraUpdate);
    }

    public void fitBounds(LatLngBounds latLngBounds) {
        if (map != null) {
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            // Padding is 40% of the smaller screen side. On a 1080 x 1920 display that gives 432
            // px on each edge, framing the bounds in the central area of the screen.
            final int padding = (int) (Math.min(width, height) * 0.4);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding);
            map.moveCamera(cu);
        }
    }

    public void centerOn(LatLng target) {
        if (map != null) {
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            final int minWidth = Math.min(width, height);
            // Builds a position with default bearing and tilt and jumps to it without animation at
            // zoom level 12 on the target.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(target)
                    .zoom(12.0f)
                    .build();
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
            map.moveCamera(cu);
        }
    }

}
