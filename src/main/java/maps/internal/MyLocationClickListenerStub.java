/*
 * Handles incoming calls on the IOnMyLocationClickListener interface: transaction code 1 decodes a
 * Location from the data parcel through Location.CREATOR and passes it to the subclass's
 * onMyLocationClick.
 */
package maps.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import mi.b0_2;
import mi.c1_2;

public abstract class MyLocationClickListenerStub extends b0_2 implements OnMyLocationClickListener {
    public MyLocationClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code returns false without touching either parcel.
        if (code != 1) {
            return false;
        }
        Location location = (Location) c1_2.a(data, Location.CREATOR);
        c1_2.d(data);
        onMyLocationClick(location);
        reply.writeNoException();
        return true;
    }
}
