/*
 * Restores the finance sales-order error card once the work-order re-fetch started by its retry
 * button returns. Both outcomes show the retry button again and hide its spinner, undoing
 * WorkOrderDetailFragment.retryLinkClicked. On success an "error" status with a link code opens
 * the invoice error dialog, and any other status makes the fragment's view model fetch the work
 * order again.
 */
package app.workorder.model;

import android.view.View;

import com.zoho.platform.fsm.workorder.detail.invoice.CreateInvoiceActivity;

import org.json.JSONObject;

import app.callback.ResultCallback;

import app.ui.binding2.OverviewErrorCardBinding;

import app.analytics3.ZennonixTracker;

public class ErrorCardCallback implements ResultCallback<JSONObject> {
    public final WorkOrderDetailFragment fragment;
    public final OverviewErrorCardBinding errorCardBinding;

    public ErrorCardCallback(WorkOrderDetailFragment fragment, OverviewErrorCardBinding errorCardBinding) {
        this.fragment = fragment;
        this.errorCardBinding = errorCardBinding;
    }

    @Override
    public void onError(ZennonixTracker e) {
        errorCardBinding.retrySync.setVisibility(View.VISIBLE);
        errorCardBinding.retrySyncLoading.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONObject result) {
        errorCardBinding.retrySync.setVisibility(View.VISIBLE);
        errorCardBinding.retrySyncLoading.setVisibility(View.GONE);
        JSONObject errorJson = result.optJSONObject("resp");

        if (errorJson != null) {
            String responseStatus = errorJson.optString("status");
            // Status is compared ignoring case; a "resp" without "status" gives an empty string
            // from optString and takes the re-fetch branch.
            if (responseStatus.equalsIgnoreCase("error")) {
                if (errorJson.has("code")) {
                    if (errorJson.optString("code").equalsIgnoreCase("LINK_MISSING") ||
                            errorJson.optString("code").equalsIgnoreCase("LINK_INACTIVE_CONTACTS")) {
                        // Both link codes pass the whole "resp" object to the invoice error
                        // dialog; other error codes leave only the restored retry button.
                        CreateInvoiceActivity.Companion.showInvoiceErrorDialog(fragment.requireActivity(), fragment.getLayoutInflater(), errorJson);
                    }
                }
            } else {
                WorkOrderDetailFragment.viewModelOf(fragment).fetchWorkOrder(true, false);
            }
        }
    }
}
