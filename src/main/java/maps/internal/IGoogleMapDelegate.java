/*
 * Remote interface to a map instance, extending IInterface so it can be carried over binder. It
 * mixes object creation that returns handle types, listener registration, camera control, map
 * settings with getters and setters, snapshots, and lifecycle hooks that take Bundles. Every setOn
 * listener setter declares its argument @Nullable. Every method declares RemoteException, so
 * callers must handle a failed remote call.
 */
package maps.internal;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import dynamic.ObjectWrapper;

import maps.model.BaseMarkerOptions;
import maps.model.CircleOptions;
import model.GroundOverlayOptions;
import maps.model.MapStyleOptions;
import model.MapTypeDef;
import model.PolygonOptions;
import maps.model.PolylineData;
import maps.model.PolylineOptions;
import model.TileOverlayOptions;

import remote.Circle;
import remote.GroundOverlay;
import remote.IndoorBuilding;
import remote.MapType;
import remote.Marker;
import remote.Polygon;
import remote.PolygonRef;
import remote.Polyline;
import remote.TileOverlay;

public interface IGoogleMapDelegate extends IInterface {
    /**
     * Each add method returns a handle for the new object: Marker here, then GroundOverlay,
     * Polygon, Circle, Polyline, PolygonRef and TileOverlay below.
     */
    Marker addMarker(BaseMarkerOptions options) throws RemoteException;
    
    void setInfoWindowAdapter(@Nullable InfoWindowAdapter adapter) throws RemoteException;
    
    void setOnMyLocationButtonClickListener(@Nullable MyLocationButtonClickListener listener)
    throws RemoteException;
    
    void setOnCameraIdleListener(@Nullable CameraIdleListener listener) throws RemoteException;
    
    /**
     * Declared non-null, as are getMyLocation, getProjection and getUiSettings; the other getters
     * carry no such guarantee.
     */
    @NonNull
    CameraPosition getCameraPosition() throws RemoteException;
    
    void recycle() throws RemoteException;
    
    boolean isIndoorEnabled() throws RemoteException;
    
    GroundOverlay addGroundOverlay(GroundOverlayOptions options) throws RemoteException;
    
    @NonNull
    Location getMyLocation() throws RemoteException;
    
    void setOnMyLocationClickListener(@Nullable OnMyLocationClickListener listener) throws RemoteException;

    void setOnCameraMoveStartedListener(@Nullable CameraMoveStartedListener listener)
    throws RemoteException;
    
    /**
     * The Bundle arguments of onCreate, onRestore and onSaveInstanceState are all declared
     * non-null, so null must not be passed.
     */
    void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;
    
    Polygon addPolylineData(PolylineData options) throws RemoteException;
    
    /**
     * Returns the map type as an int restricted by MapTypeDef; getMapType returns it as a MapType
     * object, and setMapType takes this int form.
     */
    @MapTypeDef
    int getMapTypeValue() throws RemoteException;
    
    boolean isTrafficEnabled() throws RemoteException;
    
    /**
     * Unlike the listener setters, the callback parameter is not marked nullable.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;
    
    void setOnMapClickListener(@Nullable MapClickListener listener) throws RemoteException;
    
    /**
     * IOnMapLoadedCallback is the type MapLoadedCallbackStub implements, so a subclass of that
     * stub can be registered here.
     */
    void setOnMapLoadedCallback(@Nullable IOnMapLoadedCallback listener) throws RemoteException;
    
    IndoorBuilding getFocusedBuilding() throws RemoteException;
    
    float getMaxZoomLevel() throws RemoteException;
    
    void setMinZoomPreference(float minZoom) throws RemoteException;
    
    float getMinZoomLevel() throws RemoteException;
    
    void setBuildingsEnabled(boolean enabled) throws RemoteException;
    
    void setOnPolygonClickListener(@Nullable OnPolygonClickListener listener) throws RemoteException;
    
    void setMaxZoomPreference(float maxZoom) throws RemoteException;
    
    void setOnIndoorStateChangeListener(@Nullable IndoorStateChangeListener listener)
    throws RemoteException;
    
    void setTrafficEnabled(boolean enabled) throws RemoteException;
    
    int getInfoWindowCount() throws RemoteException;
    
    /**
     * Returns a boolean, unlike most setters; the annotation allows a null style.
     */
    boolean setMapStyle(@Nullable MapStyleOptions style) throws RemoteException;
    
    /**
     * The description string may be null.
     */
    void setContentDescription(@Nullable String locationDescription) throws RemoteException;
    
    void setLightingMode(int mode) throws RemoteException;
    
    /**
     * Also returns a boolean; isMyLocationEnabled is the matching getter.
     */
    boolean setMyLocationEnabled(boolean enabled) throws RemoteException;
    
    /**
     * Takes the ObjectWrapper form of a camera update, the type CameraUpdateFactoryDelegate
     * returns; moveCamera takes a CameraUpdate instead.
     */
    void moveCameraWrapped(@NonNull ObjectWrapper cameraUpdate) throws RemoteException;
    
    /**
     * The bitmap wrapper may be null; takeSnapshot is the form without it.
     */
    void snapshot(SnapshotReadyCallback callback, @Nullable ObjectWrapper bitmap) throws RemoteException;
    
    boolean isBuildingsEnabled() throws RemoteException;
    
    void setIndoorEnabled(boolean enabled) throws RemoteException;
    
    boolean isMyLocationEnabled() throws RemoteException;
    
    void stopAnimation() throws RemoteException;
    
    @NonNull
    ProjectionDelegate getProjection() throws RemoteException;
    
    Circle addCircle(CircleOptions options) throws RemoteException;
    
    void reset() throws RemoteException;
    
    void animateCamera(CameraUpdate cameraUpdate) throws RemoteException;
    
    Polyline addPolyline(PolylineOptions options) throws RemoteException;
    
    void clear() throws RemoteException;
    
    /**
     * Accepts null bounds, as its annotation allows.
     */
    void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds bounds) throws RemoteException;
    
    PolygonRef addPolygon(PolygonOptions options) throws RemoteException;
    
    void setOnCameraMoveListener(@Nullable CameraMoveListener listener) throws RemoteException;
    
    void animateCameraWrapped(@NonNull ObjectWrapper cameraUpdate) throws RemoteException;
    
    void takeSnapshot(SnapshotReadyCallback callback) throws RemoteException;
    
    void setCompassEnabled(boolean enabled) throws RemoteException;
    
    /**
     * Takes an IStreetViewFragmentDelegate, or null as the annotation allows.
     */
    void setStreetViewDelegate(@Nullable IStreetViewFragmentDelegate delegate) throws RemoteException;
    
    /**
     * Four int insets given in left, top, right, bottom order.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;
    
    void moveCamera(CameraUpdate cameraUpdate) throws RemoteException;
    
    /**
     * The activity is passed wrapped; attrs is typed LifecycleCallbacks and may be null.
     */
    void onInflate(ObjectWrapper activity, @Nullable LifecycleCallbacks attrs) throws RemoteException;
    
    void setOnMarkerDragListener(@Nullable MarkerDragListener listener) throws RemoteException;
    
    void setOnIndoorBuildingListener(@Nullable IndoorBuildingListener listener) throws RemoteException;
    
    void onRestore(@NonNull Bundle savedState) throws RemoteException;
    
    /**
     * There are two click setters: setOnMapClickListener takes a MapClickListener, this one an
     * IOnMapClickListener.
     */
    void setOnMapClickDelegate(@Nullable IOnMapClickListener listener) throws RemoteException;

    void onDestroy() throws RemoteException;
    
    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;
    
    void onResume() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;
    
    void onStart() throws RemoteException;
    
    void onStop() throws RemoteException;
    
    void setOnInfoWindowLongClickListener(@Nullable OnInfoWindowLongClickListener listener)
    throws RemoteException;
    
    void setOnCircleClickListener(@Nullable OnCircleClickListener listener) throws RemoteException;
    
    void setOnInfoWindowClickListener(@Nullable OnInfoWindowClickListener listener)
    throws RemoteException;
    
    void setOnPoiClickListener(@Nullable OnPoiClickListener listener) throws RemoteException;
    
    void setOnGroundOverlayClickListener(@Nullable GroundOverlayClickListener listener)
    throws RemoteException;
    
    /**
     * Takes the same MapTypeDef int that getMapTypeValue returns.
     */
    void setMapType(@MapTypeDef int mapType) throws RemoteException;
    
    @NonNull
    UiSettingsDelegate getUiSettings() throws RemoteException;
    
    boolean isCompassEnabled() throws RemoteException;
    
    void setOnPolylineClickListener(@Nullable OnPolylineClickListener listener) throws RemoteException;
    
    TileOverlay addTileOverlay(TileOverlayOptions options) throws RemoteException;
    
    void setOnMarkerClickListener(@Nullable MarkerClickListener listener) throws RemoteException;
    
    /**
     * Takes the IOnCameraChangeListener type that CameraChangeListenerStub implements, so a
     * subclass of that stub can be passed.
     */
    void setOnCameraChangeListener(@Nullable IOnCameraChangeListener listener) throws RemoteException;
    
    void setOnCameraMoveCanceledListener(@Nullable CameraMoveCanceledListener listener)
    throws RemoteException;
    
    void setOnInfoWindowCloseListener(@Nullable OnInfoWindowCloseListener listener)
    throws RemoteException;
    
    /**
     * The three animate forms differ in their arguments: animateCamera takes a CameraUpdate and
     * animateCameraWrapped a non-null ObjectWrapper. This one adds an int duration and a
     * LifecycleCallbacks that may be null.
     */
    void animateCameraWithDuration(ObjectWrapper cameraUpdate, int duration,
                                  @Nullable LifecycleCallbacks callback)
    throws RemoteException;
    
    MapType getMapType() throws RemoteException;
}
