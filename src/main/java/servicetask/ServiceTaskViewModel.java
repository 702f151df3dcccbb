package servicetask;

import android.content.Intent;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The appointment screen's state for a service task and its parts: the task being looked at, its
 * details, and the products and assets picked for it while its parts page is open. The screen
 * forwards its touches here and clears the task state when the pages close.
 */
public class ServiceTaskViewModel extends ViewModel {

    public MutableLiveData<MotionEvent> touchEvents = new MutableLiveData<>();

    /** The picked products and assets, each {id, module, type}, in the order they were picked. */
    public MutableLiveData<JSONArray> selections = new MutableLiveData<>(new JSONArray());

    /** A screen the task's pages want opened for a result (the host launches it, then clears it). */
    public MutableLiveData<Intent> launchIntent = new MutableLiveData<>();

    public JSONObject serviceTask, serviceDetails, taskRecord, taskDetails;

    public MutableLiveData<Intent> getLaunchIntent() {
        return launchIntent;
    }

    public MutableLiveData<MotionEvent> getTouchEvents() {
        return touchEvents;
    }

    public MutableLiveData<JSONArray> getSelections() {
        return selections;
    }

    public void setServiceTask(JSONObject serviceTask) {
        this.serviceTask = serviceTask;
    }

    public void setServiceDetails(JSONObject serviceDetails) {
        this.serviceDetails = serviceDetails;
    }

    /** A new task (or none) starts with no picks. */
    public void setTaskRecord(JSONObject taskRecord) {
        this.taskRecord = taskRecord;
        selections.setValue(new JSONArray());
    }

    public void setTaskDetails(JSONObject taskDetails) {
        this.taskDetails = taskDetails;
    }

    public void addProduct(String id, String module, String type) {
        addSelection(id, module, type, false);
    }

    /** With single set, the asset replaces the assets picked before (a task has one asset). */
    public void addAsset(String id, String module, String type, boolean single) {
        addSelection(id, module, type, single);
    }

    private void addSelection(String id, String module, String type, boolean replaceSameType) {
        try {
            JSONArray current = selections.getValue() != null ? selections.getValue() : new JSONArray();
            JSONArray next = new JSONArray();
            for (int i = 0; i < current.length(); i++) {
                JSONObject item = current.getJSONObject(i);
                boolean sameType = item.optString("type").equalsIgnoreCase(type);
                // The same record is never listed twice.
                if ((replaceSameType && sameType) || (sameType && item.optString("id").equals(id))) {
                    continue;
                }
                next.put(item);
            }
            next.put(new JSONObject().put("id", id).put("module", module).put("type", type));
            selections.setValue(next);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }
}
