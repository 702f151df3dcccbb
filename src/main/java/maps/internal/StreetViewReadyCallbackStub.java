/*
 * Receiving side of the Street View ready callback: for code 1, e0 reads a strong binder, resolves
 * it to a StreetViewPanoramaDelegate, either the in-process object or a
 * StreetViewPanoramaDelegateProxy around the binder, and passes it to the subclass's
 * onStreetViewPanoramaReady before writing an exception-free reply.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StreetViewReadyCallbackStub extends mi.b0_2 implements StreetViewReadyCallback {
    public StreetViewReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        StreetViewPanoramaDelegate panorama;
        // A null binder gives a null panorama, which is still delivered to the callback.
        if (binder == null) {
            panorama = null;
        } else {
            // Use the local delegate directly when the binder lives in this process.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
            // When the binder has no in-process delegate of the right type, calls on panorama go
            // through the proxy's binder transactions.
            panorama = local instanceof StreetViewPanoramaDelegate
                    ? (StreetViewPanoramaDelegate) local
                    : new StreetViewPanoramaDelegateProxy(binder);
        }
        mi.c1_2.d(data);
        onStreetViewPanoramaReady(panorama);
        reply.writeNoException();
        return true;
    }
}
