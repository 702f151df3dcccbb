/*
 * Handles incoming calls on the IOnPolygonClickListener interface: transaction code 1 turns the
 * sent binder into an mi.p_2 through o_2.q0 and passes it to the subclass's onPolygonClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import mi.b0_2;
import mi.c1_2;
import mi.o_2;

public abstract class PolygonClickListenerStub extends b0_2 implements OnPolygonClickListener {
    public PolygonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPolygonClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false without reading data.
        if (code != 1) {
            return false;
        }
        mi.p_2 polygon = o_2.q0(data.readStrongBinder());
        c1_2.d(data);
        onPolygonClick(polygon);
        reply.writeNoException();
        return true;
    }
}
