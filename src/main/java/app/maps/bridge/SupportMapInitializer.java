/*
 * Creates a street-view delegate for an androidx Fragment once both an Activity and a delegate
 * listener are set, in whichever order they arrive. attachActivity and onDelegateReady store their
 * input and call createMapIfReady. That method builds a StreetViewDelegateWrapper from
 * MapDelegateFactory, gives it to the listener, and replays the StreetViewPanoramaCallbacks queued
 * by forwardOrQueue, oldest first. Before that point every callback waits in pendingCallbacks.
 */
package app.maps.bridge;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Keep;
import availability.ApiNotAvailableException;
import dynamic.AttachmentFileUtils;
import dynamic.DelegateInitializer;
import dynamic.ObjectWrapperUtils;
import maps.internal.MapDelegateFactory;
import maps.model.RuntimeRemoteException;

@Keep
public final class SupportMapInitializer extends DelegateInitializer {
    public final Fragment fragment;
    public Activity activity;
    public AttachmentFileUtils delegateListener;
    /**
     * Callbacks waiting for the delegate, kept in arrival order and cleared after replay.
     */
    public final List pendingCallbacks = new ArrayList();

    @Keep
    public SupportMapInitializer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDelegateReady(AttachmentFileUtils delegateListener) {
        this.delegateListener = delegateListener;
        createMapIfReady();
    }

    public final void forwardOrQueue(StreetViewPanoramaCallback streetViewPanoramaCallback) {
        // If a delegate is present it receives the callback at once; otherwise the callback is
        // held until createMapIfReady completes.
        if (getDelegate() != null) {
            ((StreetViewDelegateWrapper) getDelegate()).onStreetViewPanoramaReady(streetViewPanoramaCallback);
        } else {
            this.pendingCallbacks.add(streetViewPanoramaCallback);
        }
    }

    public final void createMapIfReady() {
        // Does nothing while the Activity or listener is missing, or once a delegate already
        // exists.
        if (this.activity != null && this.delegateListener != null && getDelegate() == null) {
            try {
                MapHelper.initialize(this.activity);
                this.delegateListener.onReady(new StreetViewDelegateWrapper(this.fragment, MapDelegateFactory.create(this.activity, null).createStreetViewDelegate(ObjectWrapperUtils.wrap(this.activity))));
                // Deliver the callbacks queued before the delegate existed.
                for (StreetViewPanoramaCallback onStreetViewPanoramaReady : (List<StreetViewPanoramaCallback>) this.pendingCallbacks) {
                    ((StreetViewDelegateWrapper) getDelegate()).onStreetViewPanoramaReady(onStreetViewPanoramaReady);
                }
                // The list is cleared only after the loop, so a RemoteException during replay
                // leaves every entry in the list, including callbacks already delivered.
                this.pendingCallbacks.clear();
            } catch (RemoteException e) {
                // RemoteException becomes RuntimeRemoteException; ApiNotAvailableException ends
                // the attempt quietly, with the callbacks still queued.
                throw new RuntimeRemoteException(e);
            } catch (ApiNotAvailableException e2) {
            }
        }
    }

    /**
     * Stores the Activity, replacing any earlier one, and retries creation.
     */
    public static void attachActivity(SupportMapInitializer supportMapInitializer, Activity activity) {
        supportMapInitializer.activity = activity;
        supportMapInitializer.createMapIfReady();
    }
}
