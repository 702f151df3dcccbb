/*
 * Loads service appointments either from the local store by a named filter or from the server.
 * offlineOnly maps the ongoing, upcoming and overdue filters to local queries and turns the rows
 * into an AppointmentResponse. Any other filter falls through to fetchOnline, which onlineOnly
 * also calls. fetchOnline builds a field list, obtains an IamToken through a token callback, and
 * enqueues a request for the request's cvid under Service_Appointments. Both paths respond with a
 * LoadAppointmentsResponse, which holds an empty AppointmentResponse when nothing usable came
 * back.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;
import app.callback.ResultCallback;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.strings.FieldsSingleton;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;
import app.util.AppSettings;
import com.google.gson.Gson;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Event;
import com.zoho.platform.fsm.data.model.responses.AppointmentResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAppointments extends UseCase<LoadAppointments.LoadAppointmentsRequest, LoadAppointments.LoadAppointmentsResponse> {
    /**
     * The constructor sets this, and fetchOnline starts its log entry from it.
     */
    public Logger logger;

    /**
     * offlineOnly compares these filter names without regard to case, so for example
     * "filter_ongoing" also selects the ongoing query.
     */
    public static final String ONGOING_FILTER = "FILTER_ONGOING";

    public static final String UPCOMING_FILTER = "FILTER_UPCOMING";
    public static final String OVERDUE_FILTER = "FILTER_OVERDUE";

    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback requestExecutor = ApiCallAdapter.getInstance();

    public LoadAppointments() {
        this.logger = new Logger("LoadSAbyCvid");
        FlagRequest dbConfig = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        setDefaultConfig(dbConfig);
    }

    @Override
    public void offlineOnly(LoadAppointmentsRequest requestValues) {

        try
        {
            AppointmentResponse appointmentResponse = new AppointmentResponse();
            JSONArray eventList;

            // A null filter matches none of the three names and so goes online.
            if (ONGOING_FILTER.equalsIgnoreCase(requestValues.getFilter()))
            {
                eventList = LocalDataSourceImpl.INSTANCE.getOngoingServiceAppointmentsJson(5,0);
            }
            else if (UPCOMING_FILTER.equalsIgnoreCase(requestValues.getFilter()))
            {
                eventList = LocalDataSourceImpl.INSTANCE.getUpcomingServiceAppointmentsJson(5,0);
            }
            else if (OVERDUE_FILTER.equalsIgnoreCase(requestValues.getFilter()))
            {
                // Only the overdue query takes the request's currentDate, which stays null unless
                // setCurrentDate was called.
                eventList = LocalDataSourceImpl.INSTANCE.getOverdueServiceAppointmentsJson(requestValues.getCurrentDate(), 5,0);
            }
            else
            {
                // Any other filter is loaded from the server
                fetchOnline(requestValues);
                return;
            }

            // The local rows pass through identityJsonArray first. An empty result leaves
            // appointmentResponse as the fresh, empty AppointmentResponse created above.
            JSONArray originalEvents = LocalDataSourceImpl.INSTANCE.identityJsonArray(eventList);
            if (originalEvents.length() > 0)
            {
                JSONObject object = new JSONObject();
                // The rows are wrapped under data before Gson maps the text to
                // AppointmentResponse, and populateRawJson receives the same text.
                object.put("data", originalEvents);
                appointmentResponse = new com.google.gson.Gson().fromJson(object.toString(), AppointmentResponse.class);
                appointmentResponse.populateRawJson(object.toString());
            }
            LoadAppointmentsResponse eventResponse = new LoadAppointmentsResponse(appointmentResponse);
            getCallbackHandler().onResponse(eventResponse);
        }
        catch (Exception exc)
        {
            // Any local or mapping failure is logged and answered as error 500 instead of a
            // response.
            ZennonixTracker.logThrowable(exc);
            getCallbackHandler().onResponse(new ZennonixTracker(500));
        }
    }

    @Override
    public void offlineFirst(LoadAppointmentsRequest requestValues) {
        
        
    }

    @Override
    public void offlineLastWithTimeout(LoadAppointmentsRequest requestValues) {


    }

    public final void fetchOnline(LoadAppointmentsRequest requestValues) {
        Logger.LogEntry logEntry = logger.start("onlineExecute");
        logEntry.info("started");
        logEntry.info("requestValues: " + requestValues);
        // These base fields are always requested, so with AGENT_QUEUE off the list stays at these
        // 16 names.
        ArrayList<String> fields = new ArrayList<String>(Arrays.asList("Name", "Status", "Summary", "Actual_Start_Date_Time", "Actual_End_Date_Time", "Scheduled_Start_Date_Time", "Scheduled_End_Date_Time", "Service_Address", "Service_Latitude", "Service_Longitude", "Billing_Status", "Contact", "Company", "Asset", "Scheduled_Duration", "Actual_Duration"));

        // With AGENT_QUEUE on, Schedule_Type is added, and Appointment_Date is added only if the
        // module has that field, giving 17 or 18 fields.
        if (AppSettings.getBooleanSetting("AGENT_QUEUE"))
        {
            if(FieldsSingleton.hasField("Service_Appointments", "Appointment_Date"))
            {
                fields.add("Appointment_Date");
            }
            fields.add("Schedule_Type");
        }

        // The fields are joined with commas, as in Name,Status,Summary, and passed to
        // Event.buildQuery together with the module name.
        String joinedFields = String.join(",", fields);
        logEntry.info("fields : " + joinedFields);
        // The access token arrives through an IAMTokenCallback2 here rather than through
        // ApplicationUtil.fetchAccessToken, and a failed fetch reports the error description.
        com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
            @Override
            public void onTokenFetchComplete(IamToken iamToken) {
                Call<ResponseBody> call = ApiClient.getBaseService().bulkUploadRecords("Bearer " + iamToken.getAccessToken(), ZgidProvider.getZgid(), "Service_Appointments", requestValues.getCvid(), Event.buildQuery(joinedFields, "Service_Appointments"));

                requestExecutor.enqueue(call, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        // The error is sent before it is logged, and no LoadAppointmentsResponse
                        // follows.
                        getCallbackHandler().onResponse(error);
                        logEntry.error("onError", new Throwable(error.message));
                    }

                    @Override
                    public void onSuccess(Response response) {
                        logEntry.info("onSuccess");
                        // This starts empty, so a null response, a null or empty body, or a Gson
                        // failure still produces a response holding an empty AppointmentResponse
                        // rather than an error.
                        AppointmentResponse appointmentResponse = new AppointmentResponse();
                        if (response != null) {
                            try {
                                if (response.body() != null) {
                                    // The status code is only logged, so any body is parsed
                                    // whatever its code.
                                    logEntry.info("response code: " + response.code());
                                    String mResponse = ((ResponseBody) response.body()).string();
                                    if (!mResponse.isEmpty()) {
                                        appointmentResponse = new Gson().fromJson(mResponse, AppointmentResponse.class);
                                        appointmentResponse.populateRawJson(mResponse);
                                    }
                                }
                            } catch (Exception exc) {
                                ZennonixTracker.logThrowable(exc);
                                logEntry.error("Exception ", exc);
                            }
                        }
                        LoadAppointmentsResponse eventResponse = new LoadAppointmentsResponse(appointmentResponse);
                        getCallbackHandler().onResponse(eventResponse);
                    }
                });
            }

            @Override
            public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                // Here the handler receives the error description string, not a ZennonixTracker
                // object as on the other error paths.
                getCallbackHandler().onResponse(iamErrorCodes.getDescription());
                logEntry.error("onTokenFetchFailed", new Throwable(iamErrorCodes.getDescription()));
            }

            @Override
            public void onTokenFetchStarted() {
            }
        });

    }

    @Override
    public void onlineOnly(LoadAppointmentsRequest requestValues) {

        fetchOnline(requestValues);

    }

    /**
     * The constructor sets only cvid. filter, currentDate and the time fields come through setters
     * and stay null otherwise.
     */
    public static class LoadAppointmentsRequest implements RequestValues {
        public String cvid;

        public String startTime;

        public String filter;

        public String endTime;

        public String currentDate;

        @Override
        public Long getGroupId() {
            // Returns null, so no group id is attached.
            return null;
        }

        public LoadAppointmentsRequest(String id) {
            cvid = id;
        }

        public String getCurrentDate()
        {
            return currentDate;
        }

        public String getCvid() {
            return cvid;
        }

        public String getFilter() {
            return filter;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setCurrentDate(String currentDate)
        {
            this.currentDate = currentDate;
        }

        public void setCvid(String cvid) {
            this.cvid = cvid;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public void setEndTime(String eTime) {
            this.endTime = eTime;
        }

        public void setStartTime(String sTime) {
            this.startTime = sTime;
        }
    }

    /**
     * Wraps the AppointmentResponse produced by either loading path.
     */
    public static class LoadAppointmentsResponse implements ResponseValues {
        public AppointmentResponse response;

        public Date date;

        public LoadAppointmentsResponse(AppointmentResponse eventList) {
            this.response = eventList;
        }

        public AppointmentResponse getResponse() {
            return response;
        }

        public void setResponse(AppointmentResponse eventList) {
            this.response = eventList;
        }
    }
}
