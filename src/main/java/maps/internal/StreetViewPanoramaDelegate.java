/*
 * Binder interface for controlling a Street View panorama: callers move it by panorama id,
 * position or position with an int radius, animate the camera over a long duration, and fetch
 * panoramas with optional vi.s0_2 options. It also exposes camera, location and link lookups, four
 * enable flags with getters and setters, and setters for camera-change, panorama-change, click and
 * long-click listeners.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public interface StreetViewPanoramaDelegate extends IInterface {
    void animateTo(@androidx.annotation.NonNull StreetViewPanoramaCamera streetViewPanoramaCamera, long duration) throws RemoteException;

    /**
     * Options may be null for both fetch methods; the LatLng must not be.
     */
    void fetchPanoramaAt(@androidx.annotation.NonNull LatLng latLng, @androidx.annotation.Nullable vi.s0_2 options) throws RemoteException;

    /**
     * Radius is an int passed alongside the position, as in setPositionWithRadius.
     */
    void fetchPanoramaNear(@androidx.annotation.NonNull LatLng latLng, int radius, @androidx.annotation.Nullable vi.s0_2 options) throws RemoteException;

    @androidx.annotation.NonNull
    StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException;

    /**
     * This lookup is the only one here annotated to allow a null result.
     */
    @androidx.annotation.Nullable
    wh.d_2 getPanoramaIconFromLink(@androidx.annotation.NonNull com.google.android.gms.maps.model.a_2 link) throws RemoteException;

    /**
     * A screen point given as a wh.d_2 yields a link value of type
     * com.google.android.gms.maps.model.a_2, the same type getPanoramaIconFromLink accepts.
     */
    @androidx.annotation.NonNull
    com.google.android.gms.maps.model.a_2 getPanoramaLink(@androidx.annotation.NonNull wh.d_2 screenPoint) throws RemoteException;

    @androidx.annotation.NonNull
    vi.r0_2 getPanoramaLocation() throws RemoteException;

    boolean isPanningEnabled() throws RemoteException;

    boolean isStreetNamesEnabled() throws RemoteException;

    boolean isUserNavigationEnabled() throws RemoteException;

    boolean isZoomEnabled() throws RemoteException;

    /**
     * Each of the four listener setters is annotated to accept null.
     */
    void setOnStreetViewPanoramaCameraListener(@androidx.annotation.Nullable StreetViewCameraChangeListener listener) throws RemoteException;

    void setOnStreetViewPanoramaChangeListener(@androidx.annotation.Nullable StreetViewPanoramaChangeListener listener) throws RemoteException;

    void setOnStreetViewPanoramaClickListener(@androidx.annotation.Nullable StreetViewClickListener streetViewClickListener) throws RemoteException;

    void setOnStreetViewPanoramaLongClickListener(@androidx.annotation.Nullable StreetViewLongClickListener streetViewLongClickListener) throws RemoteException;

    void setPanningEnabled(boolean enabled) throws RemoteException;

    /**
     * Panorama ids must be non-null strings.
     */
    void setPanoramaId(@androidx.annotation.NonNull String panoramaId) throws RemoteException;

    void setPosition(@androidx.annotation.NonNull LatLng latLng) throws RemoteException;

    void setPositionWithRadius(@androidx.annotation.NonNull LatLng latLng, int radius) throws RemoteException;

    void setStreetNamesEnabled(boolean enabled) throws RemoteException;

    void setUserNavigationEnabled(boolean enabled) throws RemoteException;

    void setZoomEnabled(boolean enabled) throws RemoteException;
}
