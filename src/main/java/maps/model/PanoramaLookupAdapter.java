/*
 * Bridges a remote lookup stub to a ChannelQuery.LookupCallback, wrapping each incoming
 * RemoteObject and returning the callback's AuthUrlBuilder.
 */
package maps.model;

import androidx.annotation.Nullable;

import internal.LookupCallbackStub;
import internal.RemoteObject;

public final class PanoramaLookupAdapter extends LookupCallbackStub {

    public final ChannelQuery.LookupCallback callback;

    public PanoramaLookupAdapter(ChannelQuery query, ChannelQuery.LookupCallback callback) {
        this.callback = callback;
    }

    @Override
    @Nullable
    public final AuthUrlBuilder getResult(RemoteObject result) {
        RemoteObjectWrapper response = RemoteObjectWrapper.wrap(result);
        // When wrapping yields null, the callback is not called and null is returned.
        return response == null ? null : this.callback.lookup(response);
    }
}
