/*
 * Forwards each RemoteResult delivered to this stub to a ChannelQuery.ReadyCallback, wrapping it
 * in a new ApiResult first.
 */
package maps.model;

import internal.ReadyCallbackStub;
import internal.RemoteResult;

public final class PanoramaReadyAdapter extends ReadyCallbackStub {

    public final ChannelQuery.ReadyCallback callback;

    public PanoramaReadyAdapter(ChannelQuery query, ChannelQuery.ReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(RemoteResult result) {
        ApiResult response = new ApiResult(result);
        this.callback.onReady(response);
    }
}
