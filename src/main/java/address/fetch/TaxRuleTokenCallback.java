/*
 * Waits for an access token, then requests one tax rule by id. The reply goes to
 * TaxRuleResponseCallback, which reads this object's view model, state and country.
 */
package address.fetch;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ZgidProvider;
import retrofit2.Call;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;

import com.google.gson.JsonObject;

public class TaxRuleTokenCallback implements ResultCallback<String> {
    public final TaxViewModel viewModel;
    public final String ruleId;
    public final String state;
    public final String country;

    public TaxRuleTokenCallback(final TaxViewModel viewModel, final String ruleId, final String state, final String country) {
        this.viewModel = viewModel;
        this.ruleId = ruleId;
        this.state = state;
        this.country = country;
    }

    /**
     * A token failure is ignored, so no request is made and no address data is posted.
     */
    @Override
    public void onError(ZennonixTracker error) {
    }

    @Override
    public void onSuccess(String accessToken) {
        Call<JsonObject> call = ApiClient.getBaseService().getTaxRule(ruleId, "Bearer " + accessToken, ZgidProvider.getZgid());
        ApiCallAdapter.getInstance().enqueue(call, new TaxRuleResponseCallback(this));
    }
}
