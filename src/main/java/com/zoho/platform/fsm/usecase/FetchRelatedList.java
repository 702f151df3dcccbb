/*
 * Runs a query built from a criteria string against the server and returns the matching records as
 * a JSONArray. onlineOnly delegates to fetchRelatedList. That method first wraps the
 * permission-filtered criteria as select_query in a JSON body, then fetches an access token and
 * enqueues runCoqlQueryRaw with that body. The reply is answered with the data array, with an
 * empty array for empty or no-data replies, or with ZennonixTracker error 500. The offline
 * handlers are empty, so only the online path produces a response.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.permissions.FieldPermissionFilter;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchRelatedList extends UseCase<FetchRelatedList.FetchRelatedListRequest, FetchRelatedList.FetchRelatedListResponse>
{
    
    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback requestExecutor = ApiCallAdapter.getInstance();
    
    public FetchRelatedList()
    {
        FlagRequest dbConfig = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        setDefaultConfig(dbConfig);
    }
    
    @Override
    public void offlineOnly(FetchRelatedListRequest fetchRelatedListRequest) {
    
    
    }
    
    @Override
    public void offlineFirst(FetchRelatedListRequest fetchRelatedListRequest) {
    
    
    }
    
    @Override
    public void offlineLastWithTimeout(FetchRelatedListRequest fetchRelatedListRequest) {
    
    
    }
    
    public final void fetchRelatedList(FetchRelatedListRequest requestValues)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("select_query", FieldPermissionFilter.filterSelectQuery(requestValues.criteria));
            
        }
        catch (JSONException e)
        {
            // If the put fails, the exception is only logged and the request still goes out, with
            // an empty JSON object {} as its body.
            ZennonixTracker.logThrowable(e);
        }
        // The body is built once, before the token fetch, and the callback below captures it.
        RequestBody body = RequestBody.create(jsonObject.toString(),
                                              MediaType.parse("application/json; charset=utf-8"));
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>()
        {
            @Override
            public void onError(ZennonixTracker error)
            {
                // Token errors go to the callback handler unchanged, and no query is sent.
                getCallbackHandler().onResponse(error);
            }
    
            @Override
            public void onSuccess(String token)
            {
                Call<ResponseBody> call = ApiClient.getBaseService().runCoqlQueryRaw("Bearer " + token, ZgidProvider.getZgid(), body);
                requestExecutor.enqueue(call, new ResultCallback<Response>()
                {
                    @Override
                    public void onError(ZennonixTracker error)
                    {
                        getCallbackHandler().onResponse(error);
                    }
    
                    @Override
                    public void onSuccess(Response response)
                    {
                        try
                        {
                            // Cases by body and code: a body with 200 or 204 is parsed, a body
                            // with any other code is error 500, no body with 204 gives an empty
                            // list, and no body with another code is logged and answered as error
                            // 500.
                            int code = response.code();
                            if (response.body() != null)
                            {
                                if(code == 200 || code == 204)
                                {
                                    String mResponse = ((ResponseBody) response.body()).string();
                                    // A body that reads null, in any letter case, or an empty
                                    // string is treated as no records instead of being handed to
                                    // the JSON parser.
                                    if (!mResponse.equalsIgnoreCase("null") && !mResponse.isEmpty())
                                    {
                                        JSONObject responseObject = new JSONObject(mResponse);
    
                                        // optJSONArray returns null when data is missing or not an
                                        // array. Both cases give an empty list, as an empty array
                                        // does, so a reply of {} responds with [].
                                        JSONArray eventList = responseObject.optJSONArray("data");
                                        if (eventList != null && eventList.length() > 0)
                                        {
                                            FetchRelatedListResponse fetchRelatedListResponse = new FetchRelatedListResponse(eventList);
                                            getCallbackHandler().onResponse(fetchRelatedListResponse);
                                        }
                                        else
                                        {
                                            FetchRelatedListResponse fetchRelatedListResponse = new FetchRelatedListResponse(new JSONArray());
                                            getCallbackHandler().onResponse(fetchRelatedListResponse);
                                        }
                                    }
                                    else
                                    {
                                        FetchRelatedListResponse fetchRelatedListResponse = new FetchRelatedListResponse(new JSONArray());
                                        getCallbackHandler().onResponse(fetchRelatedListResponse);
                                    }
                                }
                                else
                                {
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            }
                            else if(code == 204)
                            {
                                FetchRelatedListResponse fetchRelatedListResponse = new FetchRelatedListResponse(new JSONArray());
                                getCallbackHandler().onResponse(fetchRelatedListResponse);
                            }
                            else
                            {
                                ZennonixTracker.logThrowable(new Throwable("fetchRelatedList" + response.errorBody()));
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }
                        catch (Exception e)
                        {
                            // Parse failures such as malformed JSON land here and become error
                            // 500.
                            ZennonixTracker.logThrowable(e);
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });
        
    }

    
    @Override
    public void onlineOnly(FetchRelatedListRequest requestValues) {
        fetchRelatedList(requestValues);
    }
    
    public static class FetchRelatedListRequest implements RequestValues
    {
        
        /**
         * The query text that is filtered and sent as select_query.
         */
        public String criteria;
        public String module;
        
        @Override
        public Long getGroupId() {
            // Returns null, so no group id is attached.
            return null;
        }
        
        public FetchRelatedListRequest(String criteria, String module)
        {
            this.criteria = criteria;
            this.module = module;
        }
        
    }
    
    public static class FetchRelatedListResponse implements ResponseValues
    {
        /**
         * Never null when built in this class: it holds either the server's data array or a new
         * empty one.
         */
        public final JSONArray events;
        
        public FetchRelatedListResponse(JSONArray response)
        {
            this.events = response;
        }
        
        public JSONArray getEvents()
        {
            return events;
        }
    }
    
}
