/*
 * Callback contract that receives built transition payloads and reports whether an approval is
 * pending.
 */
package app.blueprint;

import org.json.JSONException;
import org.json.JSONObject;

public interface TransitionListener {
    void onTransitionRequested(JSONObject payload,boolean showError,JSONObject mJson, JSONObject blurprint) throws JSONException;
    boolean isApprovalPending();
}
