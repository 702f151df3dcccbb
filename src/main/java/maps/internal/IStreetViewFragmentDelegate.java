/*
 * Binder interface with two calls: initialize, which takes StreetViewPanoramaOptions, and
 * deactivate, which takes no arguments.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStreetViewFragmentDelegate extends IInterface {
    void initialize(StreetViewPanoramaOptions options) throws RemoteException;
    
    void deactivate() throws RemoteException;
}
