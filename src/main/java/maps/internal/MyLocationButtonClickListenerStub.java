/*
 * Receiving side of the my-location-button click callback: for code 1, e0 calls the subclass's
 * no-argument onMyLocationButtonClick and sends its boolean back in the reply.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class MyLocationButtonClickListenerStub extends mi.b0_2 implements MyLocationButtonClickListener {
    public MyLocationButtonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        boolean onMyLocationButtonClick = onMyLocationButtonClick();
        reply.writeNoException();
        int ignored = mi.c1_2.b;
        // The result follows the no-exception header as an int, 1 for true and 0 for false.
        reply.writeInt(onMyLocationButtonClick ? 1 : 0);
        return true;
    }
}
