/*
 * Adapts the detail-lookup callback to the line-item screen: every openDetail call is passed
 * unchanged, with the stored host fragment, to NewLineItemFragment.forwardLineItemUpdate.
 */
package app.lineitems;

import com.example.dynamicfields.callbacks.LookUpDetailCallback;

import org.json.JSONObject;

public final class DetailCallbackForwarder implements LookUpDetailCallback {
    public final NewLineItemFragment host;

    public DetailCallbackForwarder(NewLineItemFragment host) {
        this.host = host;
    }

    @Override
    public final void openDetail(JSONObject data, String tag, JSONObject moduleData, boolean isOptional) {
        NewLineItemFragment.forwardLineItemUpdate(host, data, tag, moduleData, isOptional);
    }
}
