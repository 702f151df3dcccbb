/*
 * Delegate interface that a map fragment drives through its lifecycle: onInflate and onCreate
 * receive options and state, onCreateView returns the view as a wh.d_2, the start-to-stop and
 * destroy calls follow, and onSaveInstanceState fills a Bundle. The map is obtained with getMap or
 * asynchronously through a MapReadyCallback, and isReady answers a boolean.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface MapFragmentDelegate extends IInterface {
    @androidx.annotation.NonNull
    GoogleMapDelegate getMap() throws RemoteException;

    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

    boolean isReady() throws RemoteException;

    void onCreate(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    @androidx.annotation.NonNull
    wh.d_2 onCreateView(@androidx.annotation.NonNull wh.d_2 inflater, @androidx.annotation.NonNull wh.d_2 container, @androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDetach() throws RemoteException;

    /**
     * GoogleMapOptions may be null here, while the Bundle is annotated non-null.
     */
    void onInflate(@androidx.annotation.NonNull wh.d_2 context, @androidx.annotation.Nullable GoogleMapOptions googleMapOptions, @androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onInitialize(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
