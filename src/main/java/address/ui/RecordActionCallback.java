/*
 * Contract for binding a record to an image button and for reacting to a loaded record.
 */
package address.ui;

import android.widget.ImageButton;

import org.json.JSONObject;

public interface RecordActionCallback {

    void bindRecordButton(JSONObject record, ImageButton imageButton);

    void onRecordLoaded(JSONObject record);
}
