/*
 * Searches a module for records matching a criteria string and delivers them as a list of Record
 * objects. onlineOnly fetches an access token and enqueues a searchRecords call with the module,
 * the criteria and two fixed numeric arguments. It then converts the reply's data array with
 * Record.listFromGson. Success gives a FetchServiceAppointmentsResponseValues, and failures give a
 * ZennonixTracker through the same callback handler. The offline strategies have empty bodies.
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

import java.util.ArrayList;

import com.google.gson.JsonObject;

public class FetchServiceAppointmentsUseCase extends UseCase<FetchServiceAppointmentsUseCase.FetchServiceAppointmentsRequestValues, FetchServiceAppointmentsUseCase.FetchServiceAppointmentsResponseValues> {

  public final ResponseCallback executor;
  public final OfflineDataStore repository;

  public FetchServiceAppointmentsUseCase() {
    repository = LocalDataSourceImpl.INSTANCE;
    executor = ApiCallAdapter.getInstance();
    setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
  }

  @Override
  public void offlineOnly(final FetchServiceAppointmentsRequestValues requestValues) {
  }

  @Override
  public void offlineFirst(FetchServiceAppointmentsRequestValues requestValues) {
  }

  @Override
  public void offlineLastWithTimeout(FetchServiceAppointmentsRequestValues requestValues) {
  }

  @Override
  public void onlineOnly(final FetchServiceAppointmentsRequestValues requestValues) {

    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker errorResponse) {
        // A token failure is forwarded as is and no search is sent.
        getCallbackHandler().onResponse(errorResponse);
      }

      @Override
      public void onSuccess(String token) {
        // The numeric arguments 200 and 1 are the same on every call. The criteria string is
        // forwarded unchanged.
        Call<JsonObject> call = ApiClient.getBaseService().searchRecords(requestValues.module,"Bearer " + token, ZgidProvider.getZgid(), requestValues.criteria, 200, 1 );
        executor.enqueue(call, new ResultCallback<Response>() {
          @Override
          public void onError(ZennonixTracker errorResponse) {
            getCallbackHandler().onResponse(errorResponse);
          }

          @Override
          public void onSuccess(Response response) {

            if (response != null) {
              try {
                // The body is cast to JsonObject because the call was declared as
                // Call<JsonObject>.
                JsonObject data = (JsonObject) response.body();
                int code = response.code();

                ArrayList<Record> recordslist;

                if (data != null) {
                  // With a body, both 200 and 204 lead to conversion, and the module name is
                  // passed to listFromGson along with the data array.
                  if (code == 200 || code == 204) {
                    // getAsJsonArray throws if data holds a non-array value, and the catch reports
                    // that as 500.
                    recordslist = Record.listFromGson(data.getAsJsonArray("data"), requestValues.module);

                    FetchServiceAppointmentsResponseValues responseValues = new FetchServiceAppointmentsResponseValues(recordslist);

                    getCallbackHandler().onResponse(responseValues);
                  } else {
                    // This is logged under the fetchRelatedList tag with the body text. The caller
                    // gets only a 500.
                    ZennonixTracker.logThrowableWithMessage(new Throwable("fetchRelatedList-"+data), "fetchRelatedList-"+data);
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                  }
                } else {
                  // Without a body, only 204 counts as success and yields an empty list. Anything
                  // else is logged and reported as 500.
                  if (code == 204) {
                    FetchServiceAppointmentsResponseValues responseValues = new FetchServiceAppointmentsResponseValues(new ArrayList<Record>());
                    getCallbackHandler().onResponse(responseValues);
                  }else {
                    ZennonixTracker.logThrowable(new Throwable("fetchRelatedList"+data));
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                  }
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
              }
            } else {
              // A null response is logged and mapped to 500 rather than thrown.
              ZennonixTracker.logThrowable(new Throwable("fetchRelatedList-"+response));
              getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
          }
        });
      }
    });
  }

  public static class FetchServiceAppointmentsRequestValues implements UseCase.RequestValues {

    /**
     * Passed unchanged to searchRecords as the search criteria.
     */
    public String criteria;
    public String module;

    public FetchServiceAppointmentsRequestValues(String criteria, String module) {
      this.criteria = criteria;
      this.module = module;
    }

    public String getCriteria() {
      return criteria;
    }

    public String getModule() {
      return module;
    }

    public void setCriteria(String criteria) {
      this.criteria = criteria;
    }

    public void setModule(String module) {
      this.module = module;
    }

    @Override
    public Long getGroupId() {
      return null;
    }
  }

  public static class FetchServiceAppointmentsResponseValues implements UseCase.ResponseValues {
    /**
     * Holds the converted rows. It is an empty list for a 204 reply without a body.
     */
    public ArrayList<Record> appointments;
    public FetchServiceAppointmentsResponseValues(ArrayList<Record> ralriLor) {
      appointments = ralriLor;
    }
    public ArrayList<Record> getAppointments() {
      return appointments;
    }
    public void setAppointments(ArrayList<Record> ralriLor) {
      appointments = ralriLor;
    }
  }
}
