/*
 * Receives the record from the generated leftover-field form. It converts the record with
 * buildRecordPayload using the original field definitions, lets buildTransitionData add the inline
 * section values to that object, and sends the result with the flag set to true.
 */
package app.blueprint;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.analytics3.ZennonixTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransitionSaveCallback implements SearchCallback {

    /**
     * The original field definitions from buildTransitionLayout, used to map the record back.
     */
    public final JSONArray formDetails;
    public final BlueprintFragment fragment;

    public TransitionSaveCallback(BlueprintFragment fragment, JSONArray formDetails) {
        this.fragment = fragment;
        this.formDetails = formDetails;
    }

    @Override
    public void saveForm(JSONObject recordData) {

        // Merges the field form's record with the inline transition fields
        try {
            // The record is copied so that building the payload never changes the form's own
            // record.
            JSONObject record = new JSONObject(recordData.toString());
            JSONObject data = BlueprintFragment.getViewModel(fragment).buildRecordPayload(record, formDetails);

            // The progress bar is shown before the payload is built, and it hides the form while
            // the host handles the request.
            BlueprintFragment.showProgressFor(fragment);
            JSONObject inputData = fragment
                    .buildTransitionData(BlueprintFragment.getViewModel(fragment).getTransactionId()
                            , BlueprintFragment.getViewModel(fragment).getBlueprintData(), BlueprintFragment.getTransitionLayout(fragment), data);

            // Without a listener, the progress bar stays up and nothing is sent.
            if (BlueprintFragment.getCallback(fragment) != null) {
                BlueprintFragment.getCallback(fragment).onTransitionRequested(
                        inputData,
                        true,
                        new JSONObject(),
                        new JSONObject()
                );
            }

        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    @Override
    public JSONObject getCustomer(String parent) {
        return null;
    }

    @Override
    public String calculateSpecialFields(String columnName) {
        return null;
    }
}
