/*
 * Receiving side of the marker-drag callbacks: e0 maps code 1 to onMarkerDragStart, 2 to
 * onMarkerDrag and 3 to onMarkerDragEnd, each time converting the incoming binder with mi.j_2.q0
 * first. All three branches share the final exception-free reply.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class MarkerDragListenerStub extends mi.b0_2 implements MarkerDragListener {
    public MarkerDragListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            mi.k_2 marker = mi.j_2.q0(data.readStrongBinder());
            mi.c1_2.d(data);
            onMarkerDragStart(marker);
        } else if (code == 2) {
            mi.k_2 marker = mi.j_2.q0(data.readStrongBinder());
            mi.c1_2.d(data);
            onMarkerDrag(marker);
        } else if (code != 3) {
            return false;
        } else {
            mi.k_2 marker = mi.j_2.q0(data.readStrongBinder());
            mi.c1_2.d(data);
            onMarkerDragEnd(marker);
        }
        reply.writeNoException();
        return true;
    }
}
