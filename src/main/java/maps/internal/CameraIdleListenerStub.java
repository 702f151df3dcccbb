/*
 * Receiving side of the camera-idle callback: subclasses supply onCameraIdle, and e0 routes
 * incoming transaction code 1 to it and then writes an exception-free reply.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class CameraIdleListenerStub extends mi.b0_2 implements CameraIdleListener {
    public CameraIdleListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only one handled; any other code returns false with both parcels
        // untouched.
        if (code != 1) {
            return false;
        }
        onCameraIdle();
        reply.writeNoException();
        return true;
    }
}
