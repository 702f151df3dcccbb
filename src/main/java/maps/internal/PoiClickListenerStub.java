/*
 * Handles incoming calls on the IOnPoiClickListener interface: transaction code 1 decodes a g0_2
 * from the data parcel through g0_2.CREATOR and passes it to the subclass's onPoiClick.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import mi.b0_2;
import mi.c1_2;
import maps.model.g0_2;

public abstract class PoiClickListenerStub extends b0_2 implements OnPoiClickListener {
    public PoiClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPoiClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code returns false before the data parcel is read.
        if (code != 1) {
            return false;
        }
        g0_2 poi = (g0_2) c1_2.a(data, g0_2.CREATOR);
        c1_2.d(data);
        onPoiClick(poi);
        reply.writeNoException();
        return true;
    }
}
