/*
 * Receiving side of the Street View long-click callback: for code 1, e0 rebuilds the clicked value
 * from the incoming parcel and passes it to the subclass's onStreetViewLongClick before writing an
 * exception-free reply.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class StreetViewLongClickListenerStub extends mi.b0_2 implements StreetViewLongClickListener {
    public StreetViewLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The value is read as a Parcelable through the CREATOR of
        // com.google.android.gms.maps.model.a_2, not as a binder.
        com.google.android.gms.maps.model.a_2 clicked = (com.google.android.gms.maps.model.a_2) mi.c1_2.a(data,
                com.google.android.gms.maps.model.a_2.CREATOR);
        mi.c1_2.d(data);
        onStreetViewLongClick(clicked);
        reply.writeNoException();
        return true;
    }
}
