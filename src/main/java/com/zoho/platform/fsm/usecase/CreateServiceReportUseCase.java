/*
 * onlineOnly fetches an access token, wraps the request's string as a JSON body and enqueues a
 * createServiceReport call on the shared executor. The executor's callback parses the reply body.
 * A success code yields the empty response value. Any other result yields a ZennonixTracker
 * carrying either the server's error text or status 500. The offline strategies have empty bodies.
 */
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
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Posts a service report payload and reports either an empty response value on success or an
 * ZennonixTracker.
 */
public class CreateServiceReportUseCase extends UseCase<CreateServiceReportUseCase.CreateServiceReportRequestValues, CreateServiceReportUseCase.CreateServiceReportResponseValues> {

  public final ResponseCallback executor;
  public final OfflineDataStore repository;

  public CreateServiceReportUseCase() {
    repository = LocalDataSourceImpl.INSTANCE;
    executor = ApiCallAdapter.getInstance();
    setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
  }

  @Override
  public void offlineOnly(final CreateServiceReportRequestValues requestValues) {
  }

  @Override
  public void offlineFirst(CreateServiceReportRequestValues requestValues) {
  }

  @Override
  public void offlineLastWithTimeout(CreateServiceReportRequestValues requestValues) {
  }

  @Override
  public void onlineOnly(final CreateServiceReportRequestValues requestValues) {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker errorResponse) {
        // A token failure is passed to the caller as is and no request is sent.
        getCallbackHandler().onResponse(errorResponse);
      }

      @Override
      public void onSuccess(String token) {
        String acceptHeader = "application/json; charset=utf-8";
        // The string held in module is sent verbatim as the request body, so it must already be
        // the serialised report JSON.
        RequestBody body = RequestBody.create(requestValues.module, MediaType.parse(acceptHeader));
        Call<JsonObject> call = ApiClient.getBaseService().createServiceReport( "Bearer " + token, ZgidProvider.getZgid(), body);
        executor.enqueue(call, new ResultCallback<Response>() {
          @Override
          public void onError(ZennonixTracker errorResponse) {
            getCallbackHandler().onResponse(errorResponse);
          }

          @Override
          public void onSuccess(Response response) {
            if (response != null) {
              try {
                // The body is reparsed as an org.json JSONObject. getString throws when code is
                // absent, and the outer catch reports that as 500.
                JsonElement zrecords = (JsonObject) response.body();
                if (zrecords != null) {
                  String responseStr = zrecords.toString();

                  JSONObject responseJSON = new JSONObject(responseStr);
                  // A body such as {"code":"SUCCESS"} passes because the comparison ignores case.
                  // Any other code is logged with the full body.
                  if (responseJSON.getString("code").equalsIgnoreCase("success")) {
                    CreateServiceReportResponseValues responseValues = new CreateServiceReportResponseValues();
                    getCallbackHandler().onResponse(responseValues);
                  }else{
                    ZennonixTracker.logThrowableWithMessage(new Throwable("createRecord-"+zrecords), "createRecord-"+zrecords);
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                  }
                } else {
                  // This default message stays in place when the error body is null or its
                  // string() call fails. The inner catch logs that failure and continues.
                  String message = "Internal error occurred while creating service report";
                  try {
                    ResponseBody error = response.errorBody();
                    message = error.string();
                  } catch (Exception e) {
                    ZennonixTracker.logThrowableWithMessage(e, response.toString());
                  }
                  ZennonixTracker.logThrowable(new Throwable("createRecord "+message));
                  // Unlike the other failures, this one carries the server's error text, or the
                  // default message, rather than a bare 500.
                  getCallbackHandler().onResponse(new ZennonixTracker(message));
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
              }
            } else {
              ZennonixTracker.logThrowable(new Throwable("createServiceReport-"+response));
              getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
          }
        });
      }
    });
  }

  public static class CreateServiceReportRequestValues implements UseCase.RequestValues {

    /**
     * Holds the serialised report JSON that becomes the request body. No module name is sent.
     */
    public String module;

    public CreateServiceReportRequestValues(String module ) {
      this.module = module;
    }

    public String getModule() {
      return module;
    }

    public void setModule(String module) {
      this.module = module;
    }



    @Override
    public Long getGroupId() {
      // No group id is attached to this request.
      return null;
    }
  }

  /**
   * Carries no data. Receiving it is itself the success signal.
   */
  public static class CreateServiceReportResponseValues implements UseCase.ResponseValues {

  }
}
