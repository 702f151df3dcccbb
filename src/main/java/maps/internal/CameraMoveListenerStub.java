/*
 * Receiving side of the camera-move callback: e0 routes transaction code 1 to the subclass's
 * onCameraMove and answers with an exception-free reply.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class CameraMoveListenerStub extends mi.b0_2 implements CameraMoveListener {
    public CameraMoveListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Other codes return false without reading data or writing reply.
        if (code != 1) {
            return false;
        }
        onCameraMove();
        reply.writeNoException();
        return true;
    }
}
