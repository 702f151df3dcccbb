/*
 * Creates a panorama delegate as soon as a wh.g_2 listener is supplied through a, and queues
 * StreetViewPanoramaCallback objects requested before then. Unlike FragmentMapDelegate, it waits
 * for no activity, because the context, container and optional options are fixed in the
 * constructor. createStreetViewIfReady builds a ui.i_2 through r1_2 using those options and hands
 * it to the listener wrapped in an AppStorage. It then replays the queue onto b(), cast to
 * AppStorage.
 */
package app.maps.bridge;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import maps.internal.r1_2;

@androidx.annotation.VisibleForTesting
public final class StreetViewPanoramaFragmentDelegate extends wh.a_2 {
    public final ViewGroup container;
    public final Context context;
    @androidx.annotation.Nullable
    public final StreetViewPanoramaOptions options;
    public wh.g_2 mapCreator;
    /**
     * Callbacks held while b() is null; they are replayed in insertion order and then cleared.
     */
    public final List pendingCallbacks = new ArrayList();

    @androidx.annotation.VisibleForTesting
    public StreetViewPanoramaFragmentDelegate(ViewGroup container, Context context, @androidx.annotation.Nullable StreetViewPanoramaOptions options) {
        this.container = container;
        this.context = context;
        this.options = options;
    }

    @Override
    public final void a(wh.g_2 listener) {
        this.mapCreator = listener;
        this.createStreetViewIfReady();
    }

    public final void getStreetViewPanoramaAsync(StreetViewPanoramaCallback callback) {
        // Once the delegate exists, the callback goes directly to it; until then, only
        // createStreetViewIfReady empties this queue.
        if (this.b() != null) {
            ((AppStorage)this.b()).addCallback(callback);
        } else {
            this.pendingCallbacks.add(callback);
        }

    }

    // Creates the delegate once a listener is set, then hands it the queued callbacks.
    public final void createStreetViewIfReady() {
        wh.g_2 listener = this.mapCreator;
        // Nothing happens until a listener is set, and a non-null b() stops repeated calls from
        // creating a second delegate.
        if (listener != null && this.b() == null) {
            try {
                MapHelper.initialize(this.context);
                ui.i_2 delegate = r1_2.a(this.context, null).o5(wh.f_2.H5(this.context), this.options);
                listener.a(new AppStorage(this.container, delegate));
                Iterator iterator = this.pendingCallbacks.iterator();

                while(iterator.hasNext()) {
                    Object object = iterator.next();
                    StreetViewPanoramaCallback callback = (StreetViewPanoramaCallback)object;
                    ((AppStorage)this.b()).addCallback(callback);
                }

                this.pendingCallbacks.clear();
            } catch (RemoteException e) {
                // A RemoteException becomes an unchecked vi.m0_2, while an ah.j_2 is caught with
                // no action, which leaves the queue uncleared.
                throw new vi.m0_2(e);
            } catch (ah.j_2 e) {
            }

        }
    }
}
