/*
 * Map overlay that places animated pulse markers at screen points projected from map coordinates.
 * The marker list, map, polylinePoints and the add, remove and camera helpers come from
 * MapContainer. Start and end pulses are kept in fields so each can be removed on its own. Indexed
 * pulses start in a stagger of DELAY_STEP_MS per index. addRouteEndpoints marks the first and last
 * polyline points; startFromBounds fits the camera, drops both endpoint pulses and the polyline,
 * then refreshes markers.
 */
package com.zoho.platform.fsm.maps.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import app.schedule.map.MapContainer;
import app.schedule.map.MarkerItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;

public class PulseOverlayLayout extends MapContainer<MarkerItem> {
    public static final int DELAY_STEP_MS = 100;

    public MarkerItem startPulse, endPulse;

    public PulseOverlayLayout(Context context) {
        this(context, null);
    }

    public PulseOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.pulse_wrapper_layout, this);
    }

    @Override
    public void refreshMarkerAt(LatLng target)  {
        for (int i = 0; i < markers.size(); i++) {
            MarkerItem item = markers.get(i);
            LatLng point = item.latLng;
            if (point.latitude == target.latitude && point.longitude == target.longitude) item.refresh();
        }
    }

    public void addEndPulse(LatLng point) {
        endPulse = createPulse(point);
        // The point is projected again right before the marker is added and its animation started.
        endPulse.setPoint(map.getProjection().toScreenLocation(point));
        addMarker(endPulse);
        endPulse.startAnimation();
    }
    public void addStartPulse(LatLng point) {
        startPulse = createPulse(point);
        startPulse.setPoint(map.getProjection().toScreenLocation(point));
        addMarker(startPulse);
        startPulse.startAnimation();
    }

    /**
     * The delay is (index + 1) times 100 ms: index 0 starts after 100 ms and index 4 after 500 ms,
     * so pulses appear in index order.
     */
    public void addPulseAt(final int index, LatLng point) {
        addPulse(index, map.getProjection().toScreenLocation(point), point)
                .startWithDelay((index + 1) * DELAY_STEP_MS);
    }

    @NonNull
    public final MarkerItem addPulse(int index, Point point, LatLng position) {
        MarkerItem pulse = new MarkerItem(getContext(), position, point, index);
        addMarker(pulse);
        return pulse;
    }
    @NonNull
    public final MarkerItem createPulse(LatLng point) {
        return new MarkerItem(getContext(), point, map.getProjection().toScreenLocation(point));
    }
    /**
     * polylinePoints must hold at least one point; with a single point, both pulses land on it.
     * The camera idle listener is cleared afterwards.
     */
    public void addRouteEndpoints() {
        addStartPulse(polylinePoints.get(0));
        addEndPulse(polylinePoints.get(polylinePoints.size() - 1));
        setOnCameraIdleListener(null);
    }
    public void startFromBounds(LatLngBounds bounds) {
        fitBounds(bounds);
        removePulses();
        clearPolyline();
        invalidateMarkers();
        updateMarkerPositions();
    }
    public void removeEndPulse() {
        removeMarker(endPulse);
    }
    public final void removePulses() {
        removeStartPulse();
        removeEndPulse();
    }
    public void removeStartPulse() {
        removeMarker(startPulse);
    }
    /**
     * Only assigns both fields to new markers at the same target and screen point; neither is
     * added to the layout or animated here.
     */
    public void initPulses(Point endPoint, LatLng target) {
        startPulse = new MarkerItem(getContext(), target, endPoint);
        endPulse = new MarkerItem(getContext(), target, endPoint);

    }
}
