/*
 * Handles the reply to the single tax rule request that TaxRuleTokenCallback starts, and turns it
 * into a default address entry for that callback's view model. The reply is reparsed into org.json
 * and checked for a success code. Its tax rule object is then stored locally on a new thread, and
 * the stored rule is searched for the state and country the token callback carries. The matching
 * entry is posted to the view model's address data.
 */
package address.fetch;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import retrofit2.Response;

import com.example.dynamicfields.pojo.TaxRule;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class TaxRuleResponseCallback implements ResultCallback<Response> {
    /**
     * Supplies the state, the country and the view model that receives the result.
     */
    public final TaxRuleTokenCallback tokenCallback;

    public TaxRuleResponseCallback(final TaxRuleTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    /**
     * Errors are dropped, so a failed request posts nothing to the address data.
     */
    @Override
    public void onError(ZennonixTracker error) {
    }

    @Override
    public void onSuccess(Response result) {
        try {
            // The body must be a Gson JsonObject. Anything else throws, and the throw is caught
            // and logged below.
            JsonObject resultBody = (JsonObject) result.body();
            if (resultBody != null) {
                JSONObject objResponse = new JSONObject(String.valueOf(resultBody));
                String status = objResponse.optString("code");
                if (status.equalsIgnoreCase("success")) {
                    // The "response" field holds JSON as a string, so it is parsed a second time.
                    JSONObject responseObject = new JSONObject(objResponse.getString("response"));
                    JSONObject taxRules = responseObject.optJSONObject("tax_rule");
                    if (taxRules != null) {
                        final JSONObject rule = taxRules;
                        final String pledgeState = tokenCallback.state;
                        final String selectedCountry = tokenCallback.country;
                        // Saving to the store runs off the calling thread, so the result is sent
                        // with postValue.
                        new Thread(() -> {
                            LocalDataSourceImpl localDataSource = LocalDataSourceImpl.INSTANCE;
                            TaxRule dbRule = localDataSource.saveTaxRule(rule);
                            if (dbRule != null) {
                                String defaultState = "All states";
                                String defaultCountry = "All countries";
                                // Same defaults as TaxViewModel.loadDefaultAddress: an empty state
                                // becomes "All states", and any country but Canada becomes "All
                                // countries".
                                String selectedState = pledgeState.isEmpty() ? defaultState : pledgeState;
                                String selectedCountrys = selectedCountry.equalsIgnoreCase("canada") ? selectedCountry : defaultCountry;
                                JSONObject defaultAddress = LineItemTaxUtil.findTaxRuleEntryByState(dbRule, selectedState, selectedCountrys);
                                tokenCallback.viewModel.getAddressData().postValue(defaultAddress);
                            }

                        }).start();
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
