/*
 * Turns the server reply for one billing id into the billing details that the view model
 * publishes. BillingDetailsFetcher builds the request and passes itself in, so this callback reads
 * the view model, the line item name and the billing id from it. Every path, success or failure,
 * ends in BillingViewModel.postBillingDetails, with an empty JSONObject whenever no usable details
 * arrive.
 */
package app.billing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

public class BillingDetailsCallback implements UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
    public final BillingDetailsFetcher fetcher;

    public BillingDetailsCallback(BillingDetailsFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
        try {
            JsonObject contact = response.getContact();
            if (contact != null) {
                JsonElement code = contact.get("code");
                // The details count only when code reads success in any letter case and a response
                // key is present; e.g. code "SUCCESS" passes, while a missing or JSON-null code
                // falls to the empty result.
                if (code != null && !code.isJsonNull() && code.getAsString().equalsIgnoreCase("success")
                        && contact.has("response")) {
                    JsonElement responseJson = contact.get("response");
                    if (responseJson != null && !responseJson.isJsonNull()) {
                        // The response member holds the details as JSON text, so it is read as a
                        // string and parsed; text that is not a JSON object throws and is caught
                        // below.
                        JSONObject billing = new JSONObject(responseJson.getAsString());
                        BillingViewModel.postBillingDetails(fetcher.viewModel,
                                fetcher.lineItemName, fetcher.zBillingId, billing);
                    } else {
                        BillingViewModel.postBillingDetails(fetcher.viewModel,
                                fetcher.lineItemName, fetcher.zBillingId, new JSONObject());
                    }
                } else {
                    BillingViewModel.postBillingDetails(fetcher.viewModel,
                            fetcher.lineItemName, fetcher.zBillingId, new JSONObject());
                }
            } else {
                BillingViewModel.postBillingDetails(fetcher.viewModel,
                        fetcher.lineItemName, fetcher.zBillingId, new JSONObject());
            }
        } catch (Exception ex) {
            // A failure anywhere in parsing still publishes an empty object, so the observer gets
            // a reply for this id on this path too.
            BillingViewModel.postBillingDetails(fetcher.viewModel,
                    fetcher.lineItemName, fetcher.zBillingId, new JSONObject());
        }
    }

    @Override
    public void onError(ZennonixTracker error) {
        BillingViewModel.postBillingDetails(fetcher.viewModel,
                fetcher.lineItemName, fetcher.zBillingId, new JSONObject());
    }
}
