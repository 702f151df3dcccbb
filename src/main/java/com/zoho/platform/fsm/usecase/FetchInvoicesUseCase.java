package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;

import retrofit2.Call;
import retrofit2.Response;

import request.FlagRequest;

import app.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the invoices related to one record, then fetches details for all of them in a single
 * follow-up call. Each branch below ends in one onResponse call, carrying either response values
 * or an ZennonixTracker error.
 */
public class FetchInvoicesUseCase extends UseCase<FetchInvoicesUseCase.InvoicesRequestValues, FetchInvoicesUseCase.InvoicesResponseValues> {
    public final OfflineDataStore scheduler;
    public final ResponseCallback apiService;
    /**
     * The list callback writes this and the detail callback reads it, so one instance serves one
     * run at a time. A second run on the same instance would replace the list before the first
     * run's details arrive.
     */
    public JSONArray invoices = new JSONArray();

    public FetchInvoicesUseCase(){
        scheduler = LocalDataSourceImpl.INSTANCE;
        apiService = ApiCallAdapter.getInstance();
        setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build());
    }
    public static class InvoicesRequestValues implements RequestValues {
        public int page;
        public int perPage;
        public String sortByField;
        public String sortOrder;
        public final String id;
        public String parentModuleApiName;
        public String relatedModuleApiName;
        public InvoicesRequestValues(String id, String parentModuleApiName, String relatedModuleApiName) {
            this.id = id;
            this.parentModuleApiName = parentModuleApiName;
            this.relatedModuleApiName = relatedModuleApiName;
        }
        @Override
        public Long getGroupId() {
            return null;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getParentModuleApiName() {
            return parentModuleApiName;
        }

        public void setParentModuleApiName(String parentModuleApiName) {
            this.parentModuleApiName = parentModuleApiName;
        }

        public int getPerPage() {
            return perPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public String getRelatedModuleApiName() {
            return relatedModuleApiName;
        }

        public void setRelatedModuleApiName(String relatedModuleApiName) {
            this.relatedModuleApiName = relatedModuleApiName;
        }

        public String getSortByField() {
            return sortByField;
        }

        public void setSortByField(String sortByField) {
            this.sortByField = sortByField;
        }

        public String getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }
    }
    public static class InvoicesResponseValues implements ResponseValues {
        /**
         * Rows from the list call. This is set only when the detail call succeeds and is otherwise
         * null.
         */
        public JSONArray fsmList;
        /**
         * Detail records from the second call, or an empty array on any failure after the list
         * call.
         */
        public JSONArray contacts;

        public InvoicesResponseValues(JSONArray contacts) {
            this.contacts = contacts;
        }

        public JSONArray getFsmList() {
            return fsmList;
        }

        public JSONArray getContacts() {
            return contacts;
        }

        public void setFsmList(JSONArray fsmList) {
            this.fsmList = fsmList;
        }

        public void setContacts(JSONArray contacts) {
            this.contacts = contacts;
        }
    }
    @Override
    public void offlineOnly(final InvoicesRequestValues requestValues) {
    }
    @Override
    public void offlineFirst(final InvoicesRequestValues requestValues) {
    }
    @Override
    public void offlineLastWithTimeout(InvoicesRequestValues requestValues) {

    }
    @Override
    public void onlineOnly(final InvoicesRequestValues requestValues) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getCallbackHandler().onResponse(errorResponse);
            }
            @Override
            public void onSuccess(String accessToken) {
                // perPage is sent as a string and page as an int, so unset values go out as "0"
                // and 0.
                Call<JsonObject> service = ApiClient.getBaseService().getRelatedRecords(requestValues.getParentModuleApiName(),requestValues.id, requestValues.relatedModuleApiName, "Bearer " + accessToken, ZgidProvider.getZgid(), String.valueOf(requestValues.perPage),requestValues.page,requestValues.sortByField,requestValues.sortOrder,"",null,null);
                apiService.enqueue(service, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response apiResponse) {
                        if (apiResponse != null){
                            try {
                                JsonObject element = (JsonObject) apiResponse.body();
                                int code = apiResponse.code();
                                if (element != null) {
                                    // A 204 that has a body is handled like a 200 and must still
                                    // carry "data".
                                    if (code == 200 || code == 204) {
                                        // If "data" is absent, Gson returns null here and the
                                        // chained call throws. The catch below turns that into a
                                        // 500 error.
                                        JsonArray contacts = element.getAsJsonArray("data").getAsJsonArray();
                                        if (contacts != null && contacts.size() > 0) {
                                            // Comma-separated invoice ids for the detail request
                                            StringBuilder invoiceIdStringBuilder = new StringBuilder();
                                            // Every row must hold "ZBilling_InvoiceId", or the
                                            // loop throws and the run reports a 500. For example,
                                            // rows with ids 11, 12 and 13 give "11,12,13".
                                            for (int i = 0; i < contacts.size(); i++) {
                                                invoiceIdStringBuilder.append(((JsonObject) contacts.get(i)).get("ZBilling_InvoiceId").getAsString());
                                                if (i < contacts.size() - 1) invoiceIdStringBuilder.append(",");

                                            }
                                            // Converted to org.json so it can be returned beside
                                            // the org.json detail array.
                                            invoices = new JSONArray(contacts.toString());
                                            fetchInvoiceDetails(accessToken,invoiceIdStringBuilder.toString());

                                        } else {
                                            // An empty list skips the detail call, and fsmList
                                            // stays null.
                                            InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
                                            getCallbackHandler().onResponse(resultResponse);
                                        }
                                    } else {
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("FetchWoInvoices-" + element), "FetchWoInvoices-" + element);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else if (code == 204) {
                                    InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
                                    getCallbackHandler().onResponse(resultResponse);
                                } else {
                                    ZennonixTracker.logThrowable(new Throwable("FetchWoInvoices" + element));
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            }catch (Exception e){
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }else {
                            ZennonixTracker.logThrowable(new Throwable("FetchWoInvoices-" + apiResponse));
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                    @Override
                    public void onError(ZennonixTracker errorResponse) 
                    {
                        getCallbackHandler().onResponse(errorResponse);
                    }
                });
            }
        });

    }

    /**
     * Nothing here is reported as an error. The caller always gets response values, with empty
     * contacts when details could not be read.
     */
    public void fetchInvoiceDetails(String accessToken, String invoiceIds){
        try {
            // Guards an empty id string, which would otherwise be sent as the id list.
            if (invoiceIds != null && !invoiceIds.isEmpty()) {
                Call<JsonObject> service = ApiClient.getBaseService().getBooksInvoices("Bearer " + accessToken, ZgidProvider.getZgid(), "pforgauth___zbooks.get_invoice", invoiceIds);
                // The detail request runs as a separate use case with its own online-only config.
                // Its result is passed on through this use case's callback handler.
                UseCaseHandler mUseCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest defaultConfig = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                ModuleDataUseCase.ModuleDataRequest getInvoiceDetailRequestValues = new ModuleDataUseCase.ModuleDataRequest(service);
                getInvoiceDetailRequestValues.setModule("Invoices");
                getInvoiceDetailRequestValues.setId(invoiceIds);
                mUseCaseExecutor.execute(new ModuleDataUseCase(), defaultConfig, getInvoiceDetailRequestValues,
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {

                            @Override
                            public void onSuccess(final ModuleDataUseCase.ModuleDataResponse response) {
                                JsonObject resp = response.getContact();
                                try {
                                    if (resp != null) {
                                        // "response" holds JSON encoded as a string, so it is
                                        // parsed a second time.
                                        String responseStr = resp.get("response").getAsString();
                                        JSONObject responseJson = new JSONObject(responseStr);
                                        // The match ignores case. A missing "message" throws and
                                        // falls to the catch, which gives empty contacts.
                                        if(responseJson.getString("message").equalsIgnoreCase("success")) {
                                            JSONArray data = responseJson.getJSONArray("invoices");
                                            InvoicesResponseValues resultResponse = new InvoicesResponseValues(data);
                                            // This is the only path that fills fsmList.
                                            resultResponse.setFsmList(invoices);
                                            getCallbackHandler().onResponse(resultResponse);
                                        }else {
                                            InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
                                            getCallbackHandler().onResponse(resultResponse);
                                        }
                                    }else {
                                        InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
                                        getCallbackHandler().onResponse(resultResponse);
                                    }
                                }catch (Exception e){
                                    ZennonixTracker.logThrowable(e);
                                    InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
                                    getCallbackHandler().onResponse(resultResponse);
                                }
                            }

                            @Override
                            public void onError(ZennonixTracker errorResponse) 
                            {
                                // The failure is logged, then reported as an empty result rather
                                // than as an error.
                                ZennonixTracker.logThrowable(new Throwable("getInvoiceDetail-"+errorResponse.message));
                                InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
                                getCallbackHandler().onResponse(resultResponse);
                            }

                        });
            }else{
                InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
                getCallbackHandler().onResponse(resultResponse);
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            InvoicesResponseValues resultResponse = new InvoicesResponseValues(new JSONArray());
            getCallbackHandler().onResponse(resultResponse);
        }
    }

}
