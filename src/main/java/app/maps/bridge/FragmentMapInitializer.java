/*
 * Creates the map fragment delegate once both an Activity and a delegate listener are known, in
 * whichever order they arrive. onDelegateReady and attachActivity each store their input and then
 * call createMapIfReady. That method builds the delegate through MapDelegateFactory, hands a
 * MapFragmentDelegate to the listener, and delivers the callbacks that forwardOrQueue held back.
 * Until then, map-ready callbacks wait in pendingCallbacks in arrival order.
 */
package app.maps.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Keep;
import availability.ApiNotAvailableException;
import dynamic.AttachmentFileUtils;
import dynamic.DelegateInitializer;
import dynamic.ObjectWrapperUtils;
import maps.internal.IMapFragmentDelegate;
import maps.internal.MapDelegateFactory;
import maps.model.RuntimeRemoteException;

@Keep
public final class FragmentMapInitializer extends DelegateInitializer {
    public final Fragment fragment;
    public Activity activity;
    public AttachmentFileUtils delegateListener;
    /**
     * Callbacks received before a delegate exists; cleared only after a created delegate has been
     * handed to the listener and each entry forwarded.
     */
    public final List pendingCallbacks = new ArrayList();

    @Keep
    public FragmentMapInitializer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDelegateReady(AttachmentFileUtils delegateListener) {
        this.delegateListener = delegateListener;
        createMapIfReady();
    }

    public final void forwardOrQueue(OnMapReadyCallback onMapReadyCallback) {
        // Once getDelegate() returns non-null, callbacks skip the queue and go to onLoad directly.
        if (getDelegate() != null) {
            ((MapFragmentDelegate) getDelegate()).onLoad(onMapReadyCallback);
        } else {
            this.pendingCallbacks.add(onMapReadyCallback);
        }
    }

    public final void createMapIfReady() {
        // If the Activity or listener is missing, or a delegate already exists, the call simply
        // returns, so an early call from either entry point does no work.
        if (this.activity != null && this.delegateListener != null && getDelegate() == null) {
            try {
                MapHelper.initialize(this.activity);
                IMapFragmentDelegate createMapDelegate = MapDelegateFactory.create(this.activity, null).createMapDelegate(ObjectWrapperUtils.wrap(this.activity));
                // A null result from the factory skips notification, and the pending callbacks
                // stay queued for a later attempt.
                if (createMapDelegate != null) {
                    this.delegateListener.onReady(new MapFragmentDelegate(this.fragment, createMapDelegate));
                    // Deliver the callbacks queued before the delegate existed.
                    for (OnMapReadyCallback onLoad : (List<OnMapReadyCallback>) this.pendingCallbacks) {
                        ((MapFragmentDelegate) getDelegate()).onLoad(onLoad);
                    }
                    this.pendingCallbacks.clear();
                }
            } catch (RemoteException e) {
                // Remote failures surface as the unchecked RuntimeRemoteException; the
                // ApiNotAvailableException below ends the attempt quietly, with no delegate
                // created and the queue left intact.
                throw new RuntimeRemoteException(e);
            } catch (ApiNotAvailableException e2) {
            }
        }
    }

    /**
     * Static entry point that supplies the Activity and retries creation; each call overwrites the
     * stored activity.
     */
    public static void attachActivity(FragmentMapInitializer fragmentMapInitializer, Activity activity) {
        fragmentMapInitializer.activity = activity;
        fragmentMapInitializer.createMapIfReady();
    }
}
