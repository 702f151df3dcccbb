/*
 * Takes the dynamic form's save request for the profile edit screen: it copies the submitted JSON,
 * hides the keyboard, normalizes the record through the shared view model, puts
 * ProfileEditFragment into its loading state and posts the update to the main thread. The result
 * comes back through the view model's action result, which the fragment handles. The other two
 * callbacks return fixed answers: null and an empty object.
 */
package app.territory;

import android.view.View;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.notes.KeyboardUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

public class ProfileFormCallback implements SearchCallback {
    private final ProfileEditFragment fragment;

    public ProfileFormCallback(final ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String calculateSpecialFields(String functionName) {
        return null;
    }

    @Override
    public JSONObject getCustomer(String searchBymobile) {
        return new JSONObject();
    }

    @Override
    public void saveForm(org.json.JSONObject hashMap) {
        try {
            // Parsing the string gives a separate object, so normalizing does not touch the form's
            // own JSON; a parse failure is logged and the screen stays editable.
            JSONObject tempRecordData = new JSONObject(hashMap.toString());
            KeyboardUtils.INSTANCE.hideKeyboard(fragment.requireActivity());
            JSONObject finalData = fragment.getViewModel().normalizeFormRecord(tempRecordData);
            fragment.getProgressBar().setVisibility(View.VISIBLE);
            fragment.getEditLayout().setVisibility(View.GONE);
            fragment.getSaveProfileButton().setVisibility(View.GONE);
            // Posting defers the update to a later main-loop pass, after the loading state has
            // been applied.
            fragment.getMainHandler().post(() -> saveRecord(finalData));
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void saveRecord(final JSONObject record) {
        fragment.getViewModel().updateUser(record);
    }

}
