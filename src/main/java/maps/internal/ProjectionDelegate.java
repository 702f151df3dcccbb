package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Converts between LatLng and screen points; screen points are passed as wh.d_2 values, not plain
 * coordinates.
 */
public interface ProjectionDelegate extends IInterface {
    @j.o0_2
    LatLng fromScreenLocation(@j.o0_2 wh.d_2 screenPoint) throws RemoteException;

    @j.o0_2
    vi.b1_2 getVisibleRegion() throws RemoteException;

    @j.o0_2
    wh.d_2 toScreenLocation(@j.o0_2 LatLng latLng) throws RemoteException;

    @j.o0_2
    wh.d_2 toScreenLocationScaled(@j.o0_2 LatLng latLng, float scale) throws RemoteException;
}
