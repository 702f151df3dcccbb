/*
 * Binder callback interface whose onInfoWindowClose receives a k_2 and may throw RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import mi.k_2;

public interface OnInfoWindowCloseListener extends IInterface {
    void onInfoWindowClose(k_2 marker) throws RemoteException;
}
