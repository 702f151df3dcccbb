package app.workorder.model;

import app.analytics3.ErrorResponse;
import app.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the JSON result of a transition to the String callback of the blueprint handler. sortDone
 * receives true on every path.
 */
public class WorkOrderDetailViewModel$BlueprintListener$BlueprintCallback implements ResultCallback<JSONObject> {
    public final WorkOrderDetailViewModel$BlueprintListener listener;
    public final ResultCallback stringCallback;

    public WorkOrderDetailViewModel$BlueprintListener$BlueprintCallback(final WorkOrderDetailViewModel$BlueprintListener listener, final ResultCallback callback) {
        this.listener = listener;
        stringCallback = callback;
    }

    @Override
    public void onError(ErrorResponse error) {
        stringCallback.onError(error);
        listener.viewModel.getSortDone().setValue(true);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null) {
            // sortDone is set before the callback runs. If "message" is missing, the error is
            // logged and the callback is never called.
            listener.viewModel.getSortDone().setValue(true);
            try {
                String message = result.getString("message");
                stringCallback.onSuccess(message);
            } catch (JSONException e) {
                ErrorResponse.logThrowable(e);
            }
        } else {
            // A null result means transitionWorkOrder got no data, and it is reported as a 500
            // error.
            stringCallback.onError(new ErrorResponse(500));
            listener.viewModel.getSortDone().setValue(true);
        }
    }
}
