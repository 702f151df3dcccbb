/*
 * Holds the state the observing screens read: lazily created LiveData holders, plain fields with
 * accessors, and a few holders taken from the global view model. Most data comes from use cases
 * run through the shared UseCaseHandler, marked ONLINE_ONLY or, for inactive users, OFFLINE_ONLY;
 * several calls first fetch an access token for a Bearer header. The three appointment lists load
 * on worker threads and return through separate callback classes, while check-in status, the work
 * sequence and user details also pass through preferences. Menu sections come from stored web tabs
 * or module permissions, and logout branches on device registration and org switching.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import applogger.ZennonixLogger;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import app.util.AesUtils;
import app.util.AppSettings;
import app.datastore.LocalDataSourceImpl;
import app.imageupload.LogoutViewModel;
import app.permissions.PermissionUtils;
import app.remote.ApiClient;
import request.FlagRequest;
import request.PayloadRequest;
import app.strings.ModulesSingleton;
import tracking.FetchState;
import tracking.FlowLogger;
import tracking.StartPhaseStore;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import utils.DataListener;
import app.notes.DateUtils;
import app.notes.FileUtils;
import app.notes.Pref;
import app.notes.Record;
import app.notes.User;
import app.notes.ZgidProvider;

import com.example.localization.utils.StringUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.applock.d_2;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService;
import com.zoho.platform.fsm.data.model.entity.CustomView;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.data.model.responses.AppointmentResponse;
import com.zoho.platform.fsm.data.model.responses.AttendanceList;
import com.zoho.platform.fsm.data.model.responses.ModuleMeta;
import com.zoho.platform.fsm.locationService.TripSessionController;
import com.zoho.platform.fsm.ralriLor.saListPage.SaListViewModel;
import com.zoho.platform.fsm.ralriLor.saListPage.NavigationMenuAdapter.MenuItem2;
import com.zoho.platform.fsm.usecase.LoadAppointments;
import com.zoho.platform.fsm.usecase.LoadCheckinStatusUseCase;
import com.zoho.platform.fsm.usecase.ProfilePhotoUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.RegisterDeviceUseCase;
import com.zoho.platform.fsm.usecase.DeactivateUserUseCase;
import com.zoho.platform.fsm.usecase.OfflineSyncManager;
import com.zoho.platform.fsm.usecase.UploadObjectUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.fetch.FetchRecordUseCase;
import app.fetch.UpdateRecordsUseCase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

public class ScheduleViewModel extends ViewModel {

    /**
     * Posted to logoutResult: LOGOUT_SUCCESS by onLogoutSuccess and clearLocalData, LOGOUT_FAILED
     * by the logout failure callback or when starting logout throws.
     */
    public static final String LOGOUT_SUCCESS = "LOGOUT_SUCCESS";
    public static final String LOGOUT_FAILED = "LOGOUT_FAILED";
    public static final String CHECKOUT_FAILED = "CHECKOUT_FAILED";
    public static final String TRIP_FAILED = "TRIP_FAILED";
    /**
     * Same text as the two work_sequence arguments RouteSequenceTokenCallback passes with the
     * route request.
     */
    public static final String WORK_SEQUENCE_KEY = "work_sequence";
    public static final int NONE_DASHBOARD = 11;
    public static final int DASHBOARD = 12;
    public static final int NONE_CONTACT = 21;
    public static final int CONTACT = 22;
    public static final int ACCOUNT = 23;
    public static final int REQUEST = 24;
    public static final int ESTIMATE = 25;
    public static final int NONE_WHATSAPP = 31;
    public static final int INBOUND = 32;
    public static final int OUTBOUND = 33;
    public static final int NONE_SALESORDER = 41;
    public static final int INVOICE = 42;
    public static final int PAYMENT = 43;
    public static final int SERVICE_REPORTS_MODULE = 44;
    public static final int SERVICE_APPOINTMENTS_MODULE = 45;
    public static final int NONE_PRODUCTS = 51;
    public static final int NONE_INVENTORY = 61;
    public static final int TIMEOFF = 71;
    public static final int CREW = 72;
    public static final int WORKORDER = 73;
    public static final int APPOINTMENT = 74;
    public static final int USERS = 75;
    public static final int TASKS = 76;
    public static final int TRIPS = 78;
    public static final int ATTENDANCE = 79;
    public static final int REMINDERS = 81;
    public static final int SERVICEREPORTS = 91;
    public static final int CREDITS = 101;
    public static final int PAYMENTS_RECEIVED = 1001;
    public static final int INVOICE_FSM = 111;
    public static final int PAYMENT_LINK = 112;
    public static final int RETAINER_INVOICE = 113;

    public String tripMessage;

    /**
     * Every holder getter of this form creates its LiveData on first call, so the backing field
     * stays null until some caller asks; code that reads such a field directly before then gets
     * null. The permissionEvent field is declared near the end of the class.
     */
    public MutableLiveData<Boolean> getPermissionEvent() {
        if (permissionEvent == null) {
            permissionEvent = new MutableLiveData<Boolean>();
        }
        return permissionEvent;
    }

    public SingleLiveEvent<Boolean> refreshEvent;

    public SingleLiveEvent<Boolean> getRefreshEvent() {
        if (refreshEvent == null) {
            refreshEvent = new SingleLiveEvent<>();
        }
        return refreshEvent;
    }

    public MutableLiveData<Boolean> checkedIn;

    public MutableLiveData<Boolean> getCheckedIn() {
        if (checkedIn == null) {
            checkedIn = new MutableLiveData<Boolean>();
        }
        return checkedIn;
    }

    /**
     * Set by loadCheckInLog when the attendance log record comes back.
     */
    public MutableLiveData<Record> checkInLog;

    public MutableLiveData<Record> getCheckInLog() {
        if (checkInLog == null) {
            checkInLog = new MutableLiveData<Record>();
        }
        return checkInLog;
    }

    /**
     * Set true by loadCheckInLog when no record comes back or the fetch fails, and by
     * loadCheckInStatus on its failure paths.
     */
    public MutableLiveData<Boolean> checkInLoaded;

    public MutableLiveData<Boolean> getCheckInLoaded() {
        if (checkInLoaded == null) {
            checkInLoaded = new MutableLiveData<Boolean>();
        }
        return checkInLoaded;
    }

    /**
     * Stored and returned only; no method here schedules or cancels it.
     */
    public Timer timer;

    /**
     * Set true when loadCheckInStatus stores a server status, and false when startCheckIn throws.
     */
    public MutableLiveData<Boolean> checkInStatusLoaded;

    public MutableLiveData<Boolean> getCheckInStatusLoaded() {
        if (checkInStatusLoaded == null) {
            checkInStatusLoaded = new MutableLiveData<Boolean>();
        }
        return checkInStatusLoaded;
    }

    /**
     * Set true on every path of loadCheckInStatusServer, early return included, and by
     * loadCheckInStatus when its response carries no status.
     */
    public MutableLiveData<Boolean> serverCheckInLoaded;

    public MutableLiveData<Boolean> getServerCheckInLoaded() {
        if (serverCheckInLoaded == null) {
            serverCheckInLoaded = new MutableLiveData<Boolean>();
        }
        return serverCheckInLoaded;
    }

    /**
     * Each of these three list holders receives one value per fetch: the loaded
     * AppointmentResponse, or a new empty one when the custom view is missing, the thread cannot
     * start or the use case reports an error.
     */
    public MutableLiveData<AppointmentResponse> inProgressAppointments;

    public MutableLiveData<AppointmentResponse> getInProgressAppointments() {
        if (inProgressAppointments == null) {
            inProgressAppointments = new MutableLiveData<>();
        }
        return inProgressAppointments;
    }

    public MutableLiveData<AppointmentResponse> dispatchedAppointments;

    public MutableLiveData<AppointmentResponse> getDispatchedAppointments() {
        if (dispatchedAppointments == null) {
            dispatchedAppointments = new MutableLiveData<>();
        }
        return dispatchedAppointments;
    }

    public MutableLiveData<AppointmentResponse> overdueAppointments;

    public MutableLiveData<AppointmentResponse> getOverdueAppointments() {
        if (overdueAppointments == null) {
            overdueAppointments = new MutableLiveData<>();
        }
        return overdueAppointments;
    }

    public MutableLiveData<Boolean> loadingState;

    public MutableLiveData<Boolean> getLoadingState() {
        if (loadingState == null) {
            loadingState = new MutableLiveData<>();
        }
        return loadingState;
    }

    /**
     * Carries the request code the screen should ask permission under; written by
     * requestPermission.
     */
    public MutableLiveData<Integer> permissionRequest;

    public MutableLiveData<Integer> getPermissionRequest() {
        if (permissionRequest == null) {
            permissionRequest = new MutableLiveData<>();
        }
        return permissionRequest;
    }

    public MutableLiveData<MotionEvent> touchEvent;

    public MutableLiveData<MotionEvent> getTouchEvent() {
        if (touchEvent == null) {
            touchEvent = new MutableLiveData<>();
        }
        return touchEvent;
    }

    public String errorMessage;

    public MutableLiveData<Boolean> getSequenceLoaded() {
        if (sequenceLoaded == null) {
            sequenceLoaded = new MutableLiveData<Boolean>();
        }
        return sequenceLoaded;
    }

    public MutableLiveData<Boolean> progressVisible;

    public MutableLiveData<Boolean> getProgressVisible() {
        if (progressVisible == null) {
            progressVisible = new MutableLiveData<>();
        }
        return progressVisible;
    }

    public MutableLiveData<Boolean> emptyState;

    public MutableLiveData<Boolean> getEmptyState() {
        if (emptyState == null) {
            emptyState = new MutableLiveData<>();
        }
        return emptyState;
    }

    public MutableLiveData<String> toastMessage;

    public MutableLiveData<String> getToastMessage() {
        if (toastMessage == null) {
            toastMessage = new MutableLiveData<String>();
        }
        return toastMessage;
    }

    public int selectedTab;

    public MutableLiveData<String> messageEvent;

    public MutableLiveData<String> getMessageEvent() {
        if (messageEvent == null) {
            messageEvent = new MutableLiveData<>();
        }
        return messageEvent;
    }

    public MutableLiveData<Boolean> editionLoaded;

    public MutableLiveData<Boolean> getEditionLoaded() {
        if (editionLoaded == null) {
            editionLoaded = new MutableLiveData<Boolean>();
        }
        return editionLoaded;
    }


    public SingleLiveEvent<Intent> intentEvent;

    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null) {
            intentEvent = new SingleLiveEvent<>();
        }
        return intentEvent;
    }

    /** True when a screen's result has already refreshed the module list, so the next reload is skipped once. */
    public MutableLiveData<Boolean> resultEvent;

    public MutableLiveData<Boolean> getResultEvent() {
        if (resultEvent == null) {
            resultEvent = new MutableLiveData<>();
        }
        return resultEvent;
    }

    public SingleLiveEvent<Integer> positionEvent;

    public SingleLiveEvent<Integer> getPositionEvent() {
        if (positionEvent == null) {
            positionEvent = new SingleLiveEvent<>();
        }
        return positionEvent;
    }

    public ArrayList<OfflineSyncQueue> offlineQueue;

    /**
     * Boxed and starting at Boolean.FALSE; setOpenEvsaNo accepts null, so unboxing a value read
     * back can throw.
     */
    public Boolean openEvsaNo = Boolean.FALSE;

    /**
     * Id of the custom view chosen by selectCustomView, or null when the lookup finds none;
     * selectedCvName keeps the given name either way.
     */
    public String selectedCv;

    public String selectedCvName;

    public String selectedListView;

    /**
     * In-memory copy of the last fetched work-sequence response and the yyyy-MM-dd day it was
     * requested for; getCachedSequence honours it only on that day.
     */
    public JSONObject cachedSequence;

    public String cachedSequenceDate;

    /**
     * Written by setUserContext, which also reloads the user name, email and photo holders.
     */
    public String userContext;

    /**
     * 0 means not yet known; getCheckInState then fills it from the stored check-in flag.
     */
    public int checkInState;

    public boolean switchTab;

    public Record record;

    /**
     * Insertion-ordered, so iteration follows the order appointments were put in.
     */
    public LinkedHashMap<AppointmentList, ArrayList<Double>> latLngMap;

    public GoogleMap googleMap;

    public MutableLiveData<Date> dateEvent;

    public MutableLiveData<Date> getDateEvent() {
        if (dateEvent == null) {
            dateEvent = new MutableLiveData<>();
        }
        return dateEvent;
    }

    public MutableLiveData<File> fileEvent;

    public MutableLiveData<File> getFileEvent() {
        if (fileEvent == null) {
            fileEvent = new MutableLiveData<>();
        }
        return fileEvent;
    }

    public MutableLiveData<String> userNameEvent;

    public MutableLiveData<String> getUserNameEvent() {
        if (userNameEvent == null) {
            userNameEvent = new MutableLiveData<>();
        }
        return userNameEvent;
    }

    public MutableLiveData<String> userEmailEvent;

    public MutableLiveData<String> getUserEmailEvent() {
        if (userEmailEvent == null) {
            userEmailEvent = new MutableLiveData<>();
        }
        return userEmailEvent;
    }

    public MutableLiveData<String> logoutResult;

    public String logoutDetail;

    public MutableLiveData<String> getLogoutResult() {
        if (logoutResult == null) {
            logoutResult = new MutableLiveData<>();
        }
        return logoutResult;
    }

    public MutableLiveData<ArrayList<Double>> routeDistances;

    public MutableLiveData<ArrayList<Double>> getRouteDistances() {
        if (routeDistances == null) {
            routeDistances = new MutableLiveData<ArrayList<Double>>();
        }
        return routeDistances;
    }

    public MutableLiveData<ArrayList<Marker>> markerList;

    /**
     * Returns the markerList holder.
     */
    public MutableLiveData<ArrayList<Marker>> getListEvent() {
        if (markerList == null) {
            markerList = new MutableLiveData<ArrayList<Marker>>();
        }
        return markerList;
    }

    public MutableLiveData<Boolean> mapReady;

    public MutableLiveData<Boolean> getMapReady() {
        if (mapReady == null) {
            mapReady = new MutableLiveData<>();
        }
        return mapReady;
    }

    public MutableLiveData<ArrayList<Double>> distancesEvent;

    public MutableLiveData<ArrayList<Double>> getDistancesEvent() {
        if (distancesEvent == null) {
            distancesEvent = new MutableLiveData<ArrayList<Double>>();
        }
        return distancesEvent;
    }

    public MutableLiveData<Boolean> sequenceLoaded;

    public MutableLiveData<Boolean> permissionEvent;

    public int page;

    public int perPage;

    public String getUserContext() {
        return userContext;
    }

    /**
     * Posting to the main looper lets this be called from any thread: loadUserDetails uses
     * setValue, which MutableLiveData allows only on the main thread. The holders therefore update
     * after this method returns, not during it.
     */
    public void setUserContext(String user) {
        userContext = user;
        new Handler(Looper.getMainLooper()).post(this::loadUserDetails);
    }

    /**
     * Each value is stored encrypted and decrypted with AesUtils before publishing; the photo
     * lookup uses the stored USER_ZUID.
     */
    public void loadUserDetails() {
        getUserNameEvent().setValue(AesUtils.decryptFromJson(Pref.getString3("USER_NAME", "")));
        getUserEmailEvent().setValue(AesUtils.decryptFromJson(Pref.getString3("USER_EMAIL", "")));
        loadProfileImage(AesUtils.decryptFromJson(Pref.getString3("USER_ZUID", "")));
    }

    /**
     * A photo file already on disk is published at once and no request is made; for userId 42 the
     * file checked is 42_Profile_Photo.txt in FileUtils.filesDir. Otherwise the request uses the
     * stored USER_ZUID rather than userId, and only when it decrypts to a non-empty value.
     */
    public final void loadProfileImage(String userId) {
        try {
            File file = new File(FileUtils.filesDir, userId + "_Profile_Photo.txt");

            if (file.exists()) {
                getFileEvent().setValue(file);
                return;
            }

            String zuid = AesUtils.decryptFromJson(Pref.getString3("USER_ZUID", ""));
            if (zuid != null && !zuid.isEmpty()) {
                // Posted to the main looper rather than run inline, so the request starts after
                // the current main-thread work.
                new Handler(Looper.getMainLooper()).post(() -> requestProfilePhoto(zuid));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void requestProfilePhoto(String zuid) {
        loadProfilePhoto(zuid);
    }

    /**
     * Sends a one-user ProfilePhotoUseCase request built from zuid; Long.valueOf throws
     * NumberFormatException for a non-numeric zuid, which the catch only logs. On success the file
     * holder gets the same zuid-based path loadProfileImage checks, without checking that the file
     * exists, and errors publish nothing.
     */
    public void loadProfilePhoto(final String zuid) {
        try {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                    .setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            ArrayList<User> users = new ArrayList<>();
            User user = new User();
            user.setZuid(Long.valueOf(zuid));
            users.add(user);
            useCaseHandler.execute(new ProfilePhotoUseCase(), flagRequest,
                    new ProfilePhotoUseCase.ProfilePhotoRequest(users),
                    new UseCase.UseCaseCallback<ProfilePhotoUseCase.ProfilePhotoResponse>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                }

                @Override
                public void onSuccess(ProfilePhotoUseCase.ProfilePhotoResponse response) {
                    if (response.getUserId() != null) {
                        File file = new File(FileUtils.filesDir, zuid + "_Profile_Photo.txt");
                        getFileEvent().setValue(file);
                    }
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The callback below is passed to k_2.a.a(FSM.instance).x0; its two overrides report the
     * result through logoutResult.
     */
    private void logout() {
        try {
            k_2.b_2 logoutCallback = new k_2.b_2() {
                // Posts LOGOUT_FAILED first, then calls sendUserRequest only when the stored user
                // id decrypts to non-empty text and the stored name decrypts to non-null; the id
                // must be numeric for Long.valueOf.
                @Override
                public void a() {
                    ZennonixLogger.INSTANCE.debug("Logout", "Logout failed", null);
                    ZennonixTracker.logThrowable(new Exception("Logout failed"));
                    String encId = Pref.getString3("USER_ID", "");
                    String decId = AesUtils.decryptFromJson(encId);
                    String encName = Pref.getString3("USER_NAME", "");
                    String decName = AesUtils.decryptFromJson(encName);
                    getLogoutResult().setValue(LOGOUT_FAILED);
                    if (decId != null && !decId.isEmpty()) {
                        if (decName != null) {
                            User user = new User();
                            user.setId(Long.valueOf(decId));
                            sendUserRequest(user);
                        }
                    }
                }

                // The login flag is cleared and the app reset before LOGOUT_SUCCESS is posted, so
                // observers see the result only after that work. If a step throws, the exception
                // is logged and no result is posted.
                @Override
                public void onLogoutSuccess() {
                    try {
                        Pref.putBoolean("isUserLoggedin", false);
                        ZennonixTracker.removeUser();
                        d_2.t(FSM.instance);
                        d_2.b();
                        LogoutViewModel.resetApp();
                        getLogoutResult().setValue(LOGOUT_SUCCESS);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }

                }
            };
            ZennonixLogger.INSTANCE.info("Logout", "(ScheduleViewModel) Log out Starting");
            k_2.a.a(FSM.instance).x0(logoutCallback);
        } catch (Exception e) {
            getLogoutResult().setValue(LOGOUT_FAILED);
            ZennonixTracker.logThrowable(e);
        }

    }

    public String getLogoutDetail() {
        return this.logoutDetail;
    }

    public void setLogoutDetail(String detail) {
        this.logoutDetail = detail;
    }

    /**
     * The query runs on a new thread; this catch covers only creating and starting it, since
     * exceptions thrown inside the thread never reach here. The catch uses setValue, so the method
     * belongs on the main thread.
     */
    public void fetchDispatchedAppointments() {
        try {
            new Thread(() -> queryDispatchedAppointments())
                    .start();
        }
        catch (Exception exe) {
            ZennonixTracker.logThrowable(exe);
            getDispatchedAppointments().setValue(new AppointmentResponse());
        }
    }


    /**
     * Runs on the worker thread started above, which is why the missing-view branch uses postValue
     * rather than setValue. The result otherwise reaches dispatchedAppointments through
     * DispatchedAppointmentsCallback.
     */
    public final void queryDispatchedAppointments() {
        // Looked up by module Service_Appointments and the view's API name; when it is missing no
        // request is sent at all.
        CustomView customView = LocalDataSourceImpl.INSTANCE.getCustomViewByApiName("Service_Appointments", "My_Dispatched_Service_Appointments");
        if (customView != null) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                    .setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
            LoadAppointments useCase = new LoadAppointments();
            LoadAppointments.LoadAppointmentsRequest request = new LoadAppointments.LoadAppointmentsRequest(customView.getId());
            // Inactive users get an OFFLINE_ONLY request with FILTER_UPCOMING and the current time
            // with offset; active users an ONLINE_ONLY request with no filter.
            if(ApplicationUtil.isUserInactive()) {
                request.setFilter("FILTER_UPCOMING");
                request.setCurrentDate(DateUtils.formatDateTimeWithOffset(new Date()));
            }
            useCaseHandler.execute(useCase, flagRequest,
                    request, new DispatchedAppointmentsCallback(this));
        } else {
            getDispatchedAppointments().postValue(new AppointmentResponse());
        }
    }

    /**
     * The text Error Occurred, in any case, is taken as no id and nothing is fetched; a null id
     * throws NullPointerException. Observers get checkInLog when a record comes back, or
     * checkInLoaded set to true when none does or the fetch fails, never both.
     */
    public void loadCheckInLog(String id) {
        if (!id.equalsIgnoreCase("Error Occurred")) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest payloadRequest = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0)
                    .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
            useCaseHandler.execute(new FetchRecordUseCase(), payloadRequest,
                    new FetchRecordUseCase.RequestValues(id, AttendanceList.Companion.getLogName()),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getCheckInLoaded().setValue(true);
                        }

                        @Override
                        public void onSuccess(final FetchRecordUseCase.ResponseValues response) {
                            if (response.getRecord() != null) {
                                getCheckInLog().setValue(response.getRecord());
                                ZennonixLogger.INSTANCE.info("CheckIn Record", "getCheckInLogRecord : " + response.getData().toString());
                                return;
                            }
                            getCheckInLoaded().setValue(true);
                        }
                    });
        }
    }

    /**
     * Same thread pattern as fetchDispatchedAppointments, ending in
     * InProgressAppointmentsCallback.
     */
    public void fetchInProgressAppointments() {
        try {
            new Thread(() -> queryInProgressAppointments())
                    .start();
        } catch (Exception exe) {
            ZennonixTracker.logThrowable(exe);
            getInProgressAppointments().setValue(new AppointmentResponse());
        }
    }

    public final void queryInProgressAppointments() {
        CustomView customView = LocalDataSourceImpl.INSTANCE.getCustomViewByApiName("Service_Appointments", "My_In_Progress_Service_Appointments");
        if (customView != null) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                    .setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
            LoadAppointments useCase = new LoadAppointments();
            LoadAppointments.LoadAppointmentsRequest request = new LoadAppointments.LoadAppointmentsRequest(customView.getId());
            // Unlike the dispatched and overdue queries, the inactive filter FILTER_ONGOING is
            // sent without a current date.
            if(ApplicationUtil.isUserInactive()) {
                request.setFilter("FILTER_ONGOING");
            }
            useCaseHandler.execute(useCase, flagRequest,
                    request, new InProgressAppointmentsCallback(this));
        } else {
            getInProgressAppointments().postValue(new AppointmentResponse());
        }
    }

    /**
     * Same thread pattern as fetchDispatchedAppointments, ending in OverdueAppointmentsCallback.
     */
    public void fetchOverdueAppointments() {
        try {
            new Thread(this::queryOverdueAppointments).start();
        } catch (Exception exe) {
            ZennonixTracker.logThrowable(exe);
            getOverdueAppointments().setValue(new AppointmentResponse());
        }
    }

    /**
     * Skips the request only when the global check-in status is exactly FALSE; null still fetches.
     * The answer is kept under CHECK_IN_STATUS_SERVER, separate from the key loadCheckInStatus
     * uses, and the local check-in is never rolled back here.
     */
    public void loadCheckInStatusServer() {
        if (Boolean.FALSE.equals(FSM.getGlobalViewModel().getCheckInStatusEvent().getValue())) {
            getServerCheckInLoaded().setValue(true);
            return;
        }
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE)
                .setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseHandler.execute(new LoadCheckinStatusUseCase(), flagRequest,
                new LoadCheckinStatusUseCase.LoadCheckinStatusRequest(), new UseCase.UseCaseCallback<LoadCheckinStatusUseCase.LoadCheckinStatusResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // A failed request removes the stored server status and still signals
                        // serverCheckInLoaded.
                        Pref.removeKey("CHECK_IN_STATUS_SERVER");
                        getServerCheckInLoaded().setValue(true);
                        ZennonixTracker.logThrowableWithMessage(new Exception(errorResponse.message), "loadCheckInStatus-" + errorResponse.message);
                    }

                    @Override
                    public void onSuccess(LoadCheckinStatusUseCase.LoadCheckinStatusResponse loadCheckinStatusResponse) {
                        JsonObject response;
                        try {
                            response = loadCheckinStatusResponse.getStatus();
                            if (response != null) {
                                // Only data[0] is kept; an empty array or a non-object element
                                // throws into the catch, which leaves the previously stored value,
                                // and serverCheckInLoaded is still set below.
                                JsonElement result = (JsonObject) response.getAsJsonArray("data").get(0);
                                Pref.putString("CHECK_IN_STATUS_SERVER", result.toString());
                                ZennonixLogger.INSTANCE.info("CheckIn status local", "CheckIn  status : " + result);
                            } else {
                                // A response with no status also removes the key.
                                Pref.removeKey("CHECK_IN_STATUS_SERVER");
                            }
                        } catch (Exception exception) {
                            ZennonixTracker.logThrowableWithMessage(exception, "loadCheckInStatus");
                        }
                        getServerCheckInLoaded().setValue(true);
                    }
                });
    }

    /**
     * A stored status signals checkInStatusLoaded; no open check-in rolls back the local check-in
     * and signals serverCheckInLoaded. Every failure path instead rolls back the local check-in and
     * signals checkInLoaded. Exactly one of the three fires per response.
     */
    public void loadCheckInStatus() {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);

        // Same request as loadCheckInStatusServer, online-only with offline sync off; what differs
        // is the preference key, the signals raised and the rollbacks.
        FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE)
                .setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseHandler.execute(new LoadCheckinStatusUseCase(), flagRequest,
                new LoadCheckinStatusUseCase.LoadCheckinStatusRequest(), new UseCase.UseCaseCallback<LoadCheckinStatusUseCase.LoadCheckinStatusResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // onError also deletes the stored CHECK_IN_STATUS, while the exception
                        // path in onSuccess leaves it.
                        Pref.removeKey("CHECK_IN_STATUS");
                        TripSessionController.rollbackCheckIn();
                        getCheckInLoaded().setValue(true);
                        ZennonixTracker.logThrowableWithMessage(new Exception(errorResponse.message), "loadFormatVariable-" + errorResponse.message);
                    }

                    @Override
                    public void onSuccess(LoadCheckinStatusUseCase.LoadCheckinStatusResponse loadCheckinStatusResponse) {
                        JsonObject response;
                        try {
                            response = loadCheckinStatusResponse.getStatus();
                            if (response != null) {
                                // An empty data array or a non-object first element throws here
                                // and is handled as a failure by the catch.
                                JsonElement result = (JsonObject) response.getAsJsonArray("data").get(0);
                                Pref.putString("CHECK_IN_STATUS", result.toString());
                                ZennonixLogger.INSTANCE.info("CheckIn status", "CheckIn  status : " + result);
                                getCheckInStatusLoaded().setValue(true);
                            } else {
                                // No open check-in (204): the screen is restored as checked out.
                                Pref.removeKey("CHECK_IN_STATUS");
                                TripSessionController.rollbackCheckIn();
                                getServerCheckInLoaded().setValue(true);
                            }
                        } catch (Exception exception) {
                            ZennonixTracker.logThrowableWithMessage(exception, "loadCheckInStatus");
                            TripSessionController.rollbackCheckIn();
                            getCheckInLoaded().setValue(true);
                        }

                    }
                });
    }

    /**
     * Mirrors queryDispatchedAppointments with the My_Overdue_Service_Appointments view and, for
     * inactive users, FILTER_OVERDUE plus the current time with offset.
     */
    public final void queryOverdueAppointments() {
        CustomView customView = LocalDataSourceImpl.INSTANCE.getCustomViewByApiName("Service_Appointments", "My_Overdue_Service_Appointments");
        if (customView != null) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                    .setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
            LoadAppointments useCase = new LoadAppointments();
            LoadAppointments.LoadAppointmentsRequest request = new LoadAppointments.LoadAppointmentsRequest(customView.getId());
            if(ApplicationUtil.isUserInactive()) {
                request.setFilter("FILTER_OVERDUE");
                request.setCurrentDate(DateUtils.formatDateTimeWithOffset(new Date()));
            }
            useCaseHandler.execute(useCase, flagRequest,
                    request, new OverdueAppointmentsCallback(this));
        } else {
            getOverdueAppointments().postValue(new AppointmentResponse());
        }
    }

    /**
     * Both guards answer with a ZennonixTracker built with 204 before any network call: when
     * ENABLE_ROUTE_PLANNER is off, or when no service resource id is stored. Otherwise today's
     * date as yyyy-MM-dd goes with the token request into RouteSequenceTokenCallback, whose
     * response step caches the result here under that date and then calls callback.
     */
    public void loadRouteSequence(ResultCallback<JSONObject> callback) {
        if (!AppSettings.getBooleanSetting("ENABLE_ROUTE_PLANNER")) {
            callback.onError(new ZennonixTracker(204));
            return;
        }
        // The id is read as stored, with no AesUtils decryption, unlike the user values in
        // loadUserDetails.
        String decSrId = Pref.getString3("SERVICE_RESOURCE_ID", "");
        if (decSrId == null || decSrId.isEmpty()) {
            callback.onError(new ZennonixTracker(204));
            return;
        }
        // The date is fixed here, before the token fetch, so a response arriving after the day
        // changes is cached under the earlier date and getCachedSequence will not return it.
        String date = DateUtils.formatDate("yyyy-MM-dd", DateUtils.getCurrentDate());
        ApplicationUtil.fetchAccessToken(new RouteSequenceTokenCallback(this, decSrId, date, callback));
    }

    /**
     * Gives the filled drawable when selected is true and the outline one otherwise, with Invoices
     * and Retainer_Invoices sharing one pair; unknown names give 0. It covers the same 22 names as
     * getModuleCode. A null name throws NullPointerException from the string switch, and a null
     * selected throws it on unboxing for any listed name.
     */
    public final int getModuleIcon(String moduleApiName, Boolean selected) {
        switch (moduleApiName) {
            case "Dashboard":
                return selected ? R.drawable.dashboard_filled : R.drawable.dashboard_outline;
            case "Crews":
                return selected ? R.drawable.crews_filled_icon : R.drawable.ic_crews_icon;
            case "Work_Orders":
                return  selected ? R.drawable.workorder_filled : R.drawable.ic_work_order_icon;
            case "Invoices":
            case "Retainer_Invoices":
                return  selected ? R.drawable.invoice_filled_icon : R.drawable.ic_invoices_icon;
            case "Time_Off":
                return selected ? R.drawable.timeoff_filled : R.drawable.ic_no_entry;
            case "Service_Appointments":
                return selected ? R.drawable.appointment_filled : R.drawable.ic_appointment_icon;
            case "users":
                return selected ? R.drawable.users_filled_icon : R.drawable.ic_users_icon;
            case "Products":
                return selected ? R.drawable.serv_part_filled_icon : R.drawable.serv_part_icon;
            case "Accounts":
                return selected ? R.drawable.company_icon_filled : R.drawable.company_icon;
            case "Contacts":
                return selected ? R.drawable.contact_icon_filled : R.drawable.contact_icon;
            case "Attendance":
                return selected ? R.drawable.attendance_filled_icon : R.drawable.ic_attendance_icon;
            case "Requests":
                return selected ? R.drawable.request_filled_menu_icon : R.drawable.request_menu_icon;
            case "Estimates":
                return selected ? R.drawable.estimate_filled_menu_icon : R.drawable.estimate_menu_icon;
            case "Trips":
                return selected ? R.drawable.trip_filled_icon : R.drawable.trip_menu_icon;
            case "Tasks":
                return selected ? R.drawable.task_filled_menu_icon : R.drawable.task_menu_icon;
            case "Assets":
                return selected ? R.drawable.asset_filled_icon : R.drawable.asset_icon;
            case "Service_Reports":
                return selected ? R.drawable.report_filled_icon : R.drawable.ic_report_icon;
            case "Payments_Received":
                return selected ? R.drawable.payments_filled_icon : R.drawable.ic_payments_icon;
            case "WhatsApp":{
                return selected ? R.drawable.whatsapp_filled_icon : R.drawable.whatsapp_icon;
            }
            case "Reminders":
                return selected ? R.drawable.reminder_filled_menu_icon : R.drawable.reminder_menu_icon;
            case "Equipments":
                return selected ? R.drawable.equipments_filled_icon : R.drawable.ic_equipments_icon;
        }
        return 0;
    }

    /**
     * Maps a module API name to the code passed as the first MenuItem2 argument for its menu entry.
     * Unknown names give 0, and a null name throws NullPointerException. Every name listed maps to
     * a different code.
     */
    public static int getModuleCode(String moduleApi) {
        switch (moduleApi) {
            case "users":
                return 74;
            case "Work_Orders":
                return 43;
            case "Time_Off":
                return 71;
            case "Reminders":
                return 79;
            case "Assets":
                return 61;
            case "Crews":
                return 72;
            case "Estimates":
                return 42;
            case "Requests":
                return 41;
            case "Trips":
                return 75;
            case "Tasks":
                return 78;
            case "Payments_Received":
                return 112;
            case "Products":
                return 51;
            case "Contacts":
                return 31;
            case "Accounts":
                return 32;
            case "Attendance":
                return 76;
            case "WhatsApp":{
                return 33;
            }
            case "Retainer_Invoices":
                return 113;
            case "Invoices":
                return 111;
            case "Dashboard":
                return 12;
            case "Service_Reports":
                return 44;
            case "Equipments":
                return 73;
            case "Service_Appointments":
                return 45;
        }
        return 0;
    }

    /**
     * Appends entries to headers and headerMap from the WEB_TABS JSON array in tab order and
     * returns true; returns false when that preference is empty or anything throws. Entries added
     * before an exception stay in both collections, so a false result can come with a partly
     * filled menu.
     */
    public Boolean buildWebTabSections(@NotNull List<MenuItem2> headers, @NotNull LinkedHashMap<MenuItem2, List<MenuItem2>> headerMap) {
        final String webTabsJson = Pref.getString3("WEB_TABS", "");
        // Returns false before touching headers or headerMap when WEB_TABS is unset or empty.
        if (webTabsJson == null || webTabsJson.isEmpty()) return false;
        try {
            LinkedHashMap<String, MenuItem2> parentHeaders = new LinkedHashMap<>();
            JSONArray tabsArray = null;

            // Metadata comes from the Modules_Meta_New sync data, parsed with Gson and keyed by
            // API name, so a later duplicate name replaces an earlier one. A null response throws
            // here and the method returns false.
            String response = PermissionUtils.getSyncData("Modules_Meta_New");
            Map<String, ModuleMeta> metaMap = new HashMap<>();

            if (!response.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<ModuleMeta>>() {}.getType();
                List<ModuleMeta> modulesList = gson.fromJson(response, listType);

                for (ModuleMeta meta : modulesList) {
                    metaMap.put(meta.getApiName(), meta);
                }
            }

            // Parsed after the metadata, so malformed WEB_TABS text also ends in false.
            tabsArray = new JSONArray(webTabsJson);

            for (int i = 0; i < tabsArray.length(); i++) {
                JSONObject tab = tabsArray.getJSONObject(i);
                // optString gives an empty string for a missing api_name or plural_label, so a tab
                // without api_name is kept only if moduleNamesList contains the empty string.
                String apiName = tab.optString("api_name");
                String pluralLabel = tab.optString("plural_label");
                boolean isDashboard = "Dashboard".equals(apiName);

                // Tabs for modules outside AppConstants.moduleNamesList are never shown.
                if (!AppConstants.moduleNamesList.contains(apiName)) continue;

                ModuleMeta meta = metaMap.get(apiName);
                // Every module except Dashboard needs metadata to be shown. Dashboard's visibility
                // comes from the tab's own viewable flag, false when absent; other modules use
                // ModuleMeta.getViewable, where null counts as hidden.
                if (!isDashboard && meta == null) continue;

                Boolean isViewable;
                if (isDashboard) {
                    isViewable = tab.optBoolean("viewable", false);
                } else {
                    isViewable = meta.getViewable();
                }
                if (isViewable == null || !isViewable) { continue; }

                // The empty default marks a tab without a parent.
                String parentTab = DataFormatter.getStringField(tab, "parent_tab", "");

                // Tabs sharing a parent_tab go under one level-0 header created on its first
                // appearance and numbered by how many parents exist so far, 1 for the first and 2
                // for the next. For example tabs A under Sales, B with no parent and C under Sales
                // give headers [Sales, B], with Sales mapped to [A, C] and B to an empty list.
                if (!parentTab.isEmpty()) {
                    if (!parentHeaders.containsKey(parentTab)) {
                        // Its label is the parent_tab text itself and both icons are 0, so the
                        // group header has no icon.
                        MenuItem2 parentHeader = new MenuItem2(parentHeaders.size() + 1, 0, DataFormatter.toSpanned(parentTab), 0, 0);
                        parentHeaders.put(parentTab, parentHeader);
                        headers.add(parentHeader);
                    }

                    MenuItem2 parentHeader = parentHeaders.get(parentTab);
                    List<MenuItem2> children = headerMap.get(parentHeader);

                    // A missing or empty child list is replaced with a new one, and the list is
                    // put back under its parent after the child is added.
                    if (children == null || children.isEmpty()) children = new ArrayList<>();
                    // Children are level-1 entries carrying getModuleCode, the plural_label text
                    // and the selected and unselected icons from getModuleIcon.
                    children.add(new MenuItem2(getModuleCode(apiName), 1, DataFormatter.toSpanned(pluralLabel), getModuleIcon(apiName, true), getModuleIcon(apiName, false)));

                    headerMap.put(parentHeader, children);
                } else {
                    // A tab without a parent becomes a level-1 top entry whose child list is
                    // empty.
                    MenuItem2 header = new MenuItem2(getModuleCode(apiName), 1, DataFormatter.toSpanned(pluralLabel), getModuleIcon(apiName, true), getModuleIcon(apiName, false));
                    headerMap.put(header, new ArrayList<>());
                    headers.add(header);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return false;
        }
        return true;
    }

    /**
     * Fallback menu built from module view permissions in a fixed order: a group numbered 1 for
     * Contacts and Accounts, a group numbered 2 for Requests, Estimates and Work_Orders,
     * single-module groups numbered 3 to 5 for Products, Assets and Time_Off, then Tasks and
     * Reminders as level-1 entries with no children. A group header is added only when at least
     * one of its modules is viewable. An exception is logged and ends the build, keeping sections
     * already added.
     */
    public void buildModuleSections(@NotNull List<MenuItem2> headers, @NotNull LinkedHashMap<MenuItem2, List<MenuItem2>> headerMap) {
        try {
            ArrayList<MenuItem2> children = new ArrayList<>();

                if (PermissionUtils.isModuleViewable("Contacts"))
                    children.add(new MenuItem2(getModuleCode("Contacts"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Contacts", false)), getModuleIcon("Contacts", true), getModuleIcon("Contacts", false)));
                if (PermissionUtils.isModuleViewable("Accounts"))
                    children.add(new MenuItem2(getModuleCode("Accounts"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Accounts", false)), getModuleIcon("Accounts", true), getModuleIcon("Accounts", false)));
                if(!children.isEmpty()) {
                    // Group header numbered 1, level 0, labelled with common_text_customers and
                    // without icons.
                    MenuItem2 header = new MenuItem2(1, 0, DataFormatter.toSpanned(StringUtils.getStringValue(FSM.instance, R.string.common_text_customers)), 0, 0);
                    headerMap.put(header, children);
                    headers.add(header);
                }

                ArrayList<MenuItem2> childs = new ArrayList<>();
                if (PermissionUtils.isModuleViewable("Requests"))
                    childs.add(new MenuItem2(getModuleCode("Requests"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Requests", false)), getModuleIcon("Requests", true), getModuleIcon("Requests", false)));
                if (PermissionUtils.isModuleViewable("Estimates"))
                    childs.add(new MenuItem2(getModuleCode("Estimates"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Estimates", false)), getModuleIcon("Estimates", true), getModuleIcon("Estimates", false)));
                if (PermissionUtils.isModuleViewable("Work_Orders"))
                    childs.add(new MenuItem2(getModuleCode("Work_Orders"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Work_Orders", false)), getModuleIcon("Work_Orders", true), getModuleIcon("Work_Orders", false)));

                if (!childs.isEmpty()) {
                    // The label is the common_text_management format string filled with
                    // ModulesSingleton.getModuleName("Work_Orders", true).
                    MenuItem2 header = new MenuItem2(2, 0, DataFormatter.toSpanned(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_text_management), ModulesSingleton.getModuleName("Work_Orders", true))), 0, 0);
                    headerMap.put(header, childs);
                    headers.add(header);
                }

                // Each of the next three groups assigns a new list to children first, so the
                // customers list already placed in headerMap is left untouched.
                if (PermissionUtils.isModuleViewable("Products")){
                    children = new ArrayList<>();
                    children.add(new MenuItem2(getModuleCode("Products"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Products", false)), getModuleIcon("Products", true), getModuleIcon("Products", false)));
                    MenuItem2 header = new MenuItem2(3, 0, DataFormatter.toSpanned(StringUtils.getStringValue(FSM.instance, R.string.common_text_service_and_parts)), 0, 0);
                    headerMap.put(header, children);
                    headers.add(header);
                }

                if (PermissionUtils.isModuleViewable("Assets")){
                    children = new ArrayList<>();
                    children.add(new MenuItem2(getModuleCode("Assets"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Assets", false)), getModuleIcon("Assets", true), getModuleIcon("Assets", false)));
                    // The Assets group uses the Assets module name as its label, where the other
                    // groups use string resources.
                    MenuItem2 header = new MenuItem2(4, 0, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Assets", false)), 0, 0);
                    headerMap.put(header, children);
                    headers.add(header);
                }

                if (PermissionUtils.isModuleViewable("Time_Off")) {
                    children = new ArrayList<>();
                    children.add(new MenuItem2(getModuleCode("Time_Off"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Time_Off", false)), getModuleIcon("Time_Off", true), getModuleIcon("Time_Off", false)));
                    MenuItem2 header = new MenuItem2(5, 0, DataFormatter.toSpanned(StringUtils.getStringValue(FSM.instance, R.string.common_text_workforce)), 0, 0);
                    headerMap.put(header, children);
                    headers.add(header);
                }

                if (PermissionUtils.isModuleViewable("Tasks")) {
                    MenuItem2 tasksHeader = new MenuItem2(getModuleCode("Tasks"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Tasks", false)), getModuleIcon("Tasks", true), getModuleIcon("Tasks", false));
                    // Put straight into headers as a level-1 item, like a web tab without a
                    // parent.
                    headerMap.put(tasksHeader, new ArrayList<>());
                    headers.add(tasksHeader);
                }

                if (PermissionUtils.isModuleViewable("Reminders")) {
                    MenuItem2 remindersHeader = new MenuItem2(getModuleCode("Reminders"), 1, DataFormatter.toSpanned(ModulesSingleton.getModuleName("Reminders", false)), getModuleIcon("Reminders", true), getModuleIcon("Reminders", false));
                    headerMap.put(remindersHeader, new ArrayList<>());
                    headers.add(remindersHeader);
                }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs RegisterDeviceUseCase online-only with the user's id, as text, as its token argument; a
     * null user sends nothing, and both outcomes are ignored.
     */
    private void sendUserRequest(final User user) {
        if (user != null) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest payloadRequest = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            String deviceToken;
            deviceToken = String.valueOf(user.getId());
            useCaseHandler.execute(new RegisterDeviceUseCase(), payloadRequest,
                    new RegisterDeviceUseCase.RegisterDeviceRequestValues(deviceToken), new UseCase.UseCaseCallback<RegisterDeviceUseCase.RegisterDeviceResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {

                        }

                        @Override
                        public void onSuccess(RegisterDeviceUseCase.RegisterDeviceResponseValues response) {

                        }
                    });
        }
    }

    public void refreshAccount() {
        // Delegates entirely to the global view model's clearCache.
        FSM.getGlobalViewModel().clearCache();
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public GoogleMap getGoogleMap() {
        return this.googleMap;
    }

    public void setSwitchTab(boolean toUpdate) {
        this.switchTab = toUpdate;
    }

    public boolean getSwitchTab() {
        return this.switchTab;
    }

    public Timer getTimer() {
        return this.timer;
    }

    public void setTimer(Timer currentTimer) {
        this.timer = currentTimer;
    }

    public LinkedHashMap<AppointmentList, ArrayList<Double>> getLatLngMap() {
        return this.latLngMap;
    }

    public void setLatLngMap(LinkedHashMap<AppointmentList, ArrayList<Double>> latLngMap) {
        this.latLngMap = latLngMap;
    }

    public Record getRecord() {
        return this.record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTripMessage() {
        return this.tripMessage;
    }

    public void setTripMessage(String tripMessage) {
        this.tripMessage = tripMessage;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPerPage() {
        return this.perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    /**
     * The field changes at once, while postValue delivers the state to the global holder on the
     * main thread later, so this may be called from any thread.
     */
    public void setCheckInState(int state) {
        this.checkInState = state;
        FSM.getGlobalViewModel().getCheckInStateEvent().postValue(state);
    }

    /**
     * 0 counts as unknown: the first read derives 21 when IS_USER_CHECKED_IN is true and 11
     * otherwise, then caches it. Setting 0 through setCheckInState makes the next read derive it
     * again.
     */
    public int getCheckInState() {
        if (checkInState == 0) {
            if (Pref.getBoolean2("IS_USER_CHECKED_IN", false)) {
                checkInState = 21;
            } else {
                checkInState = 11;
            }
        }
        return checkInState;
    }

    /**
     * Uses setValue, so callers must be on the main thread.
     */
    public final void requestPermission(int requestCode) {
        getPermissionRequest().setValue(requestCode);
    }

    /**
     * Only request codes 199, 121 and 131 are checked; any other code returns true without looking
     * at the permission. For those three, a fine-location result other than 0,
     * PackageManager.PERMISSION_GRANTED, asks the screen through permissionRequest and returns
     * false. context must be an Activity because it is cast for the rationale check, and both
     * rationale outcomes make the same request.
     */
    public boolean checkLocationPermission(final Context context, int requestCode) {
        if (requestCode != 199 && requestCode != 121 && requestCode != 131) {
            return true;
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.ACCESS_FINE_LOCATION")) {
                requestPermission(requestCode);
            } else {
                requestPermission(requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Asks the settings client whether the device settings satisfy a location request every 10
     * seconds with a 5-second minimum, with the dialog always shown. Satisfied settings call
     * onSuccess(null), a ResolvableApiException is handed to onSuccess so the caller can start its
     * resolution, and any other failure calls nothing; build exceptions are only logged.
     */
    public void checkLocationSettings(final ResultCallback<Exception> callback) {
        try {
            LocationRequest request = new LocationRequest.Builder(102, 10000L).setWaitForAccurateLocation(true).setIntervalMillis(10000L).setMinUpdateIntervalMillis(5000L).build();
            LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(request);
            settingsBuilder.setAlwaysShow(true);
            Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(FSM.instance).checkLocationSettings(settingsBuilder.build());
            task.addOnSuccessListener(settingsResponse -> callback.onSuccess(null));
            task.addOnFailureListener(failure -> {
                if (failure instanceof ResolvableApiException) {
                    callback.onSuccess(failure);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A new session starts only when none is in flight, the start phase is not LOADING and the
     * checkout upload service is not running; otherwise the attempt is logged with its reason and
     * dropped.
     */
    public void startCheckIn(Boolean forceCheckIn) {
        try {
            // The force flag is only logged here and passed on to startCheckInSession unchanged.
            FlowLogger.logCheckInInfoDetail("ui_permission_granted", "force=" + forceCheckIn);
            if (!TripSessionController.isStartInFlight() && StartPhaseStore.getCheckInStartPhase() != FetchState.LOADING) {
                if (CheckoutUploadService.Companion.isRunning()) {
                    FlowLogger.logCheckInInfoDetail("ui_start_ignored", "reason=checkout_running");
                    return;
                }
                TripSessionController.startCheckInSession(forceCheckIn);
                return;
            }
            FlowLogger.logCheckInInfoDetail("ui_start_ignored", "reason=in_flight");
        } catch (Exception e) {
            // On any exception the check-in is rolled back, the start phase becomes ERROR with the
            // exception's message, and checkInStatusLoaded gets false through setValue, which
            // needs the main thread.
            FlowLogger.logCheckInFailureCause("ui_start_exception", null, e);
            TripSessionController.rollbackCheckIn();
            StartPhaseStore.updateCheckInStartPhase(FetchState.ERROR, e.getMessage(), null);
            ZennonixTracker.logThrowable(e);
            getCheckInStatusLoaded().setValue(false);
        }
    }

    /**
     * Checkout runs in CheckoutUploadService as a foreground service; startCheckIn refuses to
     * begin while it is running.
     */
    public void startCheckout() {
        FlowLogger.logCheckInInfo("checkout_begin");
        androidx.core.content.ContextCompat.startForegroundService(FSM.instance, new Intent(FSM.instance, CheckoutUploadService.class));
    }

    /**
     * Called by RouteSequenceResponseCallback with the fetched response and the date its request
     * was made for.
     */
    public void cacheWorkSequence(JSONObject jsonObject, String date) {
        this.cachedSequence = jsonObject;
        this.cachedSequenceDate = date;
    }

    public void clearCachedSequence() {
        this.cachedSequence = null;
        this.cachedSequenceDate = null;
    }

    /**
     * Returns the cached response only while today's yyyy-MM-dd equals the stored date; once the
     * day changes, or after clearCachedSequence, it returns null without clearing the field.
     */
    @Nullable
    public JSONObject getCachedSequence() {
        try {
            String currentDate = DateUtils.formatDate("yyyy-MM-dd", DateUtils.getCurrentDate());
            if (this.cachedSequence != null && currentDate.equals(this.cachedSequenceDate)) {
                return this.cachedSequence;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Returns the whole stored object, date key included, when its date is today; returns null
     * when nothing is stored, the text is not JSON or the date differs, and leaves a stale entry
     * in place.
     */
    @Nullable
    public JSONObject loadWorkSequence() {
        try {
            String json = Pref.getString3("WORK_SEQUENCE_PREF", "");
            if (json == null || json.isEmpty()) return null;
            JSONObject prefs = new JSONObject(json);
            String todayDate = DateUtils.formatDate("yyyy-MM-dd", DateUtils.getCurrentDate());

            // optString gives an empty string when date is absent, which does not match a
            // formatted date.
            if (todayDate.equals(prefs.optString("date"))) {
                return prefs;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Overwrites the one stored entry under today's date. For example route type R, sequence [a1,
     * a2] and completed 1 store {date: today, sequence_appointment: [a1, a2], completed_count: 1,
     * route_type: R}; a null sequence stores an empty array, and loadWorkSequence returns the
     * entry for the rest of that day.
     */
    public void saveWorkSequence(String routeType, LinkedList<String> sequence, int completed) {
        try {
            JSONObject jsonObject = new JSONObject();
            String date = DateUtils.formatDate("yyyy-MM-dd", DateUtils.getCurrentDate());
            jsonObject.put("date", date);
            JSONArray jsonArray = new JSONArray();
            if (sequence != null) {
                for (String id : sequence) jsonArray.put(id);
            }
            jsonObject.put("sequence_appointment", jsonArray);
            jsonObject.put("completed_count", completed);
            jsonObject.put("route_type", routeType);
            Pref.putString("WORK_SEQUENCE_PREF", jsonObject.toString());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void clearWorkSequence() {
        Pref.removeKey("WORK_SEQUENCE_PREF");
    }

    /**
     * The previous id is cleared before the lookup, so an unknown name leaves selectedCv null
     * while selectedCvName still takes the new name. The API name is what gets passed to
     * findCustomViewById.
     */
    public void selectCustomView(@NotNull String apiName) {
        this.selectedCvName = apiName;
        this.selectedCv = null;
        CustomView customView = SaListViewModel.Companion.findCustomViewById(apiName);
        if (customView != null) this.selectedCv = customView.getId();
    }

    public String getSelectedCv() {
        return this.selectedCv;
    }

    public void setSelectedCv(String selectedCv) {
        this.selectedCv = selectedCv;
    }

    public String getSelectedCvName() {
        return this.selectedCvName;
    }

    public void setSelectedCvName(String selectedCvName) {
        this.selectedCvName = selectedCvName;
    }

    /**
     * Defaults to LIST_VIEW when read while unset, and keeps that default afterwards.
     */
    public String getSelectedListView() {
        if (selectedListView == null) {
            selectedListView = "LIST_VIEW";
        }
        return selectedListView;
    }

    public void setSelectedListView(String selectedListView) {
        this.selectedListView = selectedListView;
    }

    public int getSelectedTab() {
        return this.selectedTab;
    }

    public void setSelectedTab(int selectedTabPosition) {
        this.selectedTab = selectedTabPosition;
    }

    public void setOfflineQueue(ArrayList<OfflineSyncQueue> queuesList) {
        this.offlineQueue = queuesList;
    }

    /**
     * isOrgSwitch is used as the target org id. With a stored device instance id, the device is
     * deactivated first and the org-or-logout choice is made in that callback; without one, a
     * non-empty org id clears local data for it, and otherwise the account logout runs.
     */
    public void logoutUser(String isOrgSwitch) {
        String instanceId = Pref.getString3("USER_FIREBASE_INSTANCE_ID", "");
        if (instanceId != null && !instanceId.isEmpty()) {
            // Returns right after starting deactivation; logout or the org switch happens later in
            // its callback.
            unregisterDevice(isOrgSwitch);
            return;
        }
        ZennonixLogger.INSTANCE.info("Logout", "USER_FIREBASE_INSTANCE_ID is Null");
        // Null and empty both mean no org switch.
        if (isOrgSwitch != null && !isOrgSwitch.isEmpty()) {
            clearLocalData(isOrgSwitch);
            return;
        }
        logout();
    }

    /**
     * Both outcomes continue the same way, so the org switch or logout goes ahead even when
     * deactivation fails.
     */
    public final void unregisterDevice(final String orgId) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseHandler.execute(new DeactivateUserUseCase(), payloadRequest,
                new DeactivateUserUseCase.DeactivateUserRequestValues(), new UseCase.UseCaseCallback<DeactivateUserUseCase.DeactivateUserResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        if (orgId != null && !orgId.isEmpty()) {
                            clearLocalData(orgId);
                            return;
                        }
                        logout();
                    }

                    @Override
                    public void onSuccess(DeactivateUserUseCase.DeactivateUserResponseValues response) {
                        if (orgId != null && !orgId.isEmpty()) {
                            clearLocalData(orgId);
                            return;
                        }
                        logout();
                    }
                });
    }

    /**
     * Reads six user settings before LogoutViewModel.clearSession and the deletion of everything
     * in FileUtils.filesDir, then writes them back afterwards and records org as CURRENT_ZGID.
     * LOGOUT_SUCCESS is posted even when a step throws, so observers move on either way; posting
     * uses setValue, so this needs the main thread.
     */
    public void clearLocalData(String org) {
        try {
            // Defaults apply when a key was never written: push notifications come back as true,
            // the other two booleans as false, image quality as Original and the clean-up period
            // as ONE_WEEK.
            boolean pushNotifications = Pref.getBoolean2("push notifications", true);
            boolean screenCapture = Pref.getBoolean2("Screenshot disable", false);
            boolean textCopy = Pref.getBoolean2("Text copy", false);
            boolean offlineMode = Pref.getBoolean2("offline_mode", false);
            String imageQuality = Pref.getString3("imageCompressionQuality", "Original");
            String cleanUpPeriod = Pref.getString3("FILES_CLEAN_UP_PERIOD", "ONE_WEEK");
            LogoutViewModel.clearSession();
            // Profile photo files cached in this folder go too, so loadProfileImage requests the
            // photo again afterwards.
            FileUtils.deleteFolderContents(FileUtils.filesDir);
            Pref.putString("CURRENT_ZGID", org);
            Pref.putBoolean("push notifications", pushNotifications);
            Pref.putBoolean("Screenshot disable", screenCapture);
            Pref.putBoolean("Text copy", textCopy);
            Pref.putBoolean("offline_mode", offlineMode);
            // The two text settings are written back only when non-null; the booleans always are.
            if (imageQuality != null) Pref.putString("imageCompressionQuality", imageQuality);
            if (cleanUpPeriod != null) Pref.putString("FILES_CLEAN_UP_PERIOD", cleanUpPeriod);
            getLogoutResult().setValue(LOGOUT_SUCCESS);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            getLogoutResult().setValue(LOGOUT_SUCCESS);
        }
    }

    /**
     * Both outcomes of syncIfOnline are ignored.
     */
    public void syncWithServer() {
        OfflineSyncManager.getInstance(FSM.instance).syncIfOnline(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }

    /**
     * With a token the request is enqueued and answers through callback; on a token error the
     * failure is only logged and callback is never called.
     */
    public void approveDowngradedPermissions(retrofit2.Callback<JsonObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                ZennonixLogger.INSTANCE.error("Approve Downgraded Permissions", "Error: " + error.message);
                ZennonixTracker.logThrowable(new Throwable(error.message));
            }

            @Override
            public void onSuccess(String token) {
                try {
                    // An exception while building or enqueueing is logged, and callback is not
                    // called.
                    ApiClient.getBaseService().approveDowngradedPermissions("Bearer " + token, ZgidProvider.getZgid()).enqueue(callback);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    /**
     * Parses both scheduled times with the pattern yyyy-MM-dd'T'HH:mm:ssZ and joins them as hh:mm
     * a to hh:mm a, giving text such as 09:30 AM to 02:00 PM. Returns null when either time is
     * null or empty or parsing fails.
     */
    public String getAppointmentTimeRange(AppointmentList appointment) {
        try {
            String startTime = appointment.getScheduledStartTime();
            String endTime = appointment.getScheduledEndTime();
            if (startTime != null && endTime != null && !startTime.isEmpty() && !endTime.isEmpty()) {
                Date startDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", startTime);
                Date endDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", endTime);
                return DateUtils.formatDate("hh:mm a", startDate) + " to " + DateUtils.formatDate("hh:mm a", endDate);
            }
            return null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Updates record id in the attendance log module with the payload {data: [{Location_log:
     * [uniqueId], id: id}]}, tying the key of an uploaded file to that record. Outcomes are
     * ignored; JSON errors are logged.
     */
    public final void updateLocationLog(String uniqueId, String id) {
        try {
            JSONObject payload = new JSONObject();
            JSONArray dataArray = new JSONArray();
            JSONObject entry = new JSONObject();
            JSONArray locationLogs = new JSONArray();
            locationLogs.put(uniqueId);
            entry.put("Location_log", locationLogs);
            entry.put("id", id);
            dataArray.put(entry);
            payload.put("data", dataArray);
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest payloadRequest = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            UpdateRecordsUseCase useCase = new UpdateRecordsUseCase();
            // The first request argument is null; the record id travels in the payload instead.
            UpdateRecordsUseCase.UpdateRecordsRequestValues request = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, AttendanceList.Companion.getLogName());
            request.setFinalData(payload);
            useCaseHandler.execute(useCase, payloadRequest, request, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                }

                @Override
                public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues response) {
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Uploads the file as application/octet-stream under a fresh random UUID, with fsm- plus the
     * stored ZGID as first argument, such as fsm-123 for ZGID 123. Only a successful upload writes
     * that UUID to the record through updateLocationLog; a failed one skips it.
     */
    public final void uploadLocationLog(File file, String localId) {
        RequestBody body = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        String uniqueId = UUID.randomUUID().toString();
        UploadObjectUseCase useCase = new UploadObjectUseCase();
        UploadObjectUseCase.UploadObjectRequest request = new UploadObjectUseCase.UploadObjectRequest("fsm-" + Pref.getString3("ZGID", ""), uniqueId, true);
        request.setBody(body);
        useCaseHandler.execute(useCase, payloadRequest, request, new UseCase.UseCaseCallback<UploadObjectUseCase.UploadObjectResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
            }

            @Override
            public void onSuccess(UploadObjectUseCase.UploadObjectResponse response) {
                // uniqueId is captured from the enclosing call, so the record gets the same key
                // the upload used.
                updateLocationLog(uniqueId, localId);
            }
        });
    }

    /**
     * Does nothing when CheckInLocationLog is absent from FileUtils.filesDir.
     */
    public void uploadCheckInLocationLog(String localId) {
        File file = new File(FileUtils.filesDir, "CheckInLocationLog");
        if (file.exists()) {
            uploadLocationLog(file, localId);
        }
    }

    /**
     * Compares year and day of year using Calendar.getInstance, so the answer follows the default
     * time zone; a null on either side gives false.
     */
    public Boolean isSameDay(Date date, Date currentDate) {
        boolean sameDay = false;
        if (date != null && currentDate != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                Calendar currentCalendar = Calendar.getInstance();
                calendar.setTime(date);
                currentCalendar.setTime(currentDate);
                if (calendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)
                        && calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                    sameDay = true;
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                return Boolean.FALSE;
            }
        }
        return sameDay;
    }

    /**
     * Fetches subscription details online-only, stores their data object under EDITION_DETAILS and
     * then sets editionLoaded to true. Token and request failures are ignored and a missing data
     * object is only logged, so editionLoaded is never set to false here.
     */
    public void loadEditionDetails() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
            }

            @Override
            public void onSuccess(String token) {
                retrofit2.Call<JsonObject> call = ApiClient.getBaseService().getSubscriptionDetails("Bearer " + token, ZgidProvider.getZgid());
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build();
                useCaseHandler.execute(new ModuleDataUseCase(), flagRequest, new ModuleDataUseCase.ModuleDataRequest(call),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse body) {
                        try {
                            Pref.putString("EDITION_DETAILS", body.getContact().getAsJsonObject("data").toString());
                            getEditionLoaded().setValue(true);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Results arrive on two channels: with a token, the user-preference request for moduleName is
     * enqueued and answers through callback; if the token fetch fails, listener gets an empty
     * JSONObject as a result for Service_Appointments, in any case, and onFailed for every other
     * module.
     */
    public void fetchModuleData(String moduleName, retrofit2.Callback<JsonObject> callback, DataListener<JSONObject> listener) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                try {
                    retrofit2.Call call = ApiClient.getBaseService().getUserPreference("Bearer " + token, ZgidProvider.getZgid(), moduleName);
                    // A null call is skipped, and then neither callback nor listener hears
                    // anything.
                    if (call != null) {
                        call.enqueue(callback);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                try {
                    if (moduleName.equalsIgnoreCase("Service_Appointments")) {
                        listener.onResult(new JSONObject());
                        return;
                    }
                    listener.onFailed();
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    public Boolean getOpenEvsaNo() {
        return openEvsaNo;
    }


    public void setOpenEvsaNo(Boolean openEvsaNo) {
        this.openEvsaNo = openEvsaNo;
    }


    public ArrayList<OfflineSyncQueue> getOfflineQueue() {
        return this.offlineQueue;
    }
    /**
     * Returns the global view model's sync-state holder rather than one owned by this class.
     */
    public MutableLiveData<FetchState> getSyncStateEvent() {
        return FSM.getGlobalViewModel().getSyncState();
    }

    /** True once the user has checked out (the dashboard then clears the check-in notification). */
    public MutableLiveData<Boolean> reloadFlag;

    public MutableLiveData<Boolean> getReloadFlag() {
        if (reloadFlag == null) {
            reloadFlag = new MutableLiveData<>();
        }
        return reloadFlag;
    }

    /** A list the dashboard's cards ask the home screen to open (work_sequence, UPCOMING, ONGOING, OVERDUE). */
    public MutableLiveData<String> snackbarMessage;

    public MutableLiveData<String> getSnackbarMessage() {
        if (snackbarMessage == null) {
            snackbarMessage = new MutableLiveData<>();
        }
        return snackbarMessage;
    }

    /** The check-in's start phase, as the session posts it. */
    public MutableLiveData<FetchState> getCheckInPhase() {
        return FSM.requireGlobalViewModel().getCheckInPhase();
    }

    /** Once a check-in has ended, its start phase is reset so it is not handled again. */
    public void clearFsmCache() {
        FSM.requireGlobalViewModel().clearSession();
    }

    /** True when the app may read the fine location; otherwise the screen is asked for it under requestCode. */
    public boolean handleLocationPermission(Context context, int requestCode) {
        // Unlike checkLocationPermission, this checks for every request code and needs no
        // Activity.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            requestPermission(requestCode);
            return false;
        }
        return true;
    }
}
