/*
 * Receiving side of the map-ready callback: for transaction code 1, e0 reads a strong binder,
 * turns it into a GoogleMapDelegate, either the in-process object or a GoogleMapDelegateProxy
 * around the binder, and passes it to the subclass's onMapReady before writing an exception-free
 * reply.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MapReadyCallbackStub extends mi.b0_2 implements MapReadyCallback {
    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        GoogleMapDelegate map;
        // A null binder gives a null map, and that null is still delivered to onMapReady.
        if (binder == null) {
            map = null;
        } else {
            // Use the local delegate directly when the binder lives in this process.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // When queryLocalInterface yields nothing of the right type, calls on map go out
            // through the proxy's binder transactions instead.
            map = local instanceof GoogleMapDelegate ? (GoogleMapDelegate) local : new GoogleMapDelegateProxy(binder);
        }
        mi.c1_2.d(data);
        onMapReady(map);
        reply.writeNoException();
        return true;
    }
}
