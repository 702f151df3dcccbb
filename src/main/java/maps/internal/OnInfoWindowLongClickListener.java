/*
 * Binder callback interface whose onInfoWindowLongClick receives a k_2 and may throw
 * RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import mi.k_2;

public interface OnInfoWindowLongClickListener extends IInterface {
    void onInfoWindowLongClick(k_2 marker) throws RemoteException;
}
