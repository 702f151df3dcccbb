package com.zoho.platform.fsm.usecase;

import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Creates one record in the given module. Returns the created entry's JSON, or a fixed message
 * when that is not read from the body.
 */
public class CreateRecordUseCase extends UseCase<CreateRecordUseCase.CreateRecordRequestValues, CreateRecordUseCase.CreateRecordResponseValues> {

  public final ResponseCallback executor;
  public final OfflineDataStore repository;

  public CreateRecordUseCase() {
    repository = LocalDataSourceImpl.INSTANCE;
    executor = ApiCallAdapter.getInstance();
    setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
  }

  @Override
  public void offlineOnly(final CreateRecordRequestValues requestValues) {
  }

  @Override
  public void offlineFirst(CreateRecordRequestValues requestValues) {
  }

  @Override
  public void offlineLastWithTimeout(CreateRecordRequestValues requestValues) {
  }

  @Override
  public void onlineOnly(final CreateRecordRequestValues requestValues) {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker errorResponse) {
        getCallbackHandler().onResponse(errorResponse);
      }

      @Override
      public void onSuccess(String token) {
        // The whole record JSONObject is sent as the body text, together with the module, an empty
        // string and false.
        RequestBody body = RequestBody.create(requestValues.record.toString(), MediaType.parse("application/json; charset=utf-8"));
        Call<JsonObject> call = ApiClient.getBaseService().createModuleRecord(requestValues.module,"Bearer " + token, ZgidProvider.getZgid(), "", false, body);
        executor.enqueue(call, new ResultCallback<Response>() {
          @Override
          public void onError(ZennonixTracker errorResponse) {
            getCallbackHandler().onResponse(errorResponse);
          }

          @Override
          public void onSuccess(Response response) {
            if (response != null) {
              try {
                JsonObject zrecords = (JsonObject) response.body();

                if (zrecords != null) {
                  // A top-level "code" of "success", in any case, means the record was created.
                  // Otherwise status 201 alone still counts as created.
                  if(zrecords.get("code")!=null && zrecords.get("code").getAsString().equalsIgnoreCase("success")){
                    // For "Retainer_Invoices" the body's data is not read, and callers get only
                    // {"message": "Created SuccessFul"}.
                    if(requestValues.module.equalsIgnoreCase("Retainer_Invoices")){
                      CreateRecordResponseValues responseValues = new CreateRecordResponseValues(new JSONObject().put("message", "Created SuccessFul"));
                      getCallbackHandler().onResponse(responseValues);
                    }else{
                      // For other modules, the first element of the array keyed by the module name
                      // under "data" is used. A missing key or an empty array throws and is
                      // reported as 500.
                      JsonElement data = zrecords.getAsJsonObject("data").getAsJsonArray(requestValues.module).get(0).getAsJsonObject();
                      CreateRecordResponseValues responseValues = new CreateRecordResponseValues(new JSONObject(data.toString()));
                      getCallbackHandler().onResponse(responseValues);
                    }
                  }else{
                    // For example, a 201 whose body has no "code" still succeeds, with the fixed
                    // message.
                    if(response.code() == 201){
                      CreateRecordResponseValues responseValues = new CreateRecordResponseValues(new JSONObject().put("message", "Created SuccessFul"));
                      getCallbackHandler().onResponse(responseValues);
                    }else{
                      ZennonixTracker.logThrowableWithMessage(new Throwable("createRecord-"+zrecords), "createRecord-"+zrecords);
                      getCallbackHandler().onResponse(new ZennonixTracker(500));
                    }
                  }
                } else {
                  // With no parsed body, the error body text becomes the message when present, and
                  // 500 is used otherwise.
                  ZennonixTracker.logThrowable(new Throwable("createRecord"+zrecords));
                  if(response.errorBody()!=null){
                    getCallbackHandler().onResponse(new ZennonixTracker(response.errorBody().string()));
                  }else{
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                  }
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
              }
            } else {
              ZennonixTracker.logThrowable(new Throwable("createawoRecord-"+response));
              getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
          }
        });
      }
    });
  }

  /**
   * module goes to createModuleRecord and is also the key looked up under "data", so it must match
   * the server's key. A null module throws at the "Retainer_Invoices" comparison.
   */
  public static class CreateRecordRequestValues implements UseCase.RequestValues {

    public String module;
    public JSONObject record;

    public CreateRecordRequestValues(JSONObject record, String module) {
      this.record = record;
      this.module = module;
    }

    public String getModule() {
      return module;
    }

    public JSONObject getRecord() {
      return record;
    }

    public void setModule(String module) {
      this.module = module;
    }

    public void setRecord(JSONObject record) {
      this.record = record;
    }

    @Override
    public Long getGroupId() {
      return null;
    }
  }

  public static class CreateRecordResponseValues implements UseCase.ResponseValues {
    public JSONObject response;
    public CreateRecordResponseValues(JSONObject note) {
      response = note;
    }
    public JSONObject getResponse() {
      return response;
    }
    public void setResponse(JSONObject zcrmRecords) {
      response = zcrmRecords;
    }
  }
}
