/*
 * Binder callback taking a mi.k_2 marker and returning a boolean result.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface MarkerClickListener extends IInterface {
    boolean onMarkerClick(mi.k_2 marker) throws RemoteException;
}
