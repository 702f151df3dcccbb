package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Binder interface that forwards a map fragment's lifecycle calls; any call can fail with
 * RemoteException.
 */
public interface MapFragmentDelegate extends IInterface {
    @j.o0_2
    GoogleMapDelegate getMap() throws RemoteException;

    /**
     * The callback can receive a null map when no binder is sent; see MapReadyCallbackStub.
     */
    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

    boolean isReady() throws RemoteException;

    void onCreate(@j.o0_2 Bundle bundle) throws RemoteException;

    @j.o0_2
    wh.d_2 onCreateView(@j.o0_2 wh.d_2 inflater, @j.o0_2 wh.d_2 container, @j.o0_2 Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDetach() throws RemoteException;

    void onInflate(@j.o0_2 wh.d_2 context, @j.q0_2 GoogleMapOptions googleMapOptions, @j.o0_2 Bundle bundle) throws RemoteException;

    void onInitialize(@j.o0_2 Bundle bundle) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@j.o0_2 Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
