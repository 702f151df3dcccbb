package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

/**
 * Binder interface that forwards a Street View fragment's lifecycle calls; unlike
 * MapFragmentDelegate, it declares no onDestroyView.
 */
public interface StreetViewFragmentDelegate extends IInterface {
    @j.o0_2
    StreetViewPanoramaDelegate getStreetViewPanorama() throws RemoteException;

    /**
     * The callback receives the delegate through StreetViewReadyCallbackStub, which may pass null.
     */
    void getStreetViewPanoramaAsync(StreetViewReadyCallback streetViewReadyCallback) throws RemoteException;

    boolean isReady() throws RemoteException;

    void onCreate(@j.o0_2 Bundle bundle) throws RemoteException;

    @j.o0_2
    wh.d_2 onCreateView(@j.o0_2 wh.d_2 inflater, @j.o0_2 wh.d_2 container, @j.o0_2 Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDetach() throws RemoteException;

    void onInflate(@j.o0_2 wh.d_2 context, @j.q0_2 StreetViewPanoramaOptions streetViewPanoramaOptions, @j.q0_2 Bundle bundle) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@j.o0_2 Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
