/*
 * Holds everything needed to turn a work type's parts into priced line items while an access token
 * is fetched, then sends the request for those parts. BillingViewModel.fetchWorkTypeParts builds
 * it and passes it to ApplicationUtil.fetchAccessToken. The reply goes to WorkTypePartsCallback,
 * which reads these fields back to call buildPartLineItems.
 */
package app.billing;

import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ZennonixTracker;
import app.notes.ZgidProvider;
import app.remote.ApiClient;

import request.FlagRequest;

import app.callback.ResultCallback;

import retrofit2.Call;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkTypePartsFetcher implements ResultCallback<String> {
    public final BillingViewModel viewModel;
    public final String workTypeId;
    public final JSONObject fieldsPattern;
    /**
     * The parent record; buildPartLineItems reads its exchange rate, currency symbol and
     * configuration from it.
     */
    public final JSONObject parentRec;
    /**
     * Raw lists of taxes and tax rules; they reach the typed parameters of buildPartLineItems
     * through an unchecked conversion, so their element types are not checked here.
     */
    public final ArrayList taxes;
    public final ArrayList taxRules;
    public final JSONObject service;
    public final String parentModule;

    public WorkTypePartsFetcher(BillingViewModel viewModel, String workTypeId, JSONObject fieldsPattern,
                         JSONObject parentRec, ArrayList taxes, ArrayList taxRules,
                         JSONObject service, String parentModule) {
        this.viewModel = viewModel;
        this.workTypeId = workTypeId;
        this.fieldsPattern = fieldsPattern;
        this.parentRec = parentRec;
        this.taxes = taxes;
        this.taxRules = taxRules;
        this.service = service;
        this.parentModule = parentModule;
    }

    @Override
    public void onSuccess(String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService()
                .getWorkTypeParts(workTypeId, "Bearer " + token, ZgidProvider.getZgid());
        UseCaseHandler.getInstance(FSM.instance).execute(
                new ModuleDataUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new ModuleDataUseCase.ModuleDataRequest(apiCall),
                new WorkTypePartsCallback(this));
    }

    @Override
    public void onError(ZennonixTracker error) {
        // Without a token no parts are requested, and an empty array is published.
        viewModel.getWorkTypeParts().setValue(new JSONArray());
    }
}
