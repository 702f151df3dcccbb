/*
 * Receiving side of the snapshot callbacks: e0 sends code 1 to onSnapshotReady with a Bitmap
 * rebuilt from the parcel, and code 2 to onSnapshotReadyWrapped with a binder-backed wh.d_2, then
 * writes one shared exception-free reply.
 */
package maps.internal;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SnapshotReadyCallbackStub extends mi.b0_2 implements SnapshotReadyCallback {
    public SnapshotReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
    }

    @Override
    public final boolean e0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // The Bitmap is rebuilt from data through Bitmap.CREATOR by mi.c1_2.a.
            Bitmap bitmap = (Bitmap) mi.c1_2.a(data, Bitmap.CREATOR);
            mi.c1_2.d(data);
            onSnapshotReady(bitmap);
        } else if (code != 2) {
            return false;
        } else {
            // Here a strong binder is read instead of a Parcelable and converted by wh.d_2.a_2.q0.
            wh.d_2 bitmapWrapper = wh.d_2.a_2.q0(data.readStrongBinder());
            mi.c1_2.d(data);
            onSnapshotReadyWrapped(bitmapWrapper);
        }
        reply.writeNoException();
        return true;
    }
}
