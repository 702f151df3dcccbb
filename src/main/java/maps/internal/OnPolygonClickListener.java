/*
 * Binder callback interface whose onPolygonClick receives an mi.p_2 and may throw RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnPolygonClickListener extends IInterface {
    void onPolygonClick(mi.p_2 polygon) throws RemoteException;
}
