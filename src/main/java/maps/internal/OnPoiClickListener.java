/*
 * Binder callback interface whose onPoiClick receives a g0_2 and may throw RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import maps.model.g0_2;

public interface OnPoiClickListener extends IInterface {
    void onPoiClick(g0_2 pointOfInterest) throws RemoteException;
}
