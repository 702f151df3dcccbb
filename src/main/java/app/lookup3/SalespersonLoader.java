package app.lookup3;

import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ErrorResponse;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import request.FlagRequest;

import retrofit2.Call;

import app.callback.ResultCallback;

import org.json.JSONArray;

/**
 * Token callback for loadSalesPersons. With a token it runs the named server function, with
 * offline sync off, and passes the response to SalespersonResponseHandler. Without one it goes
 * straight to the FSM agents, after an "Empty" row.
 */
public class SalespersonLoader implements ResultCallback<String> {
    public final LookupViewModel viewModel;
    public final JSONArray results;


    public SalespersonLoader(final LookupViewModel viewModel, final JSONArray results) {
        this.viewModel = viewModel;
        this.results=results;
    }

    @Override
    public void onError(ErrorResponse error) {
        viewModel.publishResourcesWithHeader(results);
    }

    @Override
    public void onSuccess(final String value) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().executeFunction("Bearer " + value,
                ZgidProvider.getZgid(), "pforgauth___zbooks.get_invoice_edit_fields");

        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setOfflineSync(Boolean.FALSE)
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        useCaseHandler.execute(new ModuleDataUseCase(), request,
                new ModuleDataUseCase.ModuleDataRequest(apiCall),
                new SalespersonResponseHandler(this));
    }
}
