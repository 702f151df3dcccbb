/*
 * Receiving side of the camera-move-started callback: for transaction code 1, e0 reads one int
 * reason from the incoming parcel, hands it to the subclass's onCameraMoveStarted, and writes an
 * exception-free reply.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class CameraMoveStartedListenerStub extends mi.b0_2 implements CameraMoveStartedListener {
    public CameraMoveStartedListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // Parcel reads are sequential, so the int reason must come off data first, before
        // mi.c1_2.d runs.
        int reason = data.readInt();
        mi.c1_2.d(data);
        onCameraMoveStarted(reason);
        reply.writeNoException();
        return true;
    }
}
