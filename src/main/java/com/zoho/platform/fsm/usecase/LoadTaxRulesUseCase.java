/*
 * Keeps cached tax data fresh: offlineFirst uses a cache timestamp to decide whether to answer at
 * once or refetch, and onlineOnly sends the caller-built Call and stores the result. The layout
 * name picks the cache. "Tax_Rules" uses the first locally stored TaxRules entry and fetches its
 * rules one by one on a background thread. Any other name uses JSON cached through
 * PermissionUtils, of which onlineOnly stores only "Tax_Treatment_Code" again. The handler
 * receives an empty LoadTaxRulesResponse on success, the response message String on most failures
 * and a ZennonixTracker on transport errors.
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.TaxRules;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.DateUtils;
import app.permissions.PermissionUtils;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import request.FlagRequest;
import app.callback.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadTaxRulesUseCase extends UseCase<LoadTaxRulesUseCase.TaxRulesRequestValues, LoadTaxRulesUseCase.LoadTaxRulesResponse> {

    public final OfflineDataStore localStore = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback api = ApiCallAdapter.getInstance();

    public LoadTaxRulesUseCase() {
        setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }

    @Override
    public void offlineOnly(LoadTaxRulesUseCase.TaxRulesRequestValues taxRuleRequest) {

    }

    @Override
    public void offlineFirst(LoadTaxRulesUseCase.TaxRulesRequestValues taxRuleRequest) {
        try {
            // A null layout name throws here, and the catch then sends the request online with
            // syncData cleared.
            if(taxRuleRequest.getLayoutName().equalsIgnoreCase("Tax_Rules")){
                List<TaxRules> taxRules = LocalDataSourceImpl.INSTANCE.getTaxRulesList();
                if(taxRules != null && taxRules.size() > 0){
                    // Only the first stored rule's updatedDateTime is checked, so the list's order
                    // decides which rule that is.
                    TaxRules taxRules1 =  taxRules.get(0);
                    refreshIfStale(taxRules1.updatedDateTime,taxRuleRequest);
                }else{
                    onlineOnly(taxRuleRequest);
                }
            }else{
                JSONObject dataResponse = PermissionUtils.getCachedJson(taxRuleRequest.getLayoutName());
                if(dataResponse != null){
                    // Modified_Time must be present in the cached JSON, because getString throws
                    // otherwise and the catch refetches.
                    Date serverDate = DateUtils.parseServerDateTime(dataResponse.getString("Modified_Time"));
                    Date currDate = DateUtils.getUserCalendar().getTime();
                    long diffMillis = currDate.getTime() - serverDate.getTime();
                    // Integer division drops partial hours: 119 minutes give hours 1 and the cache
                    // is used, while 120 minutes give 2 and start a refetch. A Modified_Time in
                    // the future gives a negative count and also uses the cache.
                    long hours = diffMillis / 1000 / 60 / 60;

                    // refetch when the cached data is more than an hour old
                    if(hours>1) {
                        // A non-null cached object here makes the later storeSyncData call receive
                        // false as its last argument. The no-cache and error paths set null, so
                        // that call receives true.
                        taxRuleRequest.setSyncData(dataResponse);
                        onlineOnly(taxRuleRequest);
                    }else {
                        LoadTaxRulesResponse successResponse = new LoadTaxRulesResponse();
                        getCallbackHandler().onResponse(successResponse);
                    }
                }else{
                    taxRuleRequest.setSyncData(null);
                    onlineOnly(taxRuleRequest);

                }
            }
        }catch (Exception exception){
            // Any parsing or lookup failure falls back to a network fetch instead of reporting an
            // error.
            ZennonixTracker.logThrowable(exception);
            taxRuleRequest.setSyncData(null);
            onlineOnly(taxRuleRequest);
        }
    }

    @Override
    public void offlineLastWithTimeout(LoadTaxRulesUseCase.TaxRulesRequestValues taxRuleRequest) {

    }

    @Override
    public void onlineOnly(LoadTaxRulesUseCase.TaxRulesRequestValues taxRuleRequest) {

        // The request sent is the Call held by getRequestValues(), built by the caller. The
        // argument supplies only layoutName and syncData.
        api.enqueue(getRequestValues().getCall(),new ResultCallback<Response>() {

            @Override
            public void onSuccess(Response apiResponse) {

                try {
                    // The cast assumes the enqueued Call yields a JsonObject, which matches the
                    // type of TaxRulesRequestValues.call.
                    JsonObject responseBody = (JsonObject) apiResponse.body();
                    if (responseBody != null) {
                        // The Gson JsonObject is turned into text and parsed again as org.json, so
                        // that the opt lookups below can be used.
                        JSONObject taxRules = new JSONObject(String.valueOf(responseBody));

                        // If the "Tax_Treatment_Code" object is absent, nothing is stored but a
                        // response is still sent. Layout names other than these two get the
                        // response message.
                        if(taxRuleRequest.getLayoutName().equalsIgnoreCase("Tax_Treatment_Code")) {
                            JSONObject dataResp = taxRules.optJSONObject("Tax_Treatment_Code");
                            if(dataResp != null) {
                                PermissionUtils.storeSyncData("Tax_Treatment_Code", dataResp.toString(), taxRuleRequest.getSyncData() == null);
                            }

                            LoadTaxRulesResponse successResponse = new LoadTaxRulesResponse();
                            getCallbackHandler().onResponse(successResponse);
                        }else if (taxRuleRequest.getLayoutName().equalsIgnoreCase("Tax_Rules")) {
                            // When "code" is not "success" (compared in any case), the response
                            // message is sent instead.
                            if (taxRules.optString("code").equalsIgnoreCase("success")) {
                                // The response is sent right after the thread starts and before
                                // parseTaxRules finishes, so the handler cannot assume the rules
                                // are stored yet.
                                processInBackground(taxRules);

                                LoadTaxRulesResponse successResponse = new LoadTaxRulesResponse();
                                getCallbackHandler().onResponse(successResponse);
                            } else {
                                getCallbackHandler().onResponse(apiResponse.message());
                            }
                        } else {
                            getCallbackHandler().onResponse(apiResponse.message());
                        }
                    } else {
                        Throwable errorResponse = new Throwable("LoadTaxTreatmentCode-"+apiResponse.message());
                        ZennonixTracker.logThrowableWithMessage(errorResponse,"LoadTaxTreatmentCode");
                        // Here the handler receives the message String, not an ZennonixTracker.
                        getCallbackHandler().onResponse(apiResponse.message());
                    }
                } catch (Exception exception) {
                    Throwable errorResponse = new Throwable("LoadTaxTreatmentCode-"+apiResponse.message());
                    ZennonixTracker.logThrowableWithMessage(errorResponse,"LoadTaxTreatmentCode");
                    getCallbackHandler().onResponse(apiResponse.message());
                }
            }

            @Override
            public void onError(ZennonixTracker feedbackFailed) {
                getCallbackHandler().onResponse(feedbackFailed);
            }
        });
    }

    /**
     * Runs parseTaxRules on a new plain Thread, so the per-rule work stays off the network
     * callback's thread.
     */
    public final void processInBackground(JSONObject data) {
        new Thread(() -> parseTaxRules(data)).start();
    }

    /**
     * Refetches when the stored "yyyy-MM-dd HH:mm:ss.SSS" timestamp is empty, fails to parse, or
     * is null (caught below). It also refetches when more than three whole hours have passed, so a
     * gap of 3h59m still answers from the cache while 4h refetches.
     */
    public final void refreshIfStale(String updatedDateTime,LoadTaxRulesUseCase.TaxRulesRequestValues taxRuleRequest) {
        try {
            if (updatedDateTime.isEmpty()) {
                onlineOnly(taxRuleRequest);
            } else {

                // The timestamp is parsed with the device's default locale and time zone and
                // compared with the current time from new Date().
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                Date past = isoFormat.parse(updatedDateTime);
                Date current = new Date();

                if(past != null) {
                    // Calculate time difference in hours
                    long diffMillis = current.getTime() - past.getTime();
                    long hours = diffMillis / 1000 / 60 / 60;

                    if(hours>3) {
                        onlineOnly(taxRuleRequest);
                    } else {
                        LoadTaxRulesResponse successResponse = new LoadTaxRulesResponse();
                        getCallbackHandler().onResponse(successResponse);
                    }
                }else {
                    onlineOnly(taxRuleRequest);
                }
            }
        }catch (Exception exception){
            ZennonixTracker.logThrowable(exception);
            onlineOnly(taxRuleRequest);
        }
    }


    /**
     * The "response" field is read as text and parsed again into an object that holds the
     * "tax_rules" array. Failures are only logged, including an absent array that saveTaxRules
     * then cannot read.
     */
    public final void parseTaxRules(JSONObject taxData) {
        try {
            JSONObject responseData = new JSONObject(taxData.getString("response"));
            saveTaxRules(responseData.optJSONArray("tax_rules"));
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Starts one LoadTaxRuleUseCase per entry, keyed by its "tax_rule_id" (an empty string when
     * absent), with callbacks that ignore the outcome. A failing entry is logged and the loop
     * moves on to the next one.
     */
    public final void saveTaxRules(JSONArray taxRules) {
        for(int i = 0; i< taxRules.length(); i++){
            try {
                JSONObject rule = taxRules.getJSONObject(i);

                final UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                // setFlag(false) is the only setting that differs from this class's own default
                // config.
                FlagRequest.FlagBuilder taxRuleRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                        .setFlag(false).setSortOrder(0).setDisplayText("ONLINE_ONLY");

                UseCase taxRuleUseCase = new LoadTaxRuleUseCase();

                useCaseHandler.execute(taxRuleUseCase, taxRuleRequest.build(), new LoadTaxRuleUseCase.TaxRuleRequest(rule.optString("tax_rule_id")), new UseCase.UseCaseCallback<LoadTaxRuleUseCase.TaxRuleResponse>() {
                    @Override
                    public void onSuccess(LoadTaxRuleUseCase.TaxRuleResponse response) {

                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {

                    }
                });
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
        }
    }

    /**
     * layoutName picks the cache and the response handling, call is the request onlineOnly sends,
     * and syncData holds the cached JSON or null when none was found. All three are mutable, and
     * the use case itself changes syncData.
     */
    public static class TaxRulesRequestValues implements RequestValues {
        public String layoutName;
        public Call<JsonObject> call;
        public JSONObject syncData;

        public TaxRulesRequestValues(String layoutName, Call<JsonObject> call) {
            this.layoutName = layoutName;
            this.call = call;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public Call<JsonObject> getCall() {
            return call;
        }

        public String getLayoutName() {
            return layoutName;
        }

        public JSONObject getSyncData() {
            return syncData;
        }

        public void setCall(Call<JsonObject> call) {
            this.call = call;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }
    }

    public static class LoadTaxRulesResponse implements ResponseValues {

    }
}
