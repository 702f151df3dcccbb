/*
 * Forwards each lookup-detail request to WoLineItemFragment.openLookUpDetail unchanged, adding the
 * fragment it holds as the first argument.
 */
package workorder.lineitem;

import com.example.dynamicfields.callbacks.LookUpDetailCallback;

import org.json.JSONObject;

public final class LookUpDetailForwarder implements LookUpDetailCallback {
    public final WoLineItemFragment owner;

    public LookUpDetailForwarder(WoLineItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void openDetail(JSONObject lookupData, String moduleName, JSONObject thisDetail, boolean isQuote) {
        WoLineItemFragment.openLookUpDetail(owner, lookupData, moduleName, thisDetail, isQuote);
    }
}
