/*
 * Fetches a single tax rule by id, stores it locally and returns the stored TaxRule. onlineOnly
 * obtains an access token, enqueues the tax-rule call through the shared adapter, then unwraps the
 * JSON envelope. When a tax_rule object is present it is saved on a new background thread, and the
 * result is delivered from that thread. A delivered response with a non-success code, a missing
 * body or a parsing error is answered with a TaxRuleResponse holding null, not with an error. Only
 * token and transport failures arrive as ZennonixTracker errors, so callers check getTaxRule() for
 * null.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import com.example.dynamicfields.pojo.TaxRule;
import com.google.gson.JsonObject;
import app.datastore.OfflineDataStore;
import app.datastore.LocalDataSourceImpl;
import retrofit2.Call;
import retrofit2.Response;
import org.json.JSONObject;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;

public class LoadTaxRuleUseCase extends UseCase<LoadTaxRuleUseCase.TaxRuleRequest, LoadTaxRuleUseCase.TaxRuleResponse> {

    private final OfflineDataStore repository = LocalDataSourceImpl.INSTANCE;
    private final ResponseCallback service = ApiCallAdapter.getInstance();
    /**
     * The default config is a FETCH / ONLINE_ONLY flag with sort order 0.
     */
    public LoadTaxRuleUseCase(){
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(flagRequest);
    }
    @Override
    public void offlineOnly(TaxRuleRequest requestValues) {

    }

    @Override
    public void offlineFirst(TaxRuleRequest requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(TaxRuleRequest requestValues) {

    }

    @Override
    public void onlineOnly(TaxRuleRequest requestValues) {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // taxId is passed ahead of the Bearer token and the ZgidProvider value, matching
                // the parameter order of getTaxRule.
                Call<JsonObject> apiCall = ApiClient.getBaseService().getTaxRule( requestValues.taxId, "Bearer " + result, ZgidProvider.getZgid());
                service.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response result) {
                        try {
                            JsonObject body = (JsonObject) result.body();
                            if (body != null) {
                                // The Gson body is turned into text and reparsed with org.json.
                                // The envelope's code must equal success, ignoring case. A missing
                                // code reads as an empty string and fails the check.
                                JSONObject root = new JSONObject(String.valueOf(body));
                                if (root.optString("code").equalsIgnoreCase("success")) {
                                    // The response value is read as a string and parsed again, so
                                    // it must hold a JSON object. Otherwise the exception path
                                    // answers with a null rule.
                                    JSONObject response = new JSONObject(root.getString("response"));
                                    JSONObject taxRuleObject = response.optJSONObject("tax_rule");

                                    if (taxRuleObject != null) {
                                        // Saving runs on a new thread so the local write stays off
                                        // the callback's thread. The callback therefore fires from
                                        // that worker thread, and the response holds whatever
                                        // saveTaxRule returns.
                                        new Thread(() -> {
                                            TaxRule savedTaxRule = LocalDataSourceImpl.INSTANCE.saveTaxRule(taxRuleObject);

                                            TaxRuleResponse taxRuleResponse = new TaxRuleResponse(savedTaxRule);
                                            getCallbackHandler().onResponse(taxRuleResponse);
                                        }).start();
                                    } else {
                                        TaxRuleResponse taxRuleResponse = new TaxRuleResponse(null);
                                        getCallbackHandler().onResponse(taxRuleResponse);
                                    }

                                } else {
                                    TaxRuleResponse taxRuleResponse = new TaxRuleResponse(null);
                                    getCallbackHandler().onResponse(taxRuleResponse);
                                }
                            } else {
                                // A null body is logged with the HTTP message and still answered
                                // with a null rule.
                                ZennonixTracker.logThrowableWithMessage(new Throwable("LoadTaxRule-" + result.message()), "LoadTaxRule");
                                TaxRuleResponse taxRuleResponse = new TaxRuleResponse(null);
                                getCallbackHandler().onResponse(taxRuleResponse);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowableWithMessage(new Throwable("LoadTaxRule-" + result.message()), "LoadTaxRule");
                            TaxRuleResponse taxRuleResponse = new TaxRuleResponse(null);
                            getCallbackHandler().onResponse(taxRuleResponse);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getCallbackHandler().onResponse(error);
            }
        });
    }

    /**
     * Carries only the tax rule id used in the call; getGroupId always returns null.
     */
    public static class TaxRuleRequest implements RequestValues {
        private String taxId;
        public TaxRuleRequest(String taxId) {
            this.taxId = taxId;
        }

        public String getTaxId() {
            return taxId;
        }

        public void setTaxId(String taxId) {
            this.taxId = taxId;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    public static class TaxRuleResponse implements ResponseValues {

        private final TaxRule taxRule;

        public TaxRuleResponse(TaxRule taxRule) {
            this.taxRule = taxRule;
        }

        public TaxRule getTaxRule() {
            return taxRule;
        }
    }
}
