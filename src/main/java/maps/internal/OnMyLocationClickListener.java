/*
 * Binder callback interface whose onMyLocationClick receives an android Location and may throw
 * RemoteException.
 */
package maps.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnMyLocationClickListener extends IInterface {
    void onMyLocationClick(Location location) throws RemoteException;
}
