/*
 * Fetches service appointment data for a UseCase, either online through a COQL query or offline
 * from LocalDataSourceImpl, and hands every result or error to getCallbackHandler().onResponse.
 * The online path waits for an access token, filters the request body through
 * FieldPermissionFilter and enqueues the call with a Bearer header. The offline path picks a local
 * query by filter type and wraps the JSON array in a synthetic successful Retrofit response, so
 * both paths deliver a ResponseValue. Offline requests with an unrecognised filter type fall back
 * to the online fetch.
 */
package events;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.model.IamToken;
import app.model.IAMTokenCallback2;
import app.model.ErrorCode;
import app.notes.ZgidProvider;
import app.permissions.FieldPermissionFilter;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;



import app.callback.ResultCallback;

import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.UseCase;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import request.FlagRequest;

import java.io.IOException;
import java.util.Date;

public class FetchEventsUseCase extends UseCase<FetchEventsUseCase.RequestValues, FetchEventsUseCase.ResponseValue> {

    /**
     * Filter type names matched case-insensitively in offlineOnly to choose a local query; any
     * other value sends the request online.
     */
    public static final String DATE_RANGE_FILTER = "FILTER_BY_DATE_RANGE";
    public static final String ONGOING_FILTER = "FILTER_ONGOING";
    public static final String UPCOMING_FILTER = "FILTER_UPCOMING";
    public static final String OVERDUE_FILTER = "FILTER_OVERDUE";
    public final OfflineDataStore repository = LocalDataSourceImpl.INSTANCE;
    /**
     * Adapter that enqueues the Retrofit call and reports its outcome to a ResultCallback.
     */
    public final ResponseCallback apiClient = ApiCallAdapter.getInstance();


    public FetchEventsUseCase() {
        super();
        // Registers a default FlagRequest with the UseCase superclass at construction, before any
        // request runs.
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }

    public final void fetchEvents(final RequestValues requestValues) {
        // The network call is made only inside onTokenFetchComplete, so it never runs without a
        // token; a token failure becomes a ZennonixTracker carrying the failure's error code.
        k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
            @Override
            public void onTokenFetchComplete(IamToken token) {
                RequestBody requestBody = encodeRequestBody(requestValues.getFilterBody());

                String auth = "Bearer " + token.getAccessToken();
                // The access token goes in a Bearer header and the id from ZgidProvider travels as
                // a separate argument.
                Call<ResponseBody> data = ApiClient.getBaseService().runCoqlQueryRaw(auth, ZgidProvider.getZgid(), requestBody);
                // Errors and successes both go to the same callback handler; success wraps the raw
                // Retrofit response without parsing it.
                apiClient.enqueue(data, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        ResponseValue responseValue = new ResponseValue(response);
                        getCallbackHandler().onResponse(responseValue);
                    }
                });
            }

            @Override
            public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                getCallbackHandler().onResponse(new ZennonixTracker(iamErrorCodes.getErrorCode()));
            }

            @Override
            public void onTokenFetchStarted() {
                // no op
            }
        });
    }

    @Override
    public void onlineOnly(final RequestValues requestValues) {
        fetchEvents(requestValues);
    }

    /**
     * Serialises the body into an Okio buffer, reads it as UTF-8 text, filters it and rebuilds it
     * typed as JSON whatever its original content type. If writing the body throws IOException,
     * the exception is logged and the original body is returned as is.
     */
    public final RequestBody encodeRequestBody(RequestBody requestBody) {
        try {
            okio.Buffer buffer = new okio.Buffer();
            requestBody.writeTo(buffer);

            String originalBodyString = buffer.readUtf8();

            String filteredBodyString = FieldPermissionFilter.filterCoqlRequestBody(originalBodyString);

            return RequestBody.create(filteredBodyString, MediaType.parse("application/json; charset=utf-8"));

        } catch (IOException e) {
            ZennonixTracker.logThrowable(e);
            return requestBody;
        }

    }

    @Override
    public void offlineOnly(final RequestValues requestValues) {
        try {
            JSONArray response;
            // Branches test the filter type in order; a null filter type matches none, since
            // equalsIgnoreCase(null) is false, and falls through to the online fetch.
            if (DATE_RANGE_FILTER.equalsIgnoreCase(requestValues.getFilterType())) {
                String start = requestValues.getStartTime();
                String end = requestValues.getEndTime();
                // Start and end are passed to the local query as the raw strings set on the
                // request.
                response = LocalDataSourceImpl.INSTANCE.getServiceAppointmentsBetweenJson(start, end);
            } else if (ONGOING_FILTER.equalsIgnoreCase(requestValues.getFilterType())) {
                // Each of the three status filters passes the fixed arguments 100 and 0; the
                // overdue one also passes the request's current date.
                response = LocalDataSourceImpl.INSTANCE.getOngoingServiceAppointmentsJson(100, 0);
            } else if (UPCOMING_FILTER.equalsIgnoreCase(requestValues.getFilterType())) {
                response = LocalDataSourceImpl.INSTANCE.getUpcomingServiceAppointmentsJson(100, 0);
            } else if (OVERDUE_FILTER.equalsIgnoreCase(requestValues.getFilterType())) {
                response = LocalDataSourceImpl.INSTANCE.getOverdueServiceAppointmentsJson(requestValues.getCurrentDate(), 100, 0);
            } else {
                // Returns right after delegating so no local result is also sent.
                fetchEvents(requestValues);
                return;
            }

            response = LocalDataSourceImpl.INSTANCE.identityJsonArray(response);

            JSONObject resultObj = new JSONObject();
            // Wrapping under "data" gives the body the shape {"data":[...]} before it is turned
            // into a ResponseValue like the online path produces.
            resultObj.put("data", response);

            okhttp3.ResponseBody mockBody = okhttp3.ResponseBody.create(
                    okhttp3.MediaType.get("application/json; charset=utf-8"),
                    resultObj.toString()
            );

            // Builds a successful Retrofit response around the JSON body, with no real request
            // behind it.
            Response<ResponseBody> apiResponse = Response.success(mockBody);
            ResponseValue responseValue = new ResponseValue(apiResponse);
            getCallbackHandler().onResponse(responseValue);

        } catch (Exception e) {
            // Any exception, from the local store or from building the JSON, is logged and
            // reported as a ZennonixTracker built from 500.
            ZennonixTracker.logThrowable(e);
            // Pass the error back to the caller
            getCallbackHandler().onResponse(new ZennonixTracker(500));
        }
    }

    @Override
    public void offlineFirst(final RequestValues requestValues) {
    }

    @Override
    public void offlineLastWithTimeout(final RequestValues requestValues) {
    }

    /**
     * Only filterBody is fixed at construction; filter type, current date and times stay null
     * until their setters run, and only offlineOnly reads them.
     */
    public static class RequestValues implements UseCase.RequestValues {
        public final RequestBody filterBody;
        public String currentDate;
        public String filterType;

        public String endTime;
        public String startTime;

        public RequestValues(RequestBody body) {
            filterBody = body;
        }

        public String getCurrentDate() {
            return currentDate;
        }

        public String getFilterType() {
            return filterType;
        }

        public RequestBody getFilterBody() {
            return filterBody;
        }

        @Override
        public Long getGroupId() {
            // Always null: these requests carry no group id.
            return null;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        public void setFilterType(String filter) {
            this.filterType = filter;
        }

        public void setEndTime(String eTime) {
            this.endTime = eTime;
        }

        public void setStartTime(String sTime) {
            this.startTime = sTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }

    /**
     * Holds the raw Retrofit response unparsed, for both online and offline results.
     */
    public static class ResponseValue implements UseCase.ResponseValues {
        public Response<ResponseBody> events;
        public Date fetchedAt;

        public ResponseValue(Response<ResponseBody> events) {
            this.events = events;
        }

        public Response<ResponseBody> getEvents() {
            return events;
        }

        public void setEvents(Response<ResponseBody> events) {
            this.events = events;
        }

    }

}
