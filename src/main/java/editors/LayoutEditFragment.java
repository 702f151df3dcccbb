package editors;

import android.os.Bundle;

import app.permissions.PermissionUtils;

import org.json.JSONObject;

/**
 * Edits one record on the module's synced layout: the argument "pattern" names the layout
 * pattern of the sync data (such as "Appointment layout pattern_New"); the rest is the record
 * editor's.
 */
public class LayoutEditFragment extends RecordEditFragment {

    @Override
    protected JSONObject readLayout(Bundle args) throws Exception {
        String pattern = PermissionUtils.getSyncData(args.getString("pattern", ""));
        return pattern.isEmpty() ? super.readLayout(args) : new JSONObject(pattern);
    }
}
