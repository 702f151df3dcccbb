/*
 * Wraps another ResultCallback and passes every success and error to it unchanged, on whatever
 * thread delivered them. The fragment reference is only stored.
 */
package app.fields.ui;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

import org.json.JSONArray;

public class ForwardingJsonCallback implements ResultCallback<JSONArray> {
    public final FilterFragment filterFragment;
    /**
     * Raw ResultCallback, so the JSONArray is forwarded without a type check.
     */
    public final ResultCallback callback;

    public ForwardingJsonCallback(FilterFragment filterFragment, ResultCallback callback) {
        this.filterFragment = filterFragment;
        this.callback = callback;
    }

    @Override
    public void onError(ZennonixTracker error) {
        callback.onError(error);
    }
    @Override
    public void onSuccess(JSONArray successObject) {
        callback.onSuccess(successObject);
    }
}
