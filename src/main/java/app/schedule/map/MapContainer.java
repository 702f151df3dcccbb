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

import app.maps.bridge.a_2;
import app.maps.bridge.b_2;
import app.maps.bridge.c_2;
import app.maps.bridge.k_2;

import maps.model.j0_2;
import maps.model.k0_2;

/**
 * Overlays marker views on a map. The markers list and the child views are kept in step by
 * addMarker and removeMarker.
 */
public class MapContainer<V extends MapMarkerView> extends FrameLayout {

    public c_2 map;
    public List<V> markers = new ArrayList<>();
    public ArrayList<LatLng> polylinePoints;
    public j0_2 polyline;

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context) {
        this(context, null);
    }

    /**
     * Starts a fresh, empty marker list each time a map is attached.
     */
    public void setupMap(c_2 map) {
        markers = new ArrayList<>();
        this.map = map;
    }

    public void invalidateMarkers() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).redraw();
        }
    }

    /**
     * Matches on exact double equality of both coordinates, so only a marker at the identical
     * position is refreshed. Every match is refreshed, not just the first.
     */
    public void refreshMarkerAt(LatLng pos) {
        for (int i = 0; i < markers.size(); i++) {
            MarkerItem marker = (MarkerItem) markers.get(i);
            if (marker.position.latitude == pos.latitude && marker.position.longitude == pos.longitude) {
                markers.get(i).refresh();
            }
        }
    }

    public LatLng getCurrentLatLng() {
        return (new LatLng(map.l().target.a, map.l().target.b));
    }

    /**
     * Ignored when no map is attached yet, so call this again after setupMap.
     */
    public void setOnCameraMoveListener(c_2.f_2 listener) {
        if (map != null) {
            map.S(listener);
        }
    }

    public void setOnCameraIdleListener(c_2.d_2 listener) {
        if (map != null) {
            map.Q(listener);
        }
    }

    /**
     * Keeps the points and adds one segment per consecutive pair. With fewer than two points no
     * segment is added, but map.f is still called.
     */
    public void drawPolyline(final ArrayList<LatLng> pos) {
        this.polylinePoints = pos;
        k0_2 options = new k0_2();
        for (int i = 1; i < pos.size(); i++) {
            options.A3(pos.get(i - 1), pos.get(i)).c5(10).K4(Color.RED).M4(true);
        }
        polyline = map.f(options);
    }

    public void clearPolyline() {
        if (polyline != null) {
            polyline.o();
        }
    }

    public void addMarker(V marker) {
        markers.add(marker);
        addView(marker);
    }

    public void removeMarker(V marker) {
        markers.remove(marker);
        removeView(marker);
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

    /**
     * Does nothing until a map is attached. The index i is passed so placeMarker reads the same
     * list entry that was projected.
     */
    public void updateMarkerPositions() {
        if (map != null) {
            k_2 projection = map.u();
            for (int i = 0; i < markers.size(); i++) {
                MapMarkerView marker = markers.get(i);
                placeMarker(i, projection.c(marker.getPosition()));
            }
        }
    }

    public final void placeMarker(int index, Point p) {
        MapMarkerView markerView = markers.get(index);
        markerView.layoutAt(p);
    }

    /**
     * Uses this view's current size, which is 0 by 0 before layout, with a fixed padding of 30.
     */
    public void zoomToBounds(LatLngBounds bounds) {
        int width = MapContainer.this.getWidth();
        int height = MapContainer.this.getHeight();
        a_2 cameraUpdate = b_2.d(bounds, width, height,  30);
        map.h(cameraUpdate);
    }

    /**
     * Sizes come from the whole display rather than this view. Padding is 40% of the shorter side,
     * e.g. 1080x2340 gives 432.
     */
    public void fitBounds(LatLngBounds latLngBounds) {
        if (map != null) {
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            final int padding = (int) (Math.min(width, height) * 0.4);
            a_2 cu = b_2.d(latLngBounds, width, height, padding);
            map.h(cu);
        }
    }

    /**
     * Moves the camera to the target with a fixed 12.0f passed to the builder. Nothing happens
     * before a map is attached.
     */
    public void centerOn(LatLng target) {
        if (map != null) {
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            final int minWidth = Math.min(width, height);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(target)
                    .zoom(12.0f)
                    .build();
            a_2 cu = b_2.a(cameraPosition);
            map.h(cu);
        }
    }

}
