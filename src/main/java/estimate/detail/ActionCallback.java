/*
 * Handles the reply to a retry of a failed integration sync started from the error card. On either
 * outcome the retry button comes back and its spinner is hidden. A successful reply whose status
 * is not error makes the fragment's view model reload the estimate details. An error status is
 * shown as a dialog only for two link-related codes.
 */
package estimate.detail;

import android.view.View;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.ui.binding2.OverviewErrorCardBinding;

import com.zoho.platform.fsm.workorder.detail.invoice.CreateInvoiceActivity;

import org.json.JSONObject;

public class ActionCallback implements ResultCallback<JSONObject> {

    public final OverviewErrorCardBinding errorCardBinding;
    public final EstimateDetailFragment fragment;

    public ActionCallback(final EstimateDetailFragment fragment, final OverviewErrorCardBinding errorCardBinding) {
        this.fragment = fragment;
        this.errorCardBinding = errorCardBinding;
    }

    @Override
    public void onError(ZennonixTracker error) {
        errorCardBinding.retrySync.setVisibility(View.VISIBLE);
        errorCardBinding.retrySyncLoading.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONObject resp) {
        errorCardBinding.retrySync.setVisibility(View.VISIBLE);
        errorCardBinding.retrySyncLoading.setVisibility(View.GONE);
        if (resp != null) {
            if (resp.optString("status").equalsIgnoreCase("error")) {
                if (!resp.has("code")) {
                    return;
                }
                // A reply with status error and no code, or with any other code, ends here with
                // nothing shown beyond the restored retry button.
                if (!resp.optString("code").equalsIgnoreCase("LINK_MISSING") && !resp.optString("code").equalsIgnoreCase("LINK_INACTIVE_CONTACTS")) {
                    return;
                }
                CreateInvoiceActivity.Companion.showInvoiceErrorDialog(fragment.requireActivity(), fragment.getLayoutInflater(), resp);
                return;
            }
            fragment.viewModel.loadEstimateDetails(true, false);
        }
    }
}
