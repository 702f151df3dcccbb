/*
 * Receiving side of the camera-move-canceled callback: e0 sends transaction code 1 to the
 * subclass's onCameraMoveCanceled, then writes an exception-free reply with no result.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class CameraMoveCanceledListenerStub extends mi.b0_2 implements CameraMoveCanceledListener {
    public CameraMoveCanceledListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false at once, before the callback or any reply write.
        if (code != 1) {
            return false;
        }
        onCameraMoveCanceled();
        reply.writeNoException();
        return true;
    }
}
