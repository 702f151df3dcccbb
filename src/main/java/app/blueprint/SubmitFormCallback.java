/*
 * Receives the task form's record when saveForm runs and wraps it as
 * {"blueprint":[{"transition_id":id,"data":{"transition_tasks":[{"id":first task
 * id,"data":formatted record}],"Transition Name":name}}]}. The payload goes to the fragment's
 * listener with the flag set to false.
 */
package app.blueprint;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.analytics3.ZennonixTracker;
import app.notes.DataFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFormCallback implements SearchCallback {

    public final BlueprintFragment fragment;

    public SubmitFormCallback(BlueprintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveForm(JSONObject recordData) {

        // Wraps the task form's record into a blueprint transition payload
        try {
            JSONObject dataJSOnObject = new JSONObject();
            // The record is copied so that removing "id" does not change the form's own record
            // object.
            JSONObject record = new JSONObject(recordData.toString());
            record.remove("id");
            dataJSOnObject = DataFormatter.copyRecordToFormData(record, dataJSOnObject);
            JSONObject tasks = new JSONObject();
            tasks.put("data", dataJSOnObject);
            // Only the first task's id is sent, matching processTasks, which renders only the
            // first task.
            tasks.put("id", BlueprintFragment.getViewModel(fragment).getTransactionData().getJSONArray("transition_tasks").getJSONObject(0).optString("id"));
            JSONArray taskArray = new JSONArray();
            taskArray.put(tasks);

            JSONObject inputData = new JSONObject();
            inputData.put("transition_tasks", taskArray);
            inputData.put("Transition Name", BlueprintFragment.getViewModel(fragment).getTransactionData().optString("name"));

            JSONObject obj = new JSONObject();
            JSONObject inputObject = new JSONObject();
            inputObject.put("transition_id", BlueprintFragment.getViewModel(fragment).getTransactionId());
            inputObject.put("data", inputData);

            JSONArray blueprintArray = new JSONArray();
            blueprintArray.put(inputObject);
            obj.put("blueprint", blueprintArray);

            // Without a listener the payload is built and dropped.
            if (BlueprintFragment.getCallback(fragment) != null) {
                BlueprintFragment.getCallback(fragment).onTransitionRequested(
                        obj,
                        false,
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
        // Neither lookup hook supplies data for this form. Both return null.
        return null;
    }

    @Override
    public String calculateSpecialFields(String columnName) {
        return null;
    }
}
