/*
 * Passes blueprint handler events into RequestDetailViewModel. Loading, result and cache events
 * write the view model's LiveData at once. Validation changes and token submissions are posted to
 * the main looper, where they call fetchRecord(false) or executeAction with an
 * ActionResultCallback wrapped around the caller's callback. Error and clear events are ignored.
 */
package request.detail.fragment;

import android.os.Handler;
import android.os.Looper;

import app.blueprint.BlueprintView;
import app.analytics3.ZennonixTracker;

import java.util.HashMap;

import org.json.JSONObject;

import app.callback.ResultCallback;

/**
 * Blueprint event listener that delegates to the ViewModel.
 */
public class BlueprintEventListener implements BlueprintView {
    /**
     * Shared with ActionResultCallback, which reads it through this field to set actionCompleted.
     */
    public final RequestDetailViewModel viewModel;

    public BlueprintEventListener(final RequestDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onValidChanged(boolean refreshNotes) {
        // The refreshNotes argument is ignored; each change refetches the record and process info
        // without reloading customer or account.
        new Handler(Looper.getMainLooper()).post(this::refreshRecord);
    }

    @Override
    public void onError(String message) {
        // no-op
    }

    @Override
    public void onCleared() {
        // no-op
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        viewModel.getBlueprintRefresh().setValue(isLoading);
    }

    @Override
    public void onResult(String actionName, JSONObject actionPayload) {
        try {
            JSONObject resultMessage = new JSONObject();
            // With no payload only the action name is published, as {"Message": actionName}.
            if (actionPayload == null) {
                resultMessage.put("Message", actionName);
                viewModel.getEventDetail().setValue(resultMessage);
            } else {
                viewModel.getEventDetail().setValue(actionPayload);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void submitWithToken(final JSONObject tokenBody, final ResultCallback<String> updateCallback) {
        // Marked in progress right away, before the posted action starts its token request.
        viewModel.getEventInProgress().setValue(Boolean.TRUE);
        new Handler(Looper.getMainLooper()).post(() -> executeAction(tokenBody, updateCallback));
    }

    @Override
    public void onCacheUpdated(HashMap<String, JSONObject> actionPayload) {
        viewModel.getRelatedShowMap().setValue(actionPayload);
    }

    private void refreshRecord() {
        viewModel.fetchRecord(false);
    }

    private void executeAction(JSONObject tokenBody, ResultCallback updateCallback) {
        viewModel.executeAction(tokenBody, new ActionResultCallback(this, updateCallback));
    }
}
