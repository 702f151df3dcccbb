/*
 * Fetches one tax by id: onlineOnly first gets an access token, then calls getTaxes with a Bearer
 * header, the ZgidProvider value and the id. It stores the first entry of the returned "taxes"
 * array through LocalDataSourceImpl.saveTax on a background thread, after which the handler
 * receives a TaxResponseValues holding the saved Tax. An empty array, a null body or a parsing
 * exception each produce a TaxResponseValues with a null Tax, while token and network errors
 * arrive as a ZennonixTracker. The three offline modes do nothing.
 */
package com.zoho.platform.fsm.usecase;

import com.example.dynamicfields.pojo.Tax;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import request.FlagRequest;
import app.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadTaxUseCase extends UseCase<LoadTaxUseCase.TaxRequestValues, LoadTaxUseCase.TaxResponseValues> {

    public final OfflineDataStore localStore = LocalDataSourceImpl.INSTANCE;

    public final ResponseCallback api = ApiCallAdapter.getInstance();

    public LoadTaxUseCase() {
        setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }

    /**
     * These three modes return without sending any response to the handler.
     */
    @Override
    public void offlineOnly(TaxRequestValues values) {}

    @Override
    public void offlineFirst(TaxRequestValues values) {}

    @Override
    public void offlineLastWithTimeout(TaxRequestValues values) {}

    @Override
    public void onlineOnly(TaxRequestValues values) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // The group id comes from ZgidProvider; TaxRequestValues.getGroupId always
                // returns null.
                Call<JsonObject> apiCall = ApiClient.getBaseService().getTaxes("Bearer "+accessToken, ZgidProvider.getZgid(), values.getTaxId());
                api.enqueue(apiCall, new ResultCallback<Response>() {

                    @Override
                    public void onSuccess(Response apiResponse) {
                        try {
                            JsonObject responseBody = (JsonObject) apiResponse.body();
                            if (responseBody != null) {
                                JSONObject response = new JSONObject(String.valueOf(responseBody));

                                JSONArray taxes = response.optJSONArray("taxes");
                                // Only the first element is used, and any further taxes in the
                                // array are ignored.
                                if (taxes != null && taxes.length() > 0) {
                                    JSONObject taxData = taxes.getJSONObject(0);
                                    // The save runs off the callback's thread, so the handler is
                                    // called from that new thread after saveTax returns.
                                    new Thread(() -> handleTaxObject(taxData)).start();
                                } else {
                                    // A null Tax means either that no tax matched or that the
                                    // request failed, and callers cannot tell the two apart from
                                    // the response alone.
                                    TaxResponseValues successResponse = new TaxResponseValues(null);
                                    getCallbackHandler().onResponse(successResponse);
                                }
                            } else {
                                Throwable errorResponse = new Throwable("LoadTax-" + apiResponse.message());
                                ZennonixTracker.logThrowableWithMessage(errorResponse, "LoadTax");
                                TaxResponseValues successResponse = new TaxResponseValues(null);
                                getCallbackHandler().onResponse(successResponse);
                            }
                        } catch (Exception exception) {
                            Throwable errorResponse = new Throwable("LoadTax-" + apiResponse.message());
                            ZennonixTracker.logThrowableWithMessage(errorResponse, "LoadTax");
                            TaxResponseValues successResponse = new TaxResponseValues(null);
                            getCallbackHandler().onResponse(successResponse);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker feedbackFailed) {
                        getCallbackHandler().onResponse(feedbackFailed);
                    }

                    // Declared on the anonymous callback so that the lambda above can call it. The
                    // Tax returned by saveTax is passed on as is.
                    public final void handleTaxObject(JSONObject taxData) {
                        Tax tax = LocalDataSourceImpl.INSTANCE.saveTax(taxData);
                        TaxResponseValues successResponse = new TaxResponseValues(tax);
                        getCallbackHandler().onResponse(successResponse);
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
     * The id is passed to getTaxes as given, with no check for null or empty.
     */
    public static class TaxRequestValues implements RequestValues {
        public String taxId;

        public TaxRequestValues(String taxId) {
            this.taxId = taxId;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public String getTaxId() {
            return taxId;
        }

        public void setTaxId(String taxId) {
            this.taxId = taxId;
        }
    }

    public static class TaxResponseValues implements ResponseValues {
        /**
         * Null when no tax was found or the request failed, otherwise the Tax returned by saveTax.
         */
        public final Tax tax;

        public TaxResponseValues(Tax tax) {
            this.tax = tax;
        }

        public Tax getTax() {
            return tax;
        }
    }
}
