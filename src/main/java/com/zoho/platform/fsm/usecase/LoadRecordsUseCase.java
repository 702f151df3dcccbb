/*
 * Fetches a record list over the network and returns both the Record objects and the same rows as
 * an org.json array. onlineOnly gets an access token and enqueues listModuleRecords with the
 * criteria string and true. On a 200 or 204 reply with a body it converts the data array. A
 * missing array is replaced by an empty one, so each success path sets a non-null recordsJson. The
 * default config enables offline support, but all three offline strategies have empty bodies.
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
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads records matching a criteria string and reports either a LoadRecordsResponseValues or an
 * ZennonixTracker through the callback handler.
 */
public class LoadRecordsUseCase extends UseCase<LoadRecordsUseCase.LoadRecordsRequestValues, LoadRecordsUseCase.LoadRecordsResponseValues> {

  public final ResponseCallback executor;
  public final OfflineDataStore repository;

  public LoadRecordsUseCase() {
    repository = LocalDataSourceImpl.INSTANCE;
    executor = ApiCallAdapter.getInstance();
    setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSupport(true).setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
  }

  @Override
  public void offlineOnly(final LoadRecordsRequestValues requestValues) {
  }

  @Override
  public void offlineFirst(LoadRecordsRequestValues requestValues) {
  }

  @Override
  public void offlineLastWithTimeout(LoadRecordsRequestValues requestValues) {
  }

  @Override
  public void onlineOnly(final LoadRecordsRequestValues requestValues) {

    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker errorResponse) {
        // A token failure reaches the caller unchanged and no list request is made.
        getCallbackHandler().onResponse(errorResponse);
      }

      @Override
      public void onSuccess(String token) {

        // The criteria string is the first argument of listModuleRecords, and it is also given to
        // Record.listFromGson below as the module name, so one value serves both roles.
        Call<JsonObject> call = ApiClient.getBaseService().listModuleRecords(requestValues.criteria,"Bearer " + token, true, ZgidProvider.getZgid() );
        executor.enqueue(call, new ResultCallback<Response>() {
          @Override
          public void onError(ZennonixTracker errorResponse) {
            getCallbackHandler().onResponse(errorResponse);
          }

          @Override
          public void onSuccess(Response response) {
            if (response != null) {
              try {
                JsonObject data = (JsonObject) response.body();
                int code = response.code();

                ArrayList<Record> recordslist;
                JsonArray recordJsonArray;

                if (data != null) {
                  if (code == 200  || code == 204) {
                    recordJsonArray = data.getAsJsonArray("data");
                    // A body without data is an empty result rather than an error. The conversion
                    // then gets an empty array and recordsJson becomes [].
                    if (recordJsonArray == null) {
                      recordJsonArray = new JsonArray();
                    }
                    recordslist = Record.listFromGson(recordJsonArray, requestValues.criteria);

                    LoadRecordsResponseValues responseValues = new LoadRecordsResponseValues(recordslist);
                    // The Gson array is serialised and reparsed, so the same rows are also
                    // available as an org.json JSONArray.
                    responseValues.setRecordsJson(new JSONArray(recordJsonArray.toString()));

                    getCallbackHandler().onResponse(responseValues);
                  } else {
                    // A status other than 200 or 204 with a body is logged with the body text and
                    // reported as 500.
                    ZennonixTracker.logThrowableWithMessage(new Throwable("loadRecords-"+data), "loadRecords-"+data);
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                  }
                } else {
                  // A 204 without a body also yields empty records and an empty JSONArray. Any
                  // other reply without a body is a 500, and it is not logged.
                  if (code == 204) {
                    LoadRecordsResponseValues responseValues = new LoadRecordsResponseValues(new ArrayList<Record>());
                    responseValues.setRecordsJson(new JSONArray());
                    getCallbackHandler().onResponse(responseValues);
                  } else {
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                  }
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
              }
            } else {
              // A null response is reported as 500 without being logged.
              getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
          }
        });
      }
    });
  }

  public static class LoadRecordsRequestValues implements UseCase.RequestValues {

    /**
     * Used both as the listModuleRecords argument and as the module name for conversion.
     */
    public String criteria;

    public LoadRecordsRequestValues(String request) {
      this.criteria = request;
    }

    @Override
    public Long getGroupId() {
      return null;
    }
  }

  public static class LoadRecordsResponseValues implements UseCase.ResponseValues {
    public final List<Record> records;
    /**
     * onlineOnly sets this on every success path, so it is null only if the object is built
     * elsewhere without setRecordsJson.
     */
    public JSONArray recordsJson;
    public LoadRecordsResponseValues(List<Record> eventList) {
      records = eventList;
    }
    public JSONArray getRecordsJson() {
      return recordsJson;
    }
    public List<Record> getRecords() {
      return records;
    }
    public void setRecordsJson(JSONArray listJson) {
      recordsJson = listJson;
    }
  }
}
