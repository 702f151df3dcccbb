/*
 * Three drag callbacks, for start, ongoing drag and end, each receiving a mi.k_2 marker.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface MarkerDragListener extends IInterface {
    void onMarkerDrag(mi.k_2 marker) throws RemoteException;

    void onMarkerDragEnd(mi.k_2 marker) throws RemoteException;

    void onMarkerDragStart(mi.k_2 marker) throws RemoteException;
}
