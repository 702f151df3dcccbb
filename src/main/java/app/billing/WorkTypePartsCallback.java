/*
 * Receives the parts listed for a work type and hands them to BillingViewModel to build priced
 * part line items. The tax, pricing and parent data come from the WorkTypePartsFetcher that
 * created this callback. An empty, missing or failed reply publishes an empty array on
 * workTypeParts instead, so the observer is not left waiting.
 */
package app.billing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import app.analytics3.ZennonixTracker;

import org.json.JSONArray;

public class WorkTypePartsCallback implements UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
    public final WorkTypePartsFetcher fetcher;

    public WorkTypePartsCallback(WorkTypePartsFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
        try {
            JsonObject contact = response.getContact();
            if (contact != null) {
                // getAsJsonArray casts the data member, so a non-array value throws and ends in
                // the catch below with an empty result.
                JsonElement data = contact.getAsJsonArray("data");
                if (data != null && !data.isJsonNull()) {
                    JSONArray parts = new JSONArray(data.toString());
                    if (parts.length() > 0) {
                        // A non-empty list goes on to the per-part record fetches, and
                        // workTypeParts is set later, once every part has a line item.
                        BillingViewModel.forwardBuildPartLines(fetcher.viewModel, fetcher.fieldsPattern,
                                parts, fetcher.parentRec, fetcher.taxes, fetcher.taxRules,
                                fetcher.service, fetcher.parentModule);
                    } else {
                        fetcher.viewModel.getWorkTypeParts().setValue(new JSONArray());
                    }
                } else {
                    fetcher.viewModel.getWorkTypeParts().setValue(new JSONArray());
                }
            } else {
                fetcher.viewModel.getWorkTypeParts().setValue(new JSONArray());
            }
        } catch (Exception ex) {
            fetcher.viewModel.getWorkTypeParts().setValue(new JSONArray());
        }
    }

    @Override
    public void onError(ZennonixTracker error) {
        fetcher.viewModel.getWorkTypeParts().setValue(new JSONArray());
    }
}
