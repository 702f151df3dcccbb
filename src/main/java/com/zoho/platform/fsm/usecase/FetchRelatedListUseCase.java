/*
 * Runs a select query against the server and returns the matching rows both as Record objects and
 * as raw JSON. fetchRelatedList filters the query through FieldPermissionFilter and builds the
 * request body before asking for an access token. It then posts the body through the shared
 * executor, and onlineOnly simply delegates to it. The reply is read as raw text, so an empty body
 * or a missing or empty data array is reported as an empty list instead of an error. The offline
 * strategies have empty bodies.
 */
package com.zoho.platform.fsm.usecase;

import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.Record;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Response;
import app.permissions.FieldPermissionFilter;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchRelatedListUseCase extends UseCase<FetchRelatedListUseCase.FetchRelatedListRequestValues, FetchRelatedListUseCase.FetchRelatedListResponseValues> {

  public final ResponseCallback executor;
  public final OfflineDataStore repository;

  public FetchRelatedListUseCase() {
    repository = LocalDataSourceImpl.INSTANCE;
    executor = ApiCallAdapter.getInstance();
    setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
  }

  @Override
  public void offlineOnly(final FetchRelatedListRequestValues requestValues) {
  }

  @Override
  public void offlineFirst(FetchRelatedListRequestValues requestValues) {
  }

  @Override
  public void offlineLastWithTimeout(FetchRelatedListRequestValues requestValues) {
  }

  /**
   * Can be called directly as well as through onlineOnly. Results arrive only through the callback
   * handler, never as a return value.
   */
  public final void fetchRelatedList(final FetchRelatedListRequestValues requestValues) {
    JSONObject payload = new JSONObject();
    try {
      // The caller's criteria string goes through the permission filter before it becomes
      // select_query, so the server receives the filtered query.
      String criteria = FieldPermissionFilter.filterSelectQuery(requestValues.criteria);
      payload.put("select_query", criteria);
    } catch (JSONException e) {
      ZennonixTracker.logThrowable(e);
    }
    String acceptHeader = "application/json; charset=utf-8";
    String requestJsonStr = payload.toString();
    // The body is created once, outside the token callback, and captured by it.
    RequestBody body = RequestBody.create(MediaType.parse(acceptHeader), requestJsonStr);
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker errorResponse) {
        getCallbackHandler().onResponse(errorResponse);
      }

      @Override
      public void onSuccess(String token) {
        // The reply comes back as a raw ResponseBody, which is read as text and parsed below.
        Call<ResponseBody> call = ApiClient.getBaseService().runCoqlQueryRaw("Bearer "+ token, ZgidProvider.getZgid(), body);
        executor.enqueue(call, new ResultCallback<Response>() {
          @Override
          public void onError(ZennonixTracker errorResponse) {
            getCallbackHandler().onResponse(errorResponse);
          }

          @Override
          public void onSuccess(Response response) {
            try {
              // response is dereferenced inside the try, so a null response ends in the catch and
              // is reported as 500.
              int code = response.code();
              if (response.body() != null) {
                // With a body present, both 200 and 204 count as success. Other statuses with a
                // body give 500.
                if (code == 200 || code == 204) {
                  // string() consumes the body, so it can be read only once.
                  String recordJsonStr = ((ResponseBody) response.body()).string();
                  List<Record> recordsList;
                  JSONObject recordJson;
                  if(!recordJsonStr.isEmpty()){
                    recordJson = new JSONObject(recordJsonStr);
                    if (recordJson.has("data")) {
                      JSONArray recordJsonArray = recordJson.getJSONArray("data");
                      // Only a non-empty data array gets recordsJson set. The empty-text,
                      // missing-data and empty-array cases below return an empty list with
                      // recordsJson left null.
                      if(recordJsonArray.length() > 0){
                        recordsList = new ArrayList<>();
                        // When skipRecordConversion is true the records list stays empty, and
                        // callers must read getRecordsJson instead. The flag must not be null,
                        // because it is unboxed here.
                        if (!requestValues.skipRecordConversion) {
                          recordsList = Record.listFromJson(recordJsonArray, requestValues.module);
                        }
                        FetchRelatedListResponseValues responseValues = new FetchRelatedListResponseValues(recordsList);
                        responseValues.setRecordsJson(recordJsonArray);

                        getCallbackHandler().onResponse(responseValues);
                      } else {
                        FetchRelatedListResponseValues responseValues = new FetchRelatedListResponseValues(new ArrayList<Record>());
                        getCallbackHandler().onResponse(responseValues);
                      }
                    } else {
                      FetchRelatedListResponseValues responseValues = new FetchRelatedListResponseValues(new ArrayList<Record>());
                      getCallbackHandler().onResponse(responseValues);
                    }
                  }else{
                    FetchRelatedListResponseValues responseValues = new FetchRelatedListResponseValues(new ArrayList<Record>());
                    getCallbackHandler().onResponse(responseValues);
                  }
                } else {
                  getCallbackHandler().onResponse(new ZennonixTracker(500));
                }
              } else {
                // A 204 with no body is an empty result. Any other reply without a body is logged
                // with the HTTP message and reported as 500.
                if (code == 204) {
                  FetchRelatedListResponseValues responseValues = new FetchRelatedListResponseValues(new ArrayList<Record>());
                  getCallbackHandler().onResponse(responseValues);
                } else {
                  ZennonixTracker.logThrowable(new Throwable("fetchRelatedList"+response.message()));
                  getCallbackHandler().onResponse(new ZennonixTracker(500));
                }
              }
            } catch (Exception e) {
              ZennonixTracker.logThrowable(e);
              getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
          }
        });
      }
    });
  }

  @Override
  public void onlineOnly(final FetchRelatedListRequestValues requestValues) {
    fetchRelatedList(requestValues);
  }

  public static class FetchRelatedListRequestValues implements UseCase.RequestValues {

    public String criteria;
    public String module;
    /**
     * Defaults to false, so records are converted unless a caller opts out.
     */
    public Boolean skipRecordConversion = false;

    public FetchRelatedListRequestValues(String criteria,String module) {
      this.criteria = criteria;
      this.module = module;
    }

    public void setSkipRecordConversion(Boolean skipRecordConversion) {
      this.skipRecordConversion = skipRecordConversion;
    }

    @Override
    public Long getGroupId() {
      return null;
    }
  }

  public static class FetchRelatedListResponseValues implements UseCase.ResponseValues {
    public final List<Record> records;
    /**
     * Stays null unless the data array was non-empty.
     */
    public JSONArray recordsJson;
    public FetchRelatedListResponseValues(List<Record> eventList) {
      records = eventList;
    }

    public JSONArray getRecordsJson() {
      return recordsJson;
    }

    public List<Record> getRecords() {
      return records;
    }

    public void setRecordsJson(JSONArray jsonArray) {
      recordsJson = jsonArray;
    }
  }
}
