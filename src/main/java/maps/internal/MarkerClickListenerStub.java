/*
 * Receiving side of the marker-click callback: for code 1, e0 converts the incoming binder with
 * mi.j_2.q0, calls the subclass's onMarkerClick, and writes the boolean answer into the reply.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class MarkerClickListenerStub extends mi.b0_2 implements MarkerClickListener {
    public MarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        mi.k_2 marker = mi.j_2.q0(data.readStrongBinder());
        mi.c1_2.d(data);
        boolean onMarkerClick = onMarkerClick(marker);
        reply.writeNoException();
        // The boolean goes out as an int, 1 for true and 0 for false, after the no-exception
        // header, so the reply holds header then value.
        reply.writeInt(onMarkerClick ? 1 : 0);
        return true;
    }
}
