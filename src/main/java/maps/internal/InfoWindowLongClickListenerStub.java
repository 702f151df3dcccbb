/*
 * Handles incoming calls on the IOnInfoWindowLongClickListener interface: transaction code 1
 * rebuilds a k_2 from the sent binder and passes it to the subclass's onInfoWindowLongClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import mi.b0_2;
import mi.c1_2;
import mi.k_2;

public abstract class InfoWindowLongClickListenerStub extends b0_2 implements OnInfoWindowLongClickListener {
    public InfoWindowLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false before the data parcel is read.
        if (code != 1) {
            return false;
        }
        k_2 marker = mi.j_2.q0(data.readStrongBinder());
        c1_2.d(data);
        onInfoWindowLongClick(marker);
        reply.writeNoException();
        return true;
    }
}
