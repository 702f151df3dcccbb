/*
 * Passes the blueprint handler's BlueprintView callbacks on to the WorkOrderDetailViewModel it was
 * built with, mostly by setting that view model's LiveData. A submission goes to the view model's
 * transitionWorkOrder on the main looper, wrapped in a BlueprintCallback that turns the JSON reply
 * into the handler's String result.
 */
package app.workorder.model;

import android.os.Handler;
import android.os.Looper;

import app.analytics3.ZennonixTracker;
import app.blueprint.BlueprintView;
import app.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class WorkOrderDetailViewModel$BlueprintListener implements BlueprintView {
    public final WorkOrderDetailViewModel viewModel;

    private void reloadWorkOrder() {
        viewModel.fetchWorkOrder(true, true);
    }

    private void transitionWithData(JSONObject payload, ResultCallback<String> callback) {
        viewModel.transitionWorkOrder(payload, new WorkOrderDetailViewModel$BlueprintListener$BlueprintCallback(this, callback));
    }

    public WorkOrderDetailViewModel$BlueprintListener(final WorkOrderDetailViewModel viewModel1) {
        viewModel = viewModel1;
    }

    @Override
    public void onResult(String message, JSONObject result) {
        try {
            JSONObject data = new JSONObject();
            // A plain message with no result is wrapped as {"Message": message}, the same key
            // showBlueprintError uses; a non-null result is published as it is.
            if (result == null) {
                data.put("Message", message);
                viewModel.getBlueprintMessage().setValue(data);
                return;
            }
            viewModel.getBlueprintMessage().setValue(result);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    @Override
    public void onError(String msg) {
        viewModel.getErrorLive().setValue(msg);
    }

    @Override
    public void submitWithToken(final JSONObject payload, final ResultCallback<String> callback) {
        // The in-progress flag is set at once, while the transition itself is queued on the main
        // looper.
        viewModel.getTransitionInProgress().setValue(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                transitionWithData(payload, callback);
            }
        });
    }

    @Override
    public void onValidChanged(boolean newState) {
        // The reload is queued on the main looper rather than run inline; notes and invoices are
        // refreshed only when the new state is true.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                reloadWorkOrder();
            }
        });
        if (newState) {
            viewModel.getNotesRefresh().setValue(true);
            viewModel.loadInvoices();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoaded) {
        viewModel.getUpdateFailed().setValue(isLoaded);
    }

    @Override
    public void onCleared() {
        viewModel.getBlueprintRefresh().call();
    }

    @Override
    public void onCacheUpdated(HashMap<String, JSONObject> formMap) {
        viewModel.getShowMap().setValue(formMap);
    }
}
