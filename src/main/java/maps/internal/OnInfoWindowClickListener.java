/*
 * Binder callback interface whose onInfoWindowClick receives a k_2 and may throw RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import mi.k_2;

public interface OnInfoWindowClickListener extends IInterface {
    void onInfoWindowClick(k_2 marker) throws RemoteException;
}
