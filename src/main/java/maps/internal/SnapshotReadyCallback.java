/*
 * Two snapshot callbacks: one receives a Bitmap directly, the other a wh.d_2 wrapping the result.
 */
package maps.internal;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface SnapshotReadyCallback extends IInterface {
    void onSnapshotReady(Bitmap bitmap) throws RemoteException;

    void onSnapshotReadyWrapped(wh.d_2 bitmapWrapper) throws RemoteException;
}
