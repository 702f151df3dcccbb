package app.maps.bridge;

/**
 * MapReadyStub calls this with a new GoogleMapWrapper each time it fires.
 */
public interface OnMapReadyCallback {
    void onMapReady(@j.o0_2 GoogleMapWrapper googleMap);
}
