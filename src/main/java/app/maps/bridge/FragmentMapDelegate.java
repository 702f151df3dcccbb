/*
 * Defers creating a fragment-backed delegate until both a host activity and a wh.g_2 listener are
 * known, and queues callbacks that arrive earlier. attachActivity and a may be called in either
 * order; each stores its part and then calls createMapIfReady, which acts only when both are
 * present and b() is still null. When it acts, it builds a ui.h_2 through r1_2 and wraps it with
 * the fragment in an AppointmentUseCase. It hands that to the listener and then replays the queued
 * callbacks onto b(), cast to AppointmentUseCase.
 */
package app.maps.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import maps.internal.r1_2;

@androidx.annotation.VisibleForTesting
public final class FragmentMapDelegate extends wh.a_2 {
    public final Fragment fragment;
    public Activity activity;
    public wh.g_2 delegateListener;
    /**
     * Raw list of StreetViewPanoramaCallback objects held while b() is null; createMapIfReady
     * replays them in insertion order.
     */
    public final List pendingCallbacks = new ArrayList();

    @androidx.annotation.VisibleForTesting
    public FragmentMapDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public static void attachActivity(FragmentMapDelegate delegate, Activity activity) {
        delegate.activity = activity;
        // If a listener was already set, assigning the activity completes the preconditions, so
        // creation can happen inside this call.
        delegate.createMapIfReady();
    }

    @Override
    public final void a(wh.g_2 listener) {
        this.delegateListener = listener;
        this.createMapIfReady();
    }

    public final void getMapAsync(StreetViewPanoramaCallback callback) {
        // Once b() is non-null, the callback goes straight to the created delegate; before that,
        // it waits in the list for createMapIfReady.
        if (this.b() != null) {
            ((AppointmentUseCase)this.b()).addCallback(callback);
        } else {
            this.pendingCallbacks.add(callback);
        }
    }

    // Creates the delegate once an activity and a listener are set, then hands it the queued callbacks.
    public final void createMapIfReady() {
        if (this.activity != null) {
            if (this.delegateListener != null) {
                // Checking b() stops repeated calls from creating a second delegate after the
                // first succeeded.
                if (this.b() == null) {
                    try {
                        MapHelper.initialize(this.activity);
                        ui.h_2 fragmentDelegate = r1_2.a(this.activity, null).b5(wh.f_2.H5(this.activity));
                        this.delegateListener.a(new AppointmentUseCase(this.fragment, fragmentDelegate));
                        Iterator iterator = this.pendingCallbacks.iterator();

                        while(iterator.hasNext()) {
                            Object object = iterator.next();
                            StreetViewPanoramaCallback callback = (StreetViewPanoramaCallback)object;
                            ((AppointmentUseCase)this.b()).addCallback(callback);
                        }

                        // After the replay, the list is emptied, so it no longer holds callbacks
                        // that were already handed over.
                        this.pendingCallbacks.clear();
                    } catch (RemoteException e) {
                        // A RemoteException is rethrown unchecked as vi.m0_2, while an ah.j_2 is
                        // caught with no action; in either case the list is not cleared.
                        throw new vi.m0_2(e);
                    } catch (ah.j_2 e) {
                    }

                }
            }
        }
    }
}
