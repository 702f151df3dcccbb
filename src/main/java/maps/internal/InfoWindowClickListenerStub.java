/*
 * Handles incoming calls on the IOnInfoWindowClickListener interface: transaction code 1 rebuilds
 * a k_2 from the sent binder and hands it to the subclass's onInfoWindowClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import mi.b0_2;
import mi.c1_2;
import mi.k_2;

public abstract class InfoWindowClickListenerStub extends b0_2 implements OnInfoWindowClickListener {
    public InfoWindowClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only one handled; any other code returns false before the data parcel is
        // read.
        if (code != 1) {
            return false;
        }
        k_2 marker = mi.j_2.q0(data.readStrongBinder());
        c1_2.d(data);
        onInfoWindowClick(marker);
        reply.writeNoException();
        return true;
    }
}
