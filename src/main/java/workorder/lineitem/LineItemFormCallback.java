/*
 * Passes the dynamic form's save callback on to the skill line item fragment. On save, it queues
 * the fragment's loading state and keyboard hiding on the main handler, then hands the saved JSON
 * to the fragment's single-thread executor. The other two callbacks return null.
 */
package workorder.lineitem;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.notes.KeyboardUtils;

import org.json.JSONObject;

public class LineItemFormCallback implements SearchCallback {

    private final SkillLineItemFragment fragment;

    public LineItemFormCallback(final SkillLineItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String calculateSpecialFields(final String s) {
        return null;
    }

    @Override
    public JSONObject getCustomer(final String s) {
        return null;
    }

    @Override
    public void saveForm(final JSONObject jsonObject) {
        // Posting through the fragment's main-thread handler keeps view changes on the UI thread,
        // whichever thread the form calls saveForm on.
        SkillLineItemFragment.getHandler(fragment).post(this::onSaveCompleteOnMain);
        SkillLineItemFragment.getExecutor(fragment).submit(() -> handleSavedRecord(jsonObject));
    }

    private void onSaveCompleteOnMain() {
        SkillLineItemFragment.showLoadingState(fragment);
        KeyboardUtils.INSTANCE.hideKeyboard(fragment.requireActivity());

    }

    private void handleSavedRecord(final JSONObject jsonObject) {
        SkillLineItemFragment.handleSaveResult(fragment, jsonObject);
    }
}
