/*
 * Receives a bitmap through either of two entry points and hands it to the stored
 * GoogleMapWrapper.BitmapListener.
 */
package app.maps.bridge;

import android.graphics.Bitmap;
import android.os.RemoteException;

public final class BitmapCallbackStub extends ui.j1_2 {
    public final GoogleMapWrapper.BitmapListener listener;

    /**
     * The map argument is not stored; only the listener is kept.
     */
    public BitmapCallbackStub(GoogleMapWrapper map, GoogleMapWrapper.BitmapListener listener) {
        super();
        this.listener = listener;
    }

    public final void W3(wh.d_2 wrapper) throws RemoteException {
        // W3 gets the bitmap by passing the wrapper to wh.f_2.z0 and casting the result, while t7
        // receives the bitmap directly.
        Bitmap bitmap = (Bitmap)wh.f_2.z0(wrapper);
        this.listener.onBitmap(bitmap);
    }

    public final void t7(Bitmap bitmap) throws RemoteException {
        this.listener.onBitmap(bitmap);
    }
}
