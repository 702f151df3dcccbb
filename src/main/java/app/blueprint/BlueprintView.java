/*
 * Declares the callbacks a blueprint screen implements: errors, transition results per module,
 * loading and validity changes, submission with a token, clearing and cache updates.
 */
package app.blueprint;

import java.util.HashMap;

import org.json.JSONObject;

import app.callback.ResultCallback;

public interface BlueprintView {
    void onError(String message);
    void onResult(String module, JSONObject transitionResponse);
    void onLoadingChanged(boolean loading);
    void submitWithToken(JSONObject data, ResultCallback<String> resultCallback);
    void onCleared();
    void onCacheUpdated(HashMap<String, JSONObject> cache);
    void onValidChanged(boolean valid);
}
