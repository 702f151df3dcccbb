/*
 * Turns the JSON result of a blueprint action into the String result its caller expects, and marks
 * the view model's action as completed on every path. A non-null result's "message" is passed on,
 * while a null result or one without a message becomes error 500.
 */
package request.detail.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

public class ActionResultCallback implements ResultCallback<JSONObject> {

    public final BlueprintEventListener listener;
    /**
     * Raw-typed; it receives the message string on success and the error otherwise.
     */
    public final ResultCallback callback;
    public ActionResultCallback(final BlueprintEventListener listener, final ResultCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }
    @Override
    public void onError(ZennonixTracker error) {
        callback.onError(error);
        listener.viewModel.getActionCompleted().setValue(Boolean.TRUE);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            listener.viewModel.getActionCompleted().setValue(Boolean.TRUE);
            try {
                String msg = jsonObject.getString("message");
                callback.onSuccess(msg);
            } catch (JSONException e) {
                // A success without "message" is reported to the blueprint as error 500.
                ZennonixTracker.logThrowable(e);
                callback.onError(new ZennonixTracker(500));
            }
        } else {
            callback.onError(new ZennonixTracker(500));
            listener.viewModel.getActionCompleted().setValue(Boolean.TRUE);
        }
    }
}
