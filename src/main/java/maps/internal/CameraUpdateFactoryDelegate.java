/*
 * Remote factory for camera updates: each method returns an opaque ObjectWrapper, declared
 * non-null, that describes a camera change. The return type matches the ObjectWrapper parameter of
 * moveCameraWrapped and animateCameraWrapped in IGoogleMapDelegate. Every call can throw
 * RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dynamic.ObjectWrapper;

public interface CameraUpdateFactoryDelegate extends IInterface {
    @NonNull
    ObjectWrapper newLatLngZoom(@NonNull LatLng latLng, float zoom) throws RemoteException;
    
    @NonNull
    ObjectWrapper newXYScroll(float x, float y) throws RemoteException;
    
    @NonNull
    ObjectWrapper zoomIn() throws RemoteException;
    
    @NonNull
    ObjectWrapper zoomOut() throws RemoteException;
    
    @NonNull
    ObjectWrapper zoomTo(float zoom) throws RemoteException;
    
    @NonNull
    ObjectWrapper zoomBy(float amount) throws RemoteException;
    
    /**
     * Takes the zoom amount plus an x, y int pair, where zoomBy takes only the amount.
     */
    @NonNull
    ObjectWrapper zoomByAt(float amount, int x, int y) throws RemoteException;
    
    /**
     * Adds explicit width and height to the bounds-and-padding form that newLatLngBounds takes.
     */
    @NonNull
    ObjectWrapper newLatLngBoundsPadded(@NonNull LatLngBounds bounds, int width, int height, int padding)
    throws RemoteException;
    
    @NonNull
    ObjectWrapper newLatLngBounds(@NonNull LatLngBounds bounds, int padding) throws RemoteException;
    
    @NonNull
    ObjectWrapper newCameraPosition(@NonNull CameraPosition position) throws RemoteException;
    
    @NonNull
    ObjectWrapper newLatLng(@NonNull LatLng latLng) throws RemoteException;
}
