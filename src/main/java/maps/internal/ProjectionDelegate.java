/*
 * Binder interface converting between LatLng and screen points carried as wh.d_2, in both
 * directions and with an optional float scale, plus a getter for the visible region as vi.b1_2.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface ProjectionDelegate extends IInterface {
    @androidx.annotation.NonNull
    LatLng fromScreenLocation(@androidx.annotation.NonNull wh.d_2 screenPoint) throws RemoteException;

    /**
     * All four methods are annotated to return non-null values.
     */
    @androidx.annotation.NonNull
    vi.b1_2 getVisibleRegion() throws RemoteException;

    @androidx.annotation.NonNull
    wh.d_2 toScreenLocation(@androidx.annotation.NonNull LatLng latLng) throws RemoteException;

    @androidx.annotation.NonNull
    wh.d_2 toScreenLocationScaled(@androidx.annotation.NonNull LatLng latLng, float scale) throws RemoteException;
}
