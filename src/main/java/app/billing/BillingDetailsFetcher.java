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

import org.json.JSONObject;

/**
 * Fetches billing details for zBillingId once a token arrives; lineItemName is carried unchanged
 * into the result.
 */
public class BillingDetailsFetcher implements ResultCallback<String> {
    public final BillingViewModel viewModel;
    public final String zBillingId;
    public final String lineItemName;

    public BillingDetailsFetcher(BillingViewModel viewModel, String zBillingId, String lineItemName) {
        this.viewModel = viewModel;
        this.zBillingId = zBillingId;
        this.lineItemName = lineItemName;
    }

    @Override
    public void onSuccess(String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService()
                .getBillingDetails(zBillingId, "Bearer " + token, ZgidProvider.getZgid());
        UseCaseHandler.getInstance(FSM.instance).execute(
                new ModuleDataUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new ModuleDataUseCase.ModuleDataRequest(apiCall),
                new BillingDetailsCallback(this));
    }

    @Override
    public void onError(ZennonixTracker error) {
        // A token failure posts an empty object, which is cached under zBillingId like any other
        // result.
        BillingViewModel.postBillingDetails(viewModel, lineItemName, zBillingId, new JSONObject());
    }
}
