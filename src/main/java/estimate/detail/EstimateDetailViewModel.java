/*
 * Loads an estimate and the records linked to it: the request, company, contact, email history,
 * layouts, blueprint transitions, templates and documents. It also sends updates and transitions
 * back to the server, and reports each outcome by setting or posting a value into the LiveData
 * fields that the screen observes. loadEstimateDetails is the central step: it sorts the line item
 * arrays, stores the record in estimateRecord, then on the main looper fetches transitions and,
 * when reloading, the emails, contact and company. Most requests read estimateId or the stored
 * record, so the id must be set and the record loaded before they run. Successful writes queue the
 * same reload, and blueprint saves go through a BlueprintTransitionHandler whose proceed token is
 * attached to record updates.
 */
package estimate.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import app.attachments3.AttachmentsListFragment;
import app.blueprint.BlueprintView;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.lineitems.LineItemsListFragment;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;

import app.notes.AppointmentStatus;
import app.notes.ZgidProvider;
import app.permissions.PermissionUtils;
import form.ReadFormView;
import app.relatedlist.RelatedListFragment;
import app.remote.ApiClient;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import address.fetch.AddressListFragment;
import editor.link.RTEditorState;
import request.FlagRequest;
import request.PayloadRequest;

import com.example.localization.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaProceed;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.data.model.offline.source.main.PLI;
import com.zoho.platform.fsm.data.model.offline.source.sub.ContactSf;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.usecase.ActionUseCase;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * ViewModel behind the estimate detail screen. It fetches data through UseCaseHandler and
 * ApiClient and publishes results through LiveData and SingleLiveEvent holders. The holder fields start
 * null and are created on first use by their getters, so read them through the getters. Network
 * callbacks may arrive off the main thread, which is why follow-up loads are queued on the main
 * looper.
 */
public class EstimateDetailViewModel extends ViewModel {

    /** Whether the notes tab shows its loader; the note editor clears it once a note is saved. */
    public final MutableLiveData<Boolean> noteLoader = new MutableLiveData<>();

    public JSONObject previousRecord = null;
    public JSONObject previousDetails = null;

    /**
     * Set and returned through setReadForm and getReadForm; no method in this class reads it for
     * its own work.
     */
    public ReadFormView readForm;
    /**
     * Tab fragments in display order. buildRelatedTabs fills it only while it is empty, and
     * getCurrentFragment and onTabSelected index it by tab position, so the order here must match
     * the tab strip the screen builds from it.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The contact, estimate and company email field lists are stored and returned exactly as
     * given, with no copy and no default, so their getters return null until the matching setter
     * has run.
     */
    public ArrayList<String> contactEmailFields;
    public ArrayList<String> estimateEmailFields;
    public ArrayList<String> companyEmailFields;
    /**
     * Record id sent with almost every request in this class, including updates, transitions,
     * downloads and layout lookups, so it has to be set before any loader runs;
     * onEstimateIdChanged replaces it and queues a full reload.
     */
    public String estimateId;
    /**
     * Refreshed from the fetched record's Name field (empty string when absent) on every
     * successful estimate load, and placed into the tab bundles by buildRelatedTabs.
     */
    public String estimateName;
    /**
     * The Requests record linked through the estimate's Request lookup. It stays null until
     * loadRequestRecord succeeds, and buildTransitionPayload skips every mapping whose from_module
     * is Requests while it is null.
     */
    public JSONObject requestRecord;
    // Holds the estimate detail payload.
    public MutableLiveData<JSONObject> estimateRecord = new MutableLiveData<>();
    /**
     * Posted TRUE after each successful estimate fetch; failed fetches signal through
     * refreshResult instead.
     */
    public SingleLiveEvent<Boolean> completionResult;
    /**
     * Posted true by loadEstimateLayout whenever the edit layout cannot be obtained (token
     * failure, use case error or no layout); a layout that does arrive goes to
     * blueprintEventsResultSafe instead, so each outcome feeds one of the two.
     */
    public SingleLiveEvent<Boolean> completionResultSafe;
    /**
     * Cleared by releaseStateOne, which reads this field directly rather than through
     * getSavedResult, so the getter must have created it first.
     */
    public SingleLiveEvent<Boolean> savedResult;
    /**
     * Cleared by releaseStateTwo, which likewise reads the field directly and needs
     * getValidationResult to have run first.
     */
    public SingleLiveEvent<Boolean> validationResult;
    /**
     * Receives the read layout from loadReadLayout; when that layout cannot be loaded,
     * blueprintReady gets false and this keeps its previous value.
     */
    public MutableLiveData<JSONObject> blueprintEventsResult;
    public SingleLiveEvent<JSONObject> blueprintEventsResultSafe;
    /**
     * Set to false when the read layout fails or comes back empty; nothing in this class sets it
     * true.
     */
    public MutableLiveData<Boolean> blueprintReady;
    /**
     * True while the selected tab is a NotesListFragment, false for any other tab; recomputed by
     * onTabSelected.
     */
    public MutableLiveData<Boolean> notesTabResult;
    /**
     * Set TRUE on every failure path of loadEstimateDetails, including a reply with no data and a
     * 204 error code; a successful load does not touch it.
     */
    public MutableLiveData<Boolean> refreshResult;
    /**
     * Set TRUE when a blueprint save begins in submitWithToken, and FALSE when the body is handed
     * to a caller's result callback instead of being saved here.
     */
    public MutableLiveData<Boolean> bleLoadingResult;
    /**
     * Mirrors the blueprint handler's onLoadingChanged flag.
     */
    public MutableLiveData<Boolean> bleProgressResult;
    // Holds the selected tab position.
    public int selectedTabPosition;
    // Tracks add approval flag state.
    public Boolean addApprovalFlag;
    // Holds the estimate emails related list.
    public MutableLiveData<JSONArray> relatedListResult;
    /**
     * Posted by loadEmailTemplates with the server's template list, or with an empty array on
     * every failure path.
     */
    public SingleLiveEvent<JSONArray> templatesResult;
    // Holds the users payload.
    public SingleLiveEvent<JSONArray> loadedUsers;
    /**
     * Set by loadSenderAddresses with the valid sender addresses or an empty array on any failure.
     */
    public MutableLiveData<JSONArray> senderAddressesResult;
    // Holds the contacts of the estimate's company.
    public MutableLiveData<JSONArray> companyContactsResult;
    // Holds the selected template id.
    public String selectedTemplate;
    // Stores user-facing error text.
    public String errorMessage;
    /**
     * Held for the rich text editor through getEditorState and setEditorState; this class never
     * reads it itself.
     */
    public RTEditorState editorState;
    // Stores the sent pdf name.
    public String sentPdfName;
    // Reference to the blueprint transition handler.
    public BlueprintTransitionHandler blueprintController;
    /**
     * Set TRUE when a blueprint save ends, on success, on error and when the body is handed to a
     * caller's callback.
     */
    public MutableLiveData<Boolean> blueprintLoadingResult;
    /**
     * Holds the fetched Accounts record for the estimate's Company lookup, or an empty JSONObject
     * when the estimate has no company or the fetch fails; fetchCompanyContacts reads its id.
     */
    public MutableLiveData<JSONObject> invoiceResult;
    /**
     * Holds the "data" object that loadTargetLayout returns for the given module and layout.
     */
    public MutableLiveData<JSONObject> retainerResult;
    /**
     * Holds the fetched Contacts record for the estimate's customer lookup, or an empty JSONObject
     * when there is no customer or the fetch fails.
     */
    public MutableLiveData<JSONObject> lineItemsResult;
    /**
     * Holds {process_info, transitions} from openSendEmail when the transitions may be shown, and
     * null when they are hidden, missing or failed to load.
     */
    public MutableLiveData<JSONObject> detailsResult;
    // Stores the inventory template id.
    public String inventoryTemplateId;
    // Holds the part line items.
    public ArrayList<PLI> partLineItems;
    // Holds the selected tab selection result.
    public MutableLiveData<String> tabSelectionResult;
    /**
     * True while the selected tab is an AttachmentsListFragment; recomputed by onTabSelected.
     */
    public MutableLiveData<Boolean> attachmentTabResult = new MutableLiveData<>();
    /**
     * Set FALSE by loadTargetLayout when it fails; no method here sets it TRUE.
     */
    public MutableLiveData<Boolean> loadingStatus = new MutableLiveData<>();
    /**
     * Posted with the outcome of runTransition and invalidateEstimate when isInstallation is
     * false.
     */
    public SingleLiveEvent<Boolean> emailSentResult;
    /**
     * Posted with the same outcomes as emailSentResult when isInstallation is true, so a caller
     * observes one or the other depending on that flag.
     */
    public SingleLiveEvent<Boolean> transitionResult;
    // Stores the email error.
    public String emailError;
    // Holds users to emails.
    public ArrayList<String> toMails;
    // Holds users from emails list.
    public ArrayList<String> fromMailsList;
    // Holds the to emails map.
    public LinkedHashMap<ContactSf, String> toMailsMap;

    /**
     * Carries the "data" string of the downloaded estimate document, or an empty string when no
     * template, download or body is available.
     */
    public SingleLiveEvent<String> documentResult;

    /**
     * Receives the "body" string that loadEmailBody gets from merging a template with this
     * estimate, or an empty string on failure.
     */
    public SingleLiveEvent<String> saveFailureResult;

    /**
     * Filled from the blueprint view's onCacheUpdated with the entries the handler reports.
     */
    public MutableLiveData<HashMap<String, JSONObject>> emailTemplatesResult;

    /**
     * Posted TRUE or FALSE by loadPdfSendOptions with the result of its use case call.
     */
    public SingleLiveEvent<Boolean> deleteResult = new SingleLiveEvent<>();

    /**
     * Cleared through getSave by releaseStateThree.
     */
    public SingleLiveEvent<Boolean> save = new SingleLiveEvent<>();

    /**
     * Posted true by openSendEmail when the call came from the send flow and the transitions may
     * be shown.
     */
    public SingleLiveEvent<Boolean> addApprovalResult;

    /**
     * Set by postActionRequest to "success", "error" or the server's own message for a failed
     * request.
     */
    public MutableLiveData<String> actionResult;

    /**
     * Set by sendEstimateByEmail to "success", "error" or the server's message; the error paths
     * use the same parsing as postActionRequest.
     */
    public MutableLiveData<String> bleErrorResult;

    /**
     * Set by the blueprint view's onResult with either the result object or {"Message": message}.
     */
    public MutableLiveData<JSONObject> bleDataResult;

    /**
     * Created by its getter; no method in this class sets a value on it.
     */
    public SingleLiveEvent<Boolean> phoneResult;

    /**
     * Created by its getter; no method in this class sets a value on it.
     */
    public SingleLiveEvent<Boolean> tabLoaded;

    /**
     * Created by its getter; no method in this class sets a value on it.
     */
    public SingleLiveEvent<JSONObject> editResult;

    // Service line items sorted by sequence.
    public JSONArray sortedLineItems;

    /**
     * Created by its getter; no method in this class sets a value on it.
     */
    public SingleLiveEvent<Intent> intentResult;

    /**
     * Finds the matching service line item.
     */
    public JSONObject findServiceLineItem(String serviceLineItemId) {
        try {
            // Without a loaded estimate there are no line items to search, so this returns null
            // before touching the array.
            if (getEstimateRecord().getValue() == null) {
                return null;
            }
            // optJSONArray returns null when the key is missing or the value is not an array,
            // which falls through to the final null.
            JSONArray serviceLineItems = getEstimateRecord().getValue().optJSONArray("Service_Line_Items");
            if (serviceLineItems != null && serviceLineItems.length() > 0) {
                for (int i = 0; i < serviceLineItems.length(); i++) {
                    JSONObject lineItem = serviceLineItems.getJSONObject(i);
                    // Returns the first item whose id equals the argument. For items with ids "a"
                    // and "b", a search for "b" returns the second. A null argument, or an item
                    // with no id, throws and is caught, so the search ends with null even if a
                    // later item would match.
                    if (serviceLineItemId.equals(lineItem.getString("id"))) {
                        return lineItem;
                    }
                }
            }
        } catch (Exception e) {
            // Every failure ends in the same null result as a miss, so callers cannot tell an
            // absent item from a parse error.
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Returns the reference to the blueprint transition handler.
     */
    public BlueprintTransitionHandler getBlueprintController() {
        return blueprintController;
    }

    /**
     * Loads the linked request record if it has not been loaded yet.
     */
    public void ensureLayoutLoaded() {
        // Checks only for null, so calls made before the first fetch returns each start another
        // fetch; once a request record is stored, further calls do nothing.
        if (getRequestRecord() == null) {
            loadRequestRecord();
        }
    }

    /**
     * Loads the request record linked to the estimate.
     */
    public final void loadRequestRecord() {
        // Does nothing until an estimate is loaded, because the request id comes from that
        // record's Request lookup.
        if (getEstimateRecord().getValue() != null) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            FetchRecordUseCase useCase = new FetchRecordUseCase();
            // Estimates without a Request lookup skip the fetch entirely and leave requestRecord
            // unchanged.
            JSONObject requestRec = getEstimateRecord().getValue().optJSONObject("Request");
            if (requestRec != null) {
                // optString yields an empty string when the lookup has no id, and that empty id is
                // still sent to the use case.
                String requestId = requestRec.optString("id");
                useCaseHandler.execute(useCase, flagRequest,
                        new FetchRecordUseCase.RequestValues(requestId, "Requests"),
                        new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                            // Errors are dropped and requestRecord stays null, so a later
                            // ensureLayoutLoaded will try again.
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                            }

                            @Override
                            public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                                // A reply without data leaves requestRecord unchanged rather than
                                // clearing it.
                                if (responseValue.getData() != null) {
                                    setRequestRecord(responseValue.getData());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Loads the active users.
     */
    public void loadActiveUsers() {
        try {
            // Fetch access token returned via result callback.
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String accessToken) {

                    // Every direct API call in this class passes the token with a "Bearer " prefix
                    // plus ZgidProvider.getZgid() as the first headers.
                    Call<JsonObject> call = ApiClient.getBaseService()
                            .getActiveUsers("Bearer " + accessToken, ZgidProvider.getZgid());
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            // Starts empty so that a missing body or a parse failure still posts
                            // an empty list instead of leaving observers waiting.
                            JSONArray usersArray = new JSONArray();
                            try {
                                if (response.body() != null) {
                                    JsonObject element = response.body();
                                    // getAsJsonArray gives null when "users" is absent; the
                                    // toString on the next line then throws, and the catch turns
                                    // that into an empty list.
                                    JsonArray array = element.getAsJsonObject().getAsJsonArray("users");
                                    usersArray = new JSONArray(array.toString());
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowableWithMessage(e, "loadActiveUsers");
                            }
                            // postValue hands the value to the main thread, so this is safe
                            // whichever thread Retrofit uses for the callback.
                            getLoadedUsers().postValue(usersArray);
                        }

                        // A network failure posts nothing, so observers keep whatever user list
                        // they had before.
                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull
                                Throwable throwable) {
                            // Ignored.
                        }
                    });
                }

                // A token failure also posts nothing, unlike loadSenderAddresses which posts an
                // empty array in that case.
                @Override
                public void onError(ZennonixTracker error) {
                    // Ignored.
                }
            });

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Loads the active sender addresses.
     */
    public void loadSenderAddresses() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // The Retrofit call is only built here; ModuleDataUseCase receives it inside
                // ModuleDataRequest and runs it.
                Call<JsonObject> call = ApiClient.getBaseService()
                        .getValidSenderAddresses("Bearer " + accessToken, ZgidProvider.getZgid());
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                ModuleDataUseCase.ModuleDataRequest request = new ModuleDataUseCase.ModuleDataRequest(call);
                useCaseHandler.execute(new ModuleDataUseCase(), flagRequest, request, new
                        UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                // setValue throws when called off the main thread, so this
                                // callback and the ones below must be delivered there.
                                getSenderAddressesResult().setValue(new JSONArray());
                            }

                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                                try {
                                    // getContact returns the parsed reply body; the three nested
                                    // checks cover a missing body, a missing
                                    // "valid_sender_addresses" key and an empty array, and each
                                    // sets an empty JSONArray.
                                    JsonObject bodys = responseValue.getContact();
                                    if (bodys != null) {
                                        if (bodys.has("valid_sender_addresses")) {
                                            JsonArray templates = bodys.getAsJsonArray("valid_sender_addresses");
                                            if (!templates.isEmpty()) {
                                                // The Gson array is converted to org.json by
                                                // serialising and reparsing it, and a parse failure
                                                // reaches the catch below.
                                                getSenderAddressesResult().setValue(new JSONArray(templates.toString()));
                                            } else {
                                                getSenderAddressesResult().setValue(new JSONArray());
                                            }
                                        } else {
                                            getSenderAddressesResult().setValue(new JSONArray());
                                        }
                                    } else {
                                        getSenderAddressesResult().setValue(new JSONArray());
                                    }

                                } catch (Exception e) {
                                    getSenderAddressesResult().setValue(new JSONArray());
                                }
                            }
                        });
            }

            @Override
            public void onError(ZennonixTracker error) {
                // A token failure sets an empty array too, so every path of this method gives
                // observers a value.
                getSenderAddressesResult().setValue(new JSONArray());
            }
        });
    }

    public RTEditorState getEditorState() {
        return editorState;
    }

    public void setEditorState(RTEditorState state) {
        this.editorState = state;
    }

    /**
     * Runs the record action use case on the estimate and posts whether it succeeded.
     */
    public void loadPdfSendOptions() {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        // Built with the current estimate id and the Estimates module; a null id is passed through
        // unchanged.
        DeleteRecordUseCase.DeleteRequestValues deleteRequestValues = new DeleteRecordUseCase.DeleteRequestValues(getEstimateId(), "Estimates");
        useCaseHandler.execute(new DeleteRecordUseCase(), payloadRequest, deleteRequestValues, new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues responseValue) {
                // Posted rather than set, so the result reaches the main thread whichever thread
                // delivers the callback.
                getDeleteResult().postValue(Boolean.TRUE);
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getDeleteResult().postValue(Boolean.FALSE);
            }
        });
    }

    /**
     * Loads the estimate detail record.
     */
    public void loadEstimateDetails(boolean isReload, boolean isFromSend) {
        try {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            // Fetches the estimate by estimateId through FetchRecordUseCase with the same FETCH /
            // ONLINE_ONLY flags used by the other single record loads.
            FetchRecordUseCase.RequestValues requestValues = new FetchRecordUseCase.
                    RequestValues(getEstimateId(), "Estimates");
            useCaseHandler.execute(new FetchRecordUseCase(), flagRequest, requestValues, new
                    UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    JSONObject estimateObject = responseValue.getData();
                                    // The name is taken before normalizeLineItems runs; a missing
                                    // Name gives an empty string.
                                    setEstimateName(DataFormatter.getStringField(estimateObject, "Name", ""));
                                    // Rewrites Service_Line_Items and Part_Line_Items inside
                                    // estimateObject in place, so the sorted arrays are what
                                    // estimateRecord publishes on the next line.
                                    normalizeLineItems(estimateObject);
                                    // setValue rather than postValue makes the new record readable
                                    // at once, which the follow-up calls queued below depend on.
                                    getEstimateRecord().setValue(estimateObject);
                                    // Queued on the main looper so that openSendEmail and the
                                    // reload fetches run after this callback has finished and see
                                    // the record just stored; they all read estimateRecord or
                                    // estimateId.
                                    new Handler(Looper.getMainLooper()).post(() ->
                                    {
                                        // Runs on every successful load; isFromSend only decides
                                        // whether openSendEmail also posts addApprovalResult.
                                        openSendEmail(isFromSend);
                                        // Only a reload fetches emails, the customer contact and
                                        // the company. refreshDetails passes true; the reloads
                                        // after saves pass false and refresh emails on their own.
                                        if (isReload) {
                                            loadEstimateEmails();
                                            fetchCustomerDetails();
                                            fetchCompanyDetails();
                                        }
                                    });
                                    // Posted after the follow-ups are queued; both land on the
                                    // main looper later.
                                    getCompletionResult().postValue(Boolean.TRUE);
                                } else {
                                    // A successful call with no data is treated as a failure and
                                    // raises refreshResult.
                                    getRefreshResult().setValue(Boolean.TRUE);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                // Errors thrown while handling the record, such as from setValue,
                                // raise refreshResult like a failed fetch.
                                getRefreshResult().setValue(Boolean.TRUE);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            // Error code 204 additionally sets the no-record-access message, with
                            // the module's display name filled in; every error path raises
                            // refreshResult.
                            if (errorResponse.errorCode == 204) {
                                setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,
                                        ModulesSingleton.getModuleName("Estimates", true)));
                            }
                            getRefreshResult().setValue(Boolean.TRUE);
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Reached when building the request or handing it to the handler throws before any
            // callback runs.
            getRefreshResult().setValue(Boolean.TRUE);
        }
    }

    /**
     * Normalizes the line items.
     */
    public final void normalizeLineItems(JSONObject estimateObject) {
        try {
            // After this method returns without error, a non-null estimateObject holds
            // Service_Line_Items and Part_Line_Items as arrays, empty when the server sent none.
            if (estimateObject != null && estimateObject.has("Service_Line_Items")) {
                // getJSONArray throws when the value is not an array; the catch then skips all
                // remaining work, including the part line items.
                JSONArray serviceLineItems = estimateObject.getJSONArray("Service_Line_Items");
                if (serviceLineItems.length() > 0) {
                    // Orders service lines by their Sequence field; the sorted array replaces the
                    // original under the same key and is kept in sortedLineItems.
                    JSONArray sortedServiceLineItems = DataFormatter.
                            sortRecordsByField(serviceLineItems, "Sequence");
                    estimateObject.put("Service_Line_Items", sortedServiceLineItems);
                    setSortedLineItems(sortedServiceLineItems);
                } else {
                    estimateObject.put("Service_Line_Items", new JSONArray());
                    setSortedLineItems(new JSONArray());
                }
            } else if (estimateObject != null) {
                estimateObject.put("Service_Line_Items", new JSONArray());
                setSortedLineItems(new JSONArray());
            }
            if (estimateObject != null && estimateObject.has("Part_Line_Items")) {
                JSONArray partLineItems = estimateObject.getJSONArray("Part_Line_Items");
                if (partLineItems.length() > 0) {
                    // Parts are grouped under their parent service line through the
                    // Service_Line_Item/id path, using the service array sorted just above, so the
                    // service sort must run first.
                    JSONArray sortedPartLineItems = DataFormatter.sortChildrenByParent(partLineItems,
                            "Service_Line_Item/id",
                            estimateObject.optJSONArray("Service_Line_Items")
                    );
                    estimateObject.put("Part_Line_Items", sortedPartLineItems);
                    // The sorted parts are kept twice: as JSON inside the record and as parsed
                    // objects in partLineItems.
                    setPartLineItems(PLI.parseList(sortedPartLineItems));
                } else {
                    estimateObject.put("Part_Line_Items", new JSONArray());
                    setPartLineItems(new ArrayList<>());
                }
            } else if (estimateObject != null) {
                estimateObject.put("Part_Line_Items", new JSONArray());
                // With a null estimateObject neither branch runs, and sortedLineItems and
                // partLineItems keep the values from the previous load.
                setPartLineItems(new ArrayList<>());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Loads the estimate emails.
     */
    public void loadEstimateEmails() {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        // Requests the Emails related list of this estimate; the final argument is passed to
        // RelatedListRequest as Boolean.FALSE.
        RelatedListUseCase.RelatedListRequest request = new RelatedListUseCase.RelatedListRequest(getEstimateId(), "Estimates", "Emails", Boolean.FALSE);
        useCaseHandler.execute(new RelatedListUseCase(), flagRequest, request, new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
            @Override
            public void onSuccess(RelatedListUseCase.RelatedListResult responseValue) {
                // Null and empty replies both become an empty array, so observers can tell "no
                // emails" from "not loaded yet", when the value is still null.
                if (responseValue.getJsonArray() != null && responseValue.getJsonArray().length() > 0) {
                    getRelatedListResult().setValue(responseValue.getJsonArray());
                } else {
                    getRelatedListResult().setValue(new JSONArray());
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getRelatedListResult().setValue(new JSONArray());
            }
        });
    }

    /**
     * Loads the contacts related to the estimate's company.
     */
    public void fetchCompanyContacts() {
        try {
            // Depends on fetchCompanyDetails having filled invoiceResult; before that nothing is
            // requested and companyContactsResult is left untouched.
            if (getInvoiceResult().getValue() != null) {
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                // When the estimate has no company, invoiceResult holds an empty JSONObject, so
                // getString("id") throws and the outer catch sets an empty contact list.
                String companyId = getInvoiceResult().getValue().getString("id");
                // Loads the Contacts related list of the Accounts record, which is the estimate's
                // company.
                useCaseHandler.execute(new RelatedListUseCase(), flagRequest,
                        new RelatedListUseCase.RelatedListRequest(companyId, "Accounts", "Contacts", Boolean.FALSE),
                        new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getCompanyContactsResult().setValue(new JSONArray());
                            }

                            @Override
                            public void onSuccess(RelatedListUseCase.RelatedListResult responseValue) {
                                try {
                                    if (responseValue.getJsonArray() != null) {
                                        getCompanyContactsResult().setValue(responseValue.getJsonArray());
                                    } else {
                                        getCompanyContactsResult().setValue(new JSONArray());
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getCompanyContactsResult().setValue(new JSONArray());
                                }
                            }
                        });
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getCompanyContactsResult().setValue(new JSONArray());
        }
    }


    /**
     * Fetches the Fsm_Standard layout of Estimates and hands it to LayoutUseCase under the
     * "Estimate layout pattern_New" key. The flag's display text here is "OFFLINE_FIRST", where
     * the record loads use "ONLINE_ONLY". Results are posted, so this is the edit layout path that
     * pairs blueprintEventsResultSafe with completionResultSafe.
     */
    public void loadEstimateLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // The module, layout name and last flag are fixed; the fourth argument is sent as
                // an empty string.
                Call<JsonObject> call = ApiClient.getBaseService().getLayouts(
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid(),
                        "Estimates",
                        "",
                        "Fsm_Standard",
                        Boolean.TRUE
                );
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE)
                        .setSortOrder(0)
                        .setDisplayText("OFFLINE_FIRST")
                        .build();
                useCaseHandler.execute(
                        new LayoutUseCase(),
                        flagRequest,
                        new LayoutUseCase.LayoutRequest("Estimate layout pattern_New", call),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getCompletionResultSafe().postValue(true);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
                                JSONObject layout = responseValue.getSyncData();
                                if (layout != null) {
                                    // Posted rather than set, so the value reaches the main thread
                                    // whichever thread delivers the callback.
                                    getBlueprintEventsResultSafe().postValue(responseValue.getSyncData());
                                } else {
                                    getCompletionResultSafe().postValue(true);
                                }
                            }
                        }
                );
            }

            @Override
            public void onError(ZennonixTracker error) {
                getCompletionResultSafe().postValue(true);
            }
        });
    }


    /**
     * Works like loadEstimateLayout but for the Fsm_Read layout, stored under "Estimate Read
     * layout pattern_New". That is the same layout key that buildRelatedTabs puts into every tab
     * bundle. Results are set, not posted, so the callbacks must arrive on the main thread.
     */
    public void loadReadLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                Call<JsonObject> call = ApiClient.getBaseService().getLayouts(
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid(),
                        "Estimates",
                        "",
                        "Fsm_Read",
                        Boolean.TRUE
                );
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE)
                        .setSortOrder(0)
                        .setDisplayText("OFFLINE_FIRST")
                        .build();
                useCaseHandler.execute(
                        new LayoutUseCase(),
                        flagRequest,
                        new LayoutUseCase.LayoutRequest("Estimate Read layout pattern_New", call),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                // Any failure reports the layout as not ready instead of
                                // signalling through blueprintEventsResult.
                                getBlueprintReady().setValue(false);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse bodys) {
                                if (bodys.getSyncData() != null) {
                                    getBlueprintEventsResult().setValue(bodys.getSyncData());
                                } else {
                                    getBlueprintReady().setValue(false);
                                }
                            }
                        }
                );
            }

            @Override
            public void onError(ZennonixTracker error) {
                getBlueprintReady().setValue(false);
            }
        });
    }

    /**
     * Loads the layout data for the given module and layout, bound to this estimate.
     */
    public void loadTargetLayout(String module, String layoutId) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getLoadingStatus().setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(String accessToken) {
                // Unlike the two fixed layout loads, the module and layout id come from the
                // caller, and estimateId is sent so the server can bind the layout to this record.
                Call<JsonObject> call = ApiClient.getBaseService().getLayoutsForRecord(
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid(),
                        module,
                        layoutId,
                        "Fsm_Standard",
                        Boolean.TRUE,
                        estimateId);
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                useCaseHandler.execute(new ModuleDataUseCase(), flagRequest, new ModuleDataUseCase.ModuleDataRequest(call),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getLoadingStatus().setValue(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse bodys) {
                                try {
                                    // A null reply body or a missing "data" object throws here and
                                    // ends in the catch, which reports failure through
                                    // loadingStatus.
                                    String data = bodys.getContact().getAsJsonObject("data").toString();
                                    // Success fills retainerResult but does not reset
                                    // loadingStatus; only the failure paths touch it.
                                    getRetainerResult().setValue(new JSONObject(data));
                                } catch (Exception e) {
                                    getLoadingStatus().setValue(Boolean.FALSE);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Opens the send email.
     */
    public final void openSendEmail(boolean isFromSend) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {

                // Asks for the estimate's blueprint transitions; nothing in this method sends an
                // email.
                ApiClient.getBaseService().getBlueprintTransitions("Estimates",
                                getEstimateId(), "Bearer " + str,
                                ZgidProvider.getZgid())
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> bodys) {
                                JsonObject obj = bodys.body();
                                try {
                                    if (obj != null) {
                                        JsonElement code = obj.get("code");
                                        // The reply counts only when "code" reads "success",
                                        // compared without regard to case; other codes fall
                                        // through to the null result below.
                                        if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                            JsonElement processInfoElement = obj.get("process_info");
                                            // A reply with success but no process_info or
                                            // transitions throws here, and the catch publishes
                                            // null.
                                            JSONObject processInfoObj = new JSONObject(processInfoElement.toString());
                                            JsonElement transitionsElement = obj.get("transitions");
                                            JSONArray transitionsArray = new JSONArray(transitionsElement.toString());
                                            Boolean show = true;
                                            // One hidden transition hides them all. For
                                            // transitions [{is_hidden:false},{is_hidden:true}],
                                            // show ends false and detailsResult becomes null.
                                            if (transitionsArray.length() > 0) {
                                                for (int i = 0; i < transitionsArray.length(); i++) {
                                                    JSONObject transitionObj = transitionsArray.getJSONObject(i);
                                                    if (transitionObj.has("is_hidden") && transitionObj.getBoolean("is_hidden")) {
                                                        show = false;
                                                    }
                                                }
                                            }
                                            if (show) {
                                                JSONObject result = new JSONObject();
                                                result.put("process_info", processInfoObj);
                                                result.put("transitions", transitionsArray);
                                                getDetailsResult().setValue(result);
                                                // Only the send flow asks for the approval step, and
                                                // only when the transitions are shown.
                                                if (isFromSend) {
                                                    getAddApprovalResult().postValue(true);
                                                }
                                            } else {
                                                getDetailsResult().setValue(null);
                                            }
                                            // Returns so that the fallback null below does not
                                            // overwrite the result just published.
                                            return;
                                        }
                                    }
                                    getDetailsResult().setValue(null);
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getDetailsResult().setValue(null);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                getDetailsResult().setValue(null);
                            }
                        });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getDetailsResult().setValue(null);
            }
        });
    }

    /**
     * Builds the related tabs.
     */
    public void buildRelatedTabs() {
        try {
            // The same Bundle instance is given to most fragments, so a fragment that writes into
            // its arguments changes the arguments of the others too. The related list and retainer
            // tabs get copies.
            Bundle bundle = new Bundle();
            // Both "Module" and "module" are set to the same value.
            bundle.putString("Module", "Estimates");
            bundle.putString("module", "Estimates");
            bundle.putString("layout", "Estimate Read layout pattern_New");
            bundle.putString("id", getEstimateId());
            bundle.putString("name", getEstimateName());
            // Tabs are built once: a non-empty list is kept as it is, so later calls do not pick
            // up changed tab settings.
            if (fragments == null || fragments.isEmpty()) {
                // Reads the related list settings from the stored sync data; an empty value
                // selects the fixed set of four tabs below.
                String garroTor = PermissionUtils.getSyncData("Estimate related lists_New");
                if (garroTor.isEmpty()) {
                    // Double brace initialisation: an anonymous ArrayList subclass whose
                    // initialiser adds the detail, line item, notes and emails tabs in that order.
                    fragments = new ArrayList<Fragment>(){{
                        Fragment estimateDetailFragment = new EstimateDetailFragment();
                        estimateDetailFragment.setArguments(bundle);
                        add(estimateDetailFragment);
                        Fragment lineItemsListFragment = new LineItemsListFragment();
                        lineItemsListFragment.setArguments(bundle);
                        add(lineItemsListFragment);
                        Fragment notesListFragment = new NotesListFragment();
                        notesListFragment.setArguments(bundle);
                        add(notesListFragment);
                        Fragment estimateEmailsFragment = new EstimateEmailsFragment();
                        estimateEmailsFragment.setArguments(bundle);
                        add(estimateEmailsFragment);
                    }};
                } else {
                    // A value that is not a JSON array throws here, before any tab is added. A
                    // failure inside the loop leaves the detail tab and the tabs added so far in
                    // place.
                    JSONArray garroTorArray = new JSONArray(garroTor);
                    JSONArray sortedGarroTor = DataFormatter.sortSectionsBySequence(garroTorArray);
                    // The detail tab comes first whatever the settings contain, so settings with
                    // two known api_names give three tabs.
                    Fragment estimateDetailFragment = new EstimateDetailFragment();
                    estimateDetailFragment.setArguments(bundle);
                    fragments.add(estimateDetailFragment);
                    for (int i = 0; i < sortedGarroTor.length(); i++) {
                        JSONObject item = sortedGarroTor.getJSONObject(i);
                        String apiName = item.getString("api_name");
                        // Matching is exact and case-sensitive; any api_name not listed adds no
                        // tab.
                        switch (apiName) {
                            case "fsm_service_and_parts":
                                Fragment lineItemsListFragment = new LineItemsListFragment();
                                lineItemsListFragment.setArguments(bundle);
                                fragments.add(lineItemsListFragment);
                                break;
                            case "Attachments":
                                Fragment attachmentsListFragment = new AttachmentsListFragment();
                                attachmentsListFragment.setArguments(bundle);
                                fragments.add(attachmentsListFragment);
                                break;
                            case "Notes":
                                Fragment notesListFragment = new NotesListFragment();
                                notesListFragment.setArguments(bundle);
                                fragments.add(notesListFragment);
                                break;
                            case "fsm_pdf_preview":
                                Fragment preview = new EstimatePreviewFragment();
                                preview.setArguments(bundle);
                                fragments.add(preview);
                                break;
                            case "fsm_relatedlist":
                                Fragment relatedList = new RelatedListFragment();
                                // new Bundle(bundle) makes a shallow copy, so this fragment's
                                // argument map is its own.
                                Bundle relatedArgs = new Bundle(bundle);
                                relatedList.setArguments(relatedArgs);
                                fragments.add(relatedList);
                                break;
                            case "Emails":
                                Fragment estimateEmailsFragment = new EstimateEmailsFragment();
                                estimateEmailsFragment.setArguments(bundle);
                                fragments.add(estimateEmailsFragment);
                                break;
                            case "Retainer_Invoices":
                                // deepCopy keeps the current_module key out of the shared bundle;
                                // onTabSelected later reads this tab's module name through
                                // getModuleName.
                                Bundle retainerInvoicesBundle = bundle.deepCopy();
                                retainerInvoicesBundle.putString("current_module", "Retainer_Invoices");
                                Fragment address = new AddressListFragment();
                                address.setArguments(retainerInvoicesBundle);
                                fragments.add(address);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns the current fragment.
     */
    public Fragment getCurrentFragment() {
        try {
            // Uses the stored position, which setSelectedTabPosition updates; onTabSelected does
            // not store it.
            int selectedTabPosition = getSelectedTabPosition();
            // A position outside the list, such as 4 with four tabs, throws and is caught, so the
            // method returns null.
            return fragments.get(selectedTabPosition);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Sets the selected tab position.
     */
    public void setSelectedTabPosition(int selectedTabPosition) {
        this.selectedTabPosition = selectedTabPosition;
    }

    /**
     * Tracks when a tab is selected.
     */
    public void onTabSelected(int selectedTabPosition) {
        try {
            // Reads the fragment at the given position but does not store the position; callers
            // use setSelectedTabPosition for that.
            Fragment fragment = fragments.get(selectedTabPosition);
            if (fragment instanceof NotesListFragment) {
                getNotesTabResult().setValue(true);
            } else {
                getNotesTabResult().setValue(false);
            }
            // Each signal is written on every selection, so leaving a tab sets its flag back to
            // false.
            if (fragment instanceof AttachmentsListFragment) {
                getAttachmentTabResult().setValue(true);
            } else {
                getAttachmentTabResult().setValue(false);
            }
            if (fragment instanceof AddressListFragment) {
                AddressListFragment list = (AddressListFragment) fragment;
                // An address list tab publishes its module name, Retainer_Invoices for the tabs
                // built here, and any other tab publishes an empty string.
                getTabSelectionResult().setValue(list.getModuleName());
            } else {
                getTabSelectionResult().setValue("");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* =========================
       EMAIL
    ========================= */

    /**
     * Runs the given blueprint transition on the estimate.
     */
    public final void runTransition(String id, String name, Boolean isInstallation) {
        // isInstallation is unboxed in every branch, so it must not be null. It picks
        // transitionResult (true) or emailSentResult (false) for the outcome. name is not used in
        // the request.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {

                try {
                    JSONObject payload = new JSONObject();

                    // Builds {"blueprint":[{"transition_id": id, "data": {}}]}; one transition is
                    // sent with no field data.
                    JSONArray transitionsArray = new JSONArray();

                    JSONObject transitionObject = new JSONObject();

                    transitionObject.put("transition_id", id);

                    JSONObject dataObject = new JSONObject();

                    transitionObject.put("data", dataObject);
                    transitionsArray.put(transitionObject);

                    payload.put("blueprint", transitionsArray);

                    // The String-first RequestBody.create overload encodes the JSON text as UTF-8.
                    RequestBody body = RequestBody.create(
                            payload.toString(),
                            MediaType.parse("application/json; charset=utf-8")
                    );

                    // The last three updateBlueprint arguments are passed as null here, unlike
                    // record updates, which may carry a proceed token.
                    Call<JsonObject> call = ApiClient
                            .getBaseService()
                            .updateBlueprint(
                                    "Estimates",
                                    getEstimateId(),
                                    "Bearer " + accessToken,
                                    ZgidProvider.getZgid(),
                                    body, null, null, null
                            );

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(
                                @NonNull Call<JsonObject> call,
                                @NonNull Response<JsonObject> bodys
                        ) {
                            JsonObject obj = bodys.body();
                            try {
                                if (obj != null) {
                                    JsonElement code = obj.get("code");
                                    // On success the emails list is refreshed on the main looper,
                                    // because a transition can change email status, and the
                                    // flag-selected result is posted true.
                                    if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                        // Create a handler for the main thread
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        // Post your update operation to the main thread's message queue
                                        handler.post(() -> {
                                            loadEstimateEmails();
                                        });
                                        if (isInstallation) {
                                            getTransitionResult().postValue(true);
                                        } else {
                                            getEmailSentResult().postValue(true);
                                        }
                                    } else {
                                        if (isInstallation) {
                                            getTransitionResult().postValue(false);
                                        } else {
                                            getEmailSentResult().postValue(false);
                                        }
                                    }
                                } else {
                                    // A failed reply with an error body stores details.message in
                                    // emailError before posting false, so observers can show
                                    // getEmailError. An error body without details throws and
                                    // still posts false.
                                    if (bodys.errorBody() != null) {
                                        // errorBody().string() consumes the body, so it can be
                                        // read only once.
                                        String body = bodys.errorBody().string();
                                        JSONObject error = new JSONObject(body);
                                        JSONObject details = error.getJSONObject("details");
                                        if (details.has("message")) {
                                            setEmailError(details.getString("message"));
                                        }
                                    }
                                    if (isInstallation) {
                                        getTransitionResult().postValue(false);
                                    } else {
                                        getEmailSentResult().postValue(false);
                                    }
                                }
                            } catch (Exception e) {
                                if (isInstallation) {
                                    getTransitionResult().postValue(false);
                                } else {
                                    getEmailSentResult().postValue(false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(
                                @NonNull Call<JsonObject> call,
                                @NonNull Throwable throwable
                        ) {
                            if (isInstallation) {
                                getTransitionResult().postValue(false);
                            } else {
                                getEmailSentResult().postValue(false);
                            }
                        }
                    });

                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                    if (isInstallation) {
                        getTransitionResult().postValue(false);
                    } else {
                        getEmailSentResult().postValue(false);
                    }
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                if (isInstallation) {
                    getTransitionResult().postValue(false);
                } else {
                    getEmailSentResult().postValue(false);
                }
            }
        });
    }

    private void fetchCompanyDetails() {
        try {
            // Only called from the reload path of loadEstimateDetails, after the record has been
            // stored.
            if (getEstimateRecord().getValue() == null) {
                return;
            }
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            FetchRecordUseCase useCase = new FetchRecordUseCase();
            JSONObject companyRec = getEstimateRecord().getValue().optJSONObject("Company");
            if (companyRec == null) {
                // An estimate without a Company lookup publishes an empty object, so observers and
                // fetchCompanyContacts still receive a value.
                getInvoiceResult().setValue(new JSONObject());
                return;
            }
            // A lookup without an id throws and is caught, and then invoiceResult is not updated
            // at all.
            String accId = companyRec.getString("id");
            useCaseHandler.execute(useCase, flagRequest,
                    new FetchRecordUseCase.RequestValues(accId, "Accounts"),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            if (responseValue.getData() != null) {
                                // The Accounts record is published into invoiceResult.
                                getInvoiceResult().setValue(responseValue.getData());
                            } else {
                                getInvoiceResult().setValue(new JSONObject());
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getInvoiceResult().setValue(new JSONObject());
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void fetchCustomerDetails() {
        try {
            if (getEstimateRecord().getValue() == null) {
                return;
            }
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            FetchRecordUseCase useCase = new FetchRecordUseCase();
            // The lookup key comes from WorkOrder.customer, and the Contacts record it points to
            // goes to lineItemsResult.
            JSONObject customerRec = getEstimateRecord().getValue().optJSONObject(WorkOrder.customer);
            if (customerRec == null) {
                getLineItemsResult().setValue(new JSONObject());
                return;
            }
            // As with the company, a lookup without an id throws into the catch and leaves
            // lineItemsResult unchanged.
            String cusId = customerRec.getString("id");
            useCaseHandler.execute(useCase, flagRequest,
                    new FetchRecordUseCase.RequestValues(cusId, "Contacts"),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            if (responseValue.getData() != null) {
                                getLineItemsResult().setValue(responseValue.getData());
                            } else {
                                getLineItemsResult().setValue(new JSONObject());
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getLineItemsResult().setValue(new JSONObject());
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Adds one recipient per email field of recordObject into destination, keyed by a ContactSf
     * made from the record id and a display name, and returns the same map after changing it in
     * place. The display name is Full_Name for Contacts, Company.account_name for Accounts, and
     * otherwise the customer lookup's name, falling back to the company lookup's name. An address
     * is skipped when it is empty or already in the map, so two fields that hold the same address
     * add one entry. A null destination adds nothing and returns null.
     */
    public static LinkedHashMap<ContactSf, String> buildEmailRecipients(
            ArrayList<String> emailFields,
            JSONObject recordObject,
            LinkedHashMap<ContactSf, String> destination,
            String moduleApiName
    ) {
        try {
            for (int index = 0; index < emailFields.size(); index++) {
                // A field that is missing from the record gives an empty string, which the check
                // below skips.
                String emailAddress = DataFormatter.getStringField(recordObject, emailFields.get(index), "");
                String displayName;
                if (moduleApiName.equals("Contacts")) {
                    displayName = DataFormatter.getStringField(recordObject, "Full_Name", "");
                } else if (moduleApiName.equals("Accounts")) {
                    displayName = DataFormatter.getStringField(recordObject, Company.account_name, "");
                } else {
                    JSONObject custObj = recordObject.optJSONObject(WorkOrder.customer);
                    JSONObject compObj = recordObject.optJSONObject("Company");
                    displayName = custObj != null
                            ? DataFormatter.getStringField(custObj, "name", "")
                            : "";
                    // Falls back to the company name only when the customer lookup is missing or
                    // has no name.
                    if (displayName == null || displayName.isEmpty()) {
                        displayName = compObj != null
                                ? DataFormatter.getStringField(compObj, "name", "")
                                : "";
                    }
                }
                // Duplicates are found by address value, not by ContactSf key, so the same address
                // from another record is still skipped.
                if (!emailAddress.isEmpty() && destination != null && !destination.containsValue(emailAddress)) {
                    // getString("id") throws when the record has no id; the catch returns
                    // destination with the entries added before that field.
                    ContactSf contactItem = new ContactSf(recordObject.getString("id"), displayName);
                    destination.put(contactItem, emailAddress);
                }
            }
            return destination;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return destination;
    }

    /**
     * Stores the to emails map.
     */
    public void setToMailsMap(LinkedHashMap<ContactSf, String> toMailMap) {
        // Stored by reference; changes the caller makes to the map later show up here.
        this.toMailsMap = toMailMap;
    }

    /**
     * Stores the contact email fields.
     */
    public void setContactEmailFields(ArrayList<String> emailFields) {
        this.contactEmailFields = emailFields;
    }

    /**
     * Stores the estimate email fields.
     */
    public void setEstimateEmailFields(ArrayList<String> emailFields) {
        this.estimateEmailFields = emailFields;
    }

    /**
     * Stores the company email fields.
     */
    public void setCompanyEmailFields(ArrayList<String> emailFields) {
        this.companyEmailFields = emailFields;
    }

    /**
     * Stores the to emails.
     */
    public void setToMails(ArrayList<String> toEmailIds) {
        this.toMails = toEmailIds;
    }

    /**
     * Checks whether the custom estimate email template is enabled and loads the matching template.
     */
    public void loadEmailTemplate() {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        // Asks whether the CUSTOM_ESTIMATE_EMAIL_TEMPLATE setting is on; setCoreValue(true) is
        // applied to the request before it runs.
        ActionUseCase.ActionRequest request = new ActionUseCase.
                ActionRequest("CUSTOM_ESTIMATE_EMAIL_TEMPLATE", Boolean.TRUE);
        request.setCoreValue(true);
        useCaseHandler.execute(new ActionUseCase(), payloadRequest, request, new
                UseCase.UseCaseCallback<ActionUseCase.ActionResponse>() {
                    @Override
                    public void onSuccess(ActionUseCase.ActionResponse responseValue) {
                        try {
                            JSONObject resultObj = responseValue.getResponse();
                            if (resultObj.has("details")) {
                                JSONObject details = resultObj.getJSONObject("details");
                                // getBoolean throws when details lacks isEnabled, and the catch
                                // falls through to template "3".
                                boolean isEnabled = details.getBoolean("isEnabled");
                                if (isEnabled) {
                                    // An enabled setting loads template "2"; the return keeps the
                                    // fallback below from also running.
                                    loadTemplateById("2");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        // Every other outcome, including a missing details object, a false flag, a
                        // parse error or a use case error, loads template "3".
                        loadTemplateById("3");
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        loadTemplateById("3");
                    }
                });
    }

    /**
     * Loads the available email templates.
     */
    public void loadEmailTemplates() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // Lists all Estimates templates; both filter arguments are null.
                Call<JsonObject> call = ApiClient.getBaseService().getTemplates("Bearer " + accessToken, ZgidProvider.getZgid(), "Estimates", null, null);
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                ModuleDataUseCase.ModuleDataRequest request = new ModuleDataUseCase.ModuleDataRequest(call);
                useCaseHandler.execute(new ModuleDataUseCase(), flagRequest, request, new
                        UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                // Posted, not set, so the template list reaches the main thread
                                // whichever thread delivers the callback; every failure path posts
                                // an empty array.
                                getTemplatesResult().postValue(new JSONArray());
                            }

                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                                try {
                                    JsonObject bodys = responseValue.getContact();
                                    if (bodys != null) {
                                        if (bodys.has("templates")) {
                                            JsonArray templates = bodys.getAsJsonArray("templates");
                                            if (!templates.isEmpty()) {
                                                getTemplatesResult().postValue(new JSONArray(templates.toString()));
                                            } else {
                                                getTemplatesResult().postValue(new JSONArray());
                                            }

                                        } else {
                                            getTemplatesResult().postValue(new JSONArray());
                                        }
                                    } else {
                                        getTemplatesResult().postValue(new JSONArray());
                                    }

                                } catch (Exception e) {
                                    getTemplatesResult().postValue(new JSONArray());
                                }
                            }
                        });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getTemplatesResult().postValue(new JSONArray());
            }
        });
    }

    /**
     * Builds field data for a transition from the mapping list stored under "ESTIMATE to Wo", and
     * appends the target names of mappings flagged system_fields to systemFields, which serves as
     * an output argument. A mapping with from_field reads from requestRecord and applies only when
     * from_module is Requests. A mapping without from_field reads from the estimate record. For
     * example, {"from":"Name","to":"Summary"} with Name in the estimate metadata gives {"Summary":
     * record.Name}. currency_symbol and Config are added after all mappings.
     */
    public JSONObject buildTransitionPayload(JSONArray systemFields) {
        JSONObject data = new JSONObject();
        try {
            JSONObject record = getEstimateRecord().getValue();

            String mappingJson = PermissionUtils.
                   getSyncData("ESTIMATE to Wo");
            String metaJson = PermissionUtils.
                    getSyncData("Estimates Meta_New");
            // Without mappings, the result is an empty object with no currency symbol or Config.
            if (mappingJson == null || mappingJson.isEmpty()) return data;
            // Empty metadata returns early too, and a null value throws into the outer catch,
            // which also returns the empty object.
            if (metaJson.isEmpty()) return data;
            JSONObject metaData = new JSONObject(metaJson);

            // The metadata fields list is needed only by the last branch, but a metadata object
            // without it aborts the whole build.
            JSONArray fields = metaData.getJSONArray("fields");

            JSONArray mappings = new JSONArray(mappingJson);
            for (int i = 0; i < mappings.length(); i++) {
                // Each mapping has its own try, so one malformed mapping is logged and skipped
                // while the rest are still applied.
                try {
                    JSONObject mapping = mappings.getJSONObject(i);
                    String fromField = mapping.getString("from");
                    String toField = mapping.getString("to");
                    boolean isSys = mapping.optBoolean("system_fields", false);
                    if (isSys) {
                        // Added even when the value itself is never found, so systemFields can
                        // name fields that data does not contain.
                        systemFields.put(toField);
                    }
                    String fromModule = mapping.optString("from_module");
                    String fromModuleField = mapping.optString("from_field", "");
                    String parent = mapping.optString("parent", "");
                    String toParent = mapping.optString("toParent", "");
                    if (!fromModuleField.isEmpty()) {
                        // The record must also contain from_field itself, so a Requests mapping is
                        // ignored for estimates without that field.
                        if (record != null && record.has(fromModuleField)
                                && fromModule.equalsIgnoreCase("Requests") && getRequestRecord() != null) {
                            // With a parent, the value is read from the request's parent object; a
                            // parent that is missing or not an object moves on to the toParent and
                            // plain copy branches.
                            if (!parent.isEmpty() && getRequestRecord().has(parent)
                                    && getRequestRecord().optJSONObject(parent) != null) {
                                Object obj = getRequestRecord().get(parent);
                                if (obj instanceof JSONObject) {
                                    JSONObject parentJson = (JSONObject) obj;
                                    // opt gives null for an absent key, and org.json's put with a
                                    // null value removes the key, so a missing source leaves no
                                    // entry.
                                    Object value = parentJson.opt(fromField);
                                    if (!toParent.isEmpty()) {
                                        // Mappings that share a toParent build up one nested
                                        // object. Two mappings into "Contact" give
                                        // {"Contact":{"A":…,"B":…}}.
                                        JSONObject nested = data.optJSONObject(toParent);
                                        if (nested == null) nested = new JSONObject();
                                        nested.put(toField, value);
                                        data.put(toParent, nested);
                                    } else {
                                        data.put(toField, value);
                                    }
                                }
                            } else if (!toParent.isEmpty()
                                    && getRequestRecord().has(fromField)) {
                                JSONObject nested = data.optJSONObject(toParent);
                                if (nested == null) nested = new JSONObject();
                                nested.put(toField, getRequestRecord().get(fromField));
                                data.put(toParent, nested);
                            } else {
                                if (getRequestRecord().has(fromField)) {
                                    data.put(toField, getRequestRecord().get(fromField));
                                }
                            }
                        }
                    } else {
                        // Mappings without from_field read from the estimate record, trying parent
                        // first, then toParent, then a direct copy that is checked against the
                        // metadata.
                        if (record != null
                                && !parent.isEmpty()
                                && record.has(parent)
                                && record.optJSONObject(parent) != null
                        ) {
                            Object obj = record.get(parent);
                            if (obj instanceof JSONObject) {
                                JSONObject parentJson = (JSONObject) obj;
                                Object value = parentJson.opt(fromField);
                                if (!toParent.isEmpty()) {
                                    JSONObject nested = data.optJSONObject(toParent);
                                    if (nested == null) nested = new JSONObject();
                                    nested.put(toField, value);
                                    data.put(toParent, nested);
                                } else {
                                    data.put(toField, value);
                                }
                            }
                        } else if (record != null
                                && !toParent.isEmpty()
                                && record.has(fromField)
                        ) {
                            JSONObject nested = data.optJSONObject(toParent);
                            if (nested == null) nested = new JSONObject();
                            nested.put(toField, record.get(fromField));
                            data.put(toParent, nested);
                        } else {
                            // A direct copy is made only for fields listed in the estimate
                            // metadata, matched by api_name without regard to case; unlisted
                            // fields are dropped.
                            for (int j = 0; j < fields.length(); j++) {
                                String requiredField = fields.getJSONObject(j).getString("api_name");
                                if (requiredField.equalsIgnoreCase(fromField)) {
                                    if (record != null && record.has(fromField)) {
                                        Object obj = record.get(fromField);
                                        // Service_Address is wrapped whatever its type,
                                        // Billing_Address only when it is an object. A
                                        // Service_Address that is not JSON text fails to parse and
                                        // skips this mapping.
                                        if (requiredField.equalsIgnoreCase("Service_Address")
                                                || (requiredField.equalsIgnoreCase("Billing_Address") && obj instanceof JSONObject)) {
                                            JSONObject addrObj = new JSONObject(obj.toString());
                                            // The wrapped address is a reparsed copy of the
                                            // original that also holds the original object under
                                            // childFields.
                                            addrObj.put("childFields", obj);
                                            data.put(toField, addrObj);
                                        } else {
                                            data.put(toField, record.get(fromField));
                                        }
                                    }

                                    // Stops at the first metadata match whether or not the record
                                    // held a value.
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
            // Added after all mappings, so it overrides any mapping whose target is
            // currency_symbol.
            data.put("currency_symbol", getCurrencySymbol());
            if (record != null && record.has("Config")) {
                data.put("Config", record.get("Config"));
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return data;
    }

    /**
     * Invalidates the estimate.
     */
    public void invalidateEstimate(JSONObject requestRecord, Boolean isInstallation) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // The request id is read from the argument, not from the stored requestRecord, and
                // is sent with the transition lookup.
                String requestId = DataFormatter.getStringField(requestRecord, "id", "");
                // Asks for the email blueprint transitions of this estimate in the context of the
                // given request.
                Call<JsonObject> call = ApiClient.getBaseService().getEmailBlueprintTransitions(
                        "Estimates",
                        getEstimateId(),
                        requestId,
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull
                            Response<JsonObject> bodys) {
                        JsonObject obj = bodys.body();
                        try {
                            if (obj != null) {
                                JsonElement code = obj.get("code");
                                if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                    JsonElement transitions = obj.get("transitions");
                                    JSONArray transitionArray = new JSONArray(transitions.toString());
                                    if (transitionArray.length() > 0) {
                                        for (int i = 0; i < transitionArray.length(); i++) {
                                            JSONObject transitionObj = transitionArray.getJSONObject(i);
                                            if (transitionObj.has("name")) {
                                                // Only a transition named exactly "Invalidate" is
                                                // used; the name is compared with case.
                                                if (transitionObj.getString("name").equals("Invalidate")) {
                                                    String id = transitionObj.getString("id");
                                                    // Create a handler for the main thread
                                                    Handler handler = new Handler(Looper.getMainLooper());
                                                    // Post your update operation to the main thread's message queue
                                                    handler.post(() -> runInvalidate(id, requestId, isInstallation));
                                                    // Returns after the first match, so a second
                                                    // "Invalidate" transition is never run, and the
                                                    // false results below are not posted.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // No matching transition, a non-success code, a missing body
                                    // and any parse error all post false through the same flag
                                    // choice.
                                    if (isInstallation) {
                                        getTransitionResult().postValue(false);
                                    } else {
                                        getEmailSentResult().postValue(false);
                                    }
                                } else {
                                    if (isInstallation) {
                                        getTransitionResult().postValue(false);
                                    } else {
                                        getEmailSentResult().postValue(false);
                                    }
                                }
                            } else {
                                if (isInstallation) {
                                    getTransitionResult().postValue(false);
                                } else {
                                    getEmailSentResult().postValue(false);
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            if (isInstallation) {
                                getTransitionResult().postValue(false);
                            } else {
                                getEmailSentResult().postValue(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                        if (isInstallation) {
                            getTransitionResult().postValue(false);
                        } else {
                            getEmailSentResult().postValue(false);
                        }
                    }

                    // Forwards to the enclosing ViewModel's runTransition from inside the Retrofit
                    // callback.
                    private void runInvalidate(String id, String requestId, Boolean isInstallation) {
                        runTransition(id, requestId, isInstallation);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                if (isInstallation) {
                    getTransitionResult().postValue(false);
                } else {
                    getEmailSentResult().postValue(false);
                }
            }
        });
    }

    /**
     * Updates the estimate record and posts the outcome as a status string.
     */
    public void sendEstimateByEmail(JSONObject requestPayload) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                try {
                    RequestBody body = RequestBody.create(
                            requestPayload.toString(),
                            MediaType.parse("application/json; charset=utf-8")
                    );

                    // These stay null unless the blueprint handler holds a proceed token, in which
                    // case the update is sent as a partial transition save that carries that
                    // token.
                    Boolean isTransition = null;
                    Boolean partialSave = null;
                    String token = null;

                    if (blueprintController != null && blueprintController.hasProceedToken()) {
                        isTransition = true;
                        partialSave = true;
                        token = blueprintController.getProceedToken();
                    }

                    // Updates the estimate with the caller's payload through updateRecord.
                    Call<JsonObject> call = ApiClient.
                            getBaseService().updateRecord("Estimates", getEstimateId(), "Bearer " + accessToken,
                                    ZgidProvider.getZgid(), body, isTransition, partialSave, token);

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> bodys) {
                            JsonObject resultObject = bodys.body();
                            try {
                                if (resultObject != null) {

                                    JsonElement code = resultObject.get("code");
                                    // Success queues a details reload and an emails refresh on the
                                    // main looper, then reports "success"; setValue here requires
                                    // this callback to arrive on the main thread.
                                    if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                        // Create a handler for the main thread
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        // Post your update operation to the main thread's message queue
                                        handler.post(this::reloadAfterUpdate);
                                        getBleErrorResult().setValue("success");
                                    } else {
                                        getBleErrorResult().setValue("error");
                                    }
                                } else {
                                    String errMsg = "error";
                                    if (bodys.errorBody() != null) {
                                        String body = bodys.errorBody().string();
                                        ZennonixTracker.logThrowable(new Exception(body));
                                        // The error body may wrap the real error in a "data"
                                        // array. In that case its first object is used. For
                                        // example, {"data":[{"code":"INVALID_DATA","message":"Bad
                                        // value"}]} yields "Bad value".
                                        JSONObject error = new JSONObject(body);
                                        JSONArray arr2 = error.optJSONArray("data");
                                        if (arr2 != null && arr2.opt(0) instanceof JSONObject) {
                                            error = arr2.getJSONObject(0);
                                        }
                                        // INTERNAL_ERROR replies, and errors without a message,
                                        // keep the generic "error"; an error with no code throws
                                        // into the catch below.
                                        if (!error.getString("code").equals("INTERNAL_ERROR") && error.has("message")) {
                                            errMsg = error.getString("message");
                                        }
                                    }
                                    getBleErrorResult().setValue(errMsg);
                                }
                            } catch (Exception e) {
                                // The log carries the HTTP message and status code, since the body
                                // could not be parsed.
                                ZennonixTracker.logThrowable(new Exception(bodys.message() + bodys.code()));
                                getBleErrorResult().setValue("error");
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            ZennonixTracker.logThrowable(t);
                            getBleErrorResult().setValue("error");
                        }

                        // Reloads without the reload follow-ups, then refreshes emails separately.
                        private void reloadAfterUpdate() {
                            loadEstimateDetails(false, false);
                            loadEstimateEmails();
                        }
                    });

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getBleErrorResult().setValue("error");
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                getBleErrorResult().setValue("error");
            }
        });
    }

    public void postActionRequest(JSONObject requestPayload) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    RequestBody body = RequestBody.create(requestPayload.toString(), MediaType.parse("application/json; charset=utf-8"));
                    // Sends the payload to the estimate's module email endpoint.
                    ApiClient.getBaseService().sendModuleEmail(getEstimateId(), "Estimates", "Bearer " + s, ZgidProvider.getZgid(), body).enqueue(
                            new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> bodys) {
                                    JsonObject resultObject = bodys.body();
                                    try {
                                        if (resultObject != null) {
                                            // A successful body must carry a "data" array whose
                                            // first element holds the code; a missing array throws
                                            // and a non-object element fails the cast, and both
                                            // give "error".
                                            JsonArray messages = resultObject.getAsJsonArray("data");
                                            if (!messages.isEmpty()) {
                                                resultObject = (JsonObject) messages.get(0);
                                                JsonElement code = resultObject.get("code");
                                                if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                                    // Create a handler for the main thread
                                                    Handler handler = new Handler(Looper.getMainLooper());
                                                    // Post your update operation to the main thread's message queue
                                                    handler.post(this::reloadAfterAction);
                                                    // As in sendEstimateByEmail, success reloads details
                                                    // and emails on the main looper, then reports
                                                    // "success".
                                                    getActionResult().setValue("success");
                                                } else {
                                                    getActionResult().setValue("error");
                                                }
                                            } else {
                                                getActionResult().setValue("error");
                                            }
                                        } else {
                                            String errMsg = "error";
                                            if (bodys.errorBody() != null) {
                                                String b = bodys.errorBody().string();
                                                ZennonixTracker.logThrowable(new Exception(b));
                                                // Failed replies are parsed like
                                                // sendEstimateByEmail's: the first "data" object, if
                                                // present, supplies code and message.
                                                JSONObject jsonObject = new JSONObject(b);
                                                JSONArray arr1 = jsonObject.optJSONArray("data");
                                                if (arr1 != null && arr1.opt(0) instanceof JSONObject) {
                                                    jsonObject = arr1.getJSONObject(0);
                                                }
                                                if (!jsonObject.getString("code").equals("INTERNAL_ERROR") && jsonObject.has("message")) {
                                                    errMsg = jsonObject.getString("message");
                                                }
                                            }
                                            getActionResult().setValue(errMsg);
                                        }
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(new Exception(bodys.message() + bodys.code()));
                                        getActionResult().setValue("error");
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    ZennonixTracker.logThrowable(t);
                                    getActionResult().setValue("error");
                                }

                                private void reloadAfterAction() {
                                    loadEstimateDetails(false, false);
                                    loadEstimateEmails();
                                }
                            });
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getActionResult().setValue("error");
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                getActionResult().setValue("error");
            }
        });
    }

    /**
     * Creates a retainer invoice for the given estimate.
     */
    public void createRendaRo(String estimateId, ResultCallback<JSONObject> callback) {
        // The caller's callback receives exactly what the server returns, so it must not be null.
        // The try here only guards the fetchAccessToken call.
        try {
            // Fetch access token returned via result callback.
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String accessToken) {
                    // Sends an empty JSON object as the body; the action key "createRendaRo" and
                    // the estimate id identify the action.
                    RequestBody requestBody = RequestBody.create("{}", MediaType.parse("application/json; charset=utf-8"));
                    ApiClient.getBaseService().performModuleAction("Bearer " + accessToken, ZgidProvider.getZgid(), "Estimates", estimateId, "createRendaRo", requestBody).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // The Gson body is reparsed into org.json and handed to the
                                    // callback unchanged.
                                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                                    callback.onSuccess(jsonResponse);
                                } else {
                                    String errorMessage = "error";
                                    if (response.errorBody() != null) {
                                        String errorResponse = response.errorBody().string();
                                        ZennonixTracker.logThrowable(new Exception(errorResponse));
                                        JSONObject error = new JSONObject(errorResponse);
                                        JSONArray dataArray = error.optJSONArray("data");
                                        if (dataArray != null && dataArray.opt(0) instanceof JSONObject) {
                                            error = dataArray.getJSONObject(0);
                                        }
                                        if (!error.getString("code").equals("INTERNAL_ERROR") && error.has("message")) {
                                            errorMessage = error.getString("message");
                                        }
                                    }
                                    // Failures reach the callback as a ZennonixTracker with the
                                    // server's message, or with "error" when no usable message was
                                    // sent.
                                    callback.onError(new ZennonixTracker(errorMessage));
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                callback.onError(new ZennonixTracker("error"));
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable throwable) {
                            // throwable.getMessage() can be null, and that null is passed into the
                            // tracker as it is.
                            callback.onError(new ZennonixTracker(throwable.getMessage()));
                        }
                    });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    callback.onError(error);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Loads the template by id.
     */
    public void loadTemplateById(String templateId) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // Fetches the Estimates templates filtered by the given template id, which is the
                // last argument.
                Call<JsonObject> call = ApiClient.getBaseService().getTemplates(
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid(),
                        "Estimates",
                        null, templateId);

                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                ModuleDataUseCase.ModuleDataRequest request = new ModuleDataUseCase.ModuleDataRequest(call);
                useCaseHandler.execute(new ModuleDataUseCase(), flagRequest, request,
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getDocumentResult().postValue("");
                            }

                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                                try {
                                    JsonObject bodys = responseValue.getContact();
                                    if (bodys != null) {
                                        if (bodys.has("templates")) {
                                            JsonArray templates = bodys.getAsJsonArray("templates");
                                            if (!templates.isEmpty()) {
                                                JSONArray templateArray = new JSONArray(templates.toString());
                                                JSONObject firstTemplate = templateArray.getJSONObject(0);
                                                // Only the first template is used; its templateId is
                                                // stored, where getInventoryTemplateId can read it,
                                                // before the download starts.
                                                String inventoryTemplateIdFetched = firstTemplate.getString("templateId");
                                                setInventoryTemplateId(inventoryTemplateIdFetched);
                                                // The download request is keyed by the estimate id,
                                                // and its result reaches documentResult later.
                                                downloadDocument();
                                            } else {
                                                // An empty template list sets the no-template text
                                                // in emailError before posting an empty document, so
                                                // observers can tell this case from the others.
                                                setEmailError(StringUtils.getStringValue(FSM.instance,
                                                        R.string.common_info_no_template));
                                                getDocumentResult().postValue("");
                                            }
                                        } else {
                                            getDocumentResult().postValue("");
                                        }
                                    } else {
                                        getDocumentResult().postValue("");
                                    }

                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getDocumentResult().postValue("");
                                }
                            }
                        });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getDocumentResult().postValue("");
            }
        });
    }

    /**
     * Downloads the document.
     */
    public final void downloadDocument() {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String accessToken) {
                    // Downloads the estimate's generated file as a raw body; the last argument is
                    // sent as null.
                    Call<ResponseBody> call = ApiClient.getBaseService().downloadModuleFileRaw(
                            "Bearer " + accessToken,
                            ZgidProvider.getZgid(),
                            "Estimates", getEstimateId(), null);

                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> bodys) {
                            ResponseBody body = bodys.body();
                            String result = "";
                            if (body != null) {
                                try {
                                    // body.string() reads and closes the stream, so the body can
                                    // be parsed only once.
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    // optString returns an empty string when "data" is absent,
                                    // matching the empty result used for failures.
                                    result = jsonObject.optString("data");
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                            // A non-success status has no body(), so it also posts an empty
                            // string.
                            getDocumentResult().postValue(result);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            getDocumentResult().postValue("");
                        }
                    });

                }

                @Override
                public void onError(ZennonixTracker error) {
                    getDocumentResult().postValue("");
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getDocumentResult().postValue("");
        }
    }

    /**
     * Loads the body of the given email.
     */
    public void loadEmailBody(String messageId) {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String accessToken) {
                    // Merges the template identified by messageId with this estimate's data; the
                    // last argument is sent as an empty string.
                    ApiClient.getBaseService().mergeTemplateWithRecord(
                                    "Bearer " + accessToken,
                                    ZgidProvider.getZgid(),
                                    messageId,
                                    getEstimateId(),
                                    "Estimates",
                                    "")
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> bodys) {
                                    ResponseBody body = bodys.body();
                                    String result = "";
                                    if (body != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(body.string());
                                            // Only the "body" field of the merge reply is
                                            // published; a missing field gives an empty string.
                                            result = jsonObject.optString("body");
                                        } catch (Exception e) {
                                            ZennonixTracker.logThrowable(e);
                                        }
                                    }
                                    getSaveFailureResult().postValue(result);
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    getSaveFailureResult().postValue("");
                                }
                            });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    getSaveFailureResult().postValue("");
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getSaveFailureResult().postValue("");
        }
    }

    /* =========================
       UI / LISTENERS
    ========================= */

    /**
     * Updates the estimate id and refreshes the data.
     */
    public void onEstimateIdChanged(String newId) {
        // Null or empty ids are ignored, so the current estimate and its data stay as they are.
        if (newId == null || newId.isEmpty()) {
            return;
        }
        setEstimateId(newId);
        // The reload is queued on the main looper instead of being run at once, so it can be
        // triggered from any thread; refreshDetails then runs the full reload.
        new Handler(Looper.getMainLooper()).post(this::refreshDetails);
    }

    /**
     * Assigns the estimate id.
     */
    public void setEstimateId(String id) {
        estimateId = id;
    }

    /**
     * Returns the estimate id.
     */
    public String getEstimateId() {
        return estimateId;
    }

    /**
     * Returns the estimate name.
     */
    public String getEstimateName() {
        return estimateName;
    }

    /**
     * Assigns the estimate name.
     */
    public void setEstimateName(String name) {
        estimateName = name;
    }

    /**
     * Stores the read form.
     */
    public void setReadForm(ReadFormView form) {
        readForm = form;
    }

    /**
     * Returns the read form.
     */
    public ReadFormView getReadForm() {
        return readForm;
    }

    /**
     * Refreshes the estimate details.
     */
    public final void refreshDetails() {
        // Reload estimate details.
        loadEstimateDetails(true, false);
    }


    /**
     * Assigns the from mails.
     */
    public void setFromMails(ArrayList<String> fromMails) {
        // Stored by reference; getFromMails replaces a null list with an empty one.
        this.fromMailsList = fromMails;
    }

    /**
     * Returns the from emails.
     */
    public ArrayList<String> getFromMails() {
        // A null list is replaced and kept, so callers can add to the returned list directly.
        if (fromMailsList == null) {
            fromMailsList = new ArrayList<>();
        }
        return fromMailsList;
    }

    /* =========================
       GETTERS / SETTERS
    ========================= */

    /**
     * Returns the contact email fields.
     */
    public ArrayList<String> getContactEmailFields() {
        return contactEmailFields;
    }

    /**
     * Returns the estimate email fields.
     */
    public ArrayList<String> getEstimateEmailFields() {
        return estimateEmailFields;
    }

    /**
     * Returns the company email fields.
     */
    public ArrayList<String> getCompanyEmailFields() {
        return companyEmailFields;
    }

    /**
     * Returns the request record.
     */
    public JSONObject getRequestRecord() {
        return requestRecord;
    }

    /**
     * Assigns the request record.
     */
    public void setRequestRecord(JSONObject requestRecord) {
        this.requestRecord = requestRecord;
    }

    /**
     * Returns the estimate record.
     */
    public MutableLiveData<JSONObject> getEstimateRecord() {
        // The field starts non-null, so this guard only matters after the public field has been
        // reassigned to null.
        if (estimateRecord == null) {
            estimateRecord = new MutableLiveData<>();
        }
        return estimateRecord;
    }

    /**
     * Returns the related list result.
     */
    public MutableLiveData<JSONArray> getRelatedListResult() {
        if (relatedListResult == null) {
            relatedListResult = new MutableLiveData<>();
        }
        return relatedListResult;
    }

    /**
     * Returns whether any loaded email carries the pending estimate status.
     */
    public boolean hasPendingStatus() {
        try {
            // Scans the emails from the last loadEstimateEmails; before any load, the value is
            // null and the result is false.
            JSONArray emails = getRelatedListResult().getValue();
            if (emails != null && emails.length() > 0) {
                for (int i = 0; i < emails.length(); i++) {
                    // The raw Estimate_Status is mapped through PickListSingleton.getActualValue
                    // before being compared with PENDING, without regard to case.
                    String status = PickListSingleton.getActualValue(emails.getJSONObject(i).getString("Estimate_Status"));
                    // Stops at the first pending email. An email without Estimate_Status throws,
                    // and the scan ends with false even if a later email is pending.
                    if (AppointmentStatus.Status.PENDING.getValue().equalsIgnoreCase(status)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    public MutableLiveData<Boolean> getBlueprintReady() {
        if (blueprintReady == null) {
            blueprintReady = new MutableLiveData<>();
        }
        return blueprintReady;
    }

    /**
     * Returns the edit result.
     */
    public SingleLiveEvent<JSONObject> getEditResult() {
        if (editResult == null) {
            editResult = new SingleLiveEvent<>();
        }
        return editResult;
    }

    /**
     * Returns the save failure result.
     */
    public SingleLiveEvent<String> getSaveFailureResult() {
        if (saveFailureResult == null) {
            saveFailureResult = new SingleLiveEvent<>();
        }
        return saveFailureResult;
    }

    /**
     * Returns the sender addresses result.
     */
    public MutableLiveData<JSONArray> getSenderAddressesResult() {
        if (senderAddressesResult == null) {
            senderAddressesResult = new MutableLiveData<>();
        }
        return senderAddressesResult;
    }

    /**
     * Returns the templates result.
     */
    public SingleLiveEvent<JSONArray> getTemplatesResult() {
        if (templatesResult == null) {
            templatesResult = new SingleLiveEvent<>();
        }
        return templatesResult;
    }

    /**
     * Returns the company contacts result.
     */
    public MutableLiveData<JSONArray> getCompanyContactsResult() {
        if (companyContactsResult == null) {
            companyContactsResult = new MutableLiveData<>();
        }
        return companyContactsResult;
    }

    /**
     * Returns the users result.
     */
    public SingleLiveEvent<JSONArray> getLoadedUsers() {
        if (loadedUsers == null) {
            loadedUsers = new SingleLiveEvent<>();
        }
        return loadedUsers;
    }

    /**
     * Returns the error message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Assigns the error message.
     */
    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }
    /**
     * Sets the selected template.
     */
    public void setSelectedTemplate(String templateId) {
        this.selectedTemplate = templateId;
    }

    /**
     * Returns the selected template.
     */
    public String getSelectedTemplate() {
        return selectedTemplate;
    }

    public String getInventoryTemplateId() {
        return inventoryTemplateId;
    }

    public void setInventoryTemplateId(String definitionId) {
        this.inventoryTemplateId = definitionId;
    }

    public ArrayList<PLI> getPartLineItems() {
        if (partLineItems == null) {
            partLineItems = new ArrayList<>();
        }
        return partLineItems;
    }

    public void setPartLineItems(ArrayList<PLI> lineItems) {
        this.partLineItems = lineItems;
    }

    public MutableLiveData<JSONObject> getLineItemsResult() {
        if (lineItemsResult == null) {
            lineItemsResult = new MutableLiveData<>();
        }
        return lineItemsResult;
    }

    public MutableLiveData<String> getTabSelectionResult() {
        if (tabSelectionResult == null) {
            tabSelectionResult = new MutableLiveData<>();
        }
        return tabSelectionResult;
    }

    public MutableLiveData<Boolean> getLoadingStatus() {
        if (loadingStatus == null) {
            loadingStatus = new MutableLiveData<>();
        }
        return loadingStatus;
    }

    public SingleLiveEvent<Boolean> getEmailSentResult() {
        if (emailSentResult == null) {
            emailSentResult = new SingleLiveEvent<>();
        }
        return emailSentResult;
    }

    public SingleLiveEvent<Boolean> getTransitionResult() {
        if (transitionResult == null) {
            transitionResult = new SingleLiveEvent<>();
        }
        return transitionResult;
    }

    /**
     * Returns an empty string instead of null and stores it, so callers can check isEmpty()
     * without a null test.
     */
    public String getEmailError() {
        if (emailError == null) {
            emailError = "";
        }
        return emailError;
    }

    public void setEmailError(String error) {
        emailError = error;
    }

    public ArrayList<String> getToMails() {
        if (toMails == null) {
            toMails = new ArrayList<>();
        }
        return toMails;
    }

    public String getSentPdfName() {
        return sentPdfName;
    }

    public void setSentPdfName(String pdfName) {
        this.sentPdfName = pdfName;
    }

    /**
     * Creates an empty map when none is set; buildEmailRecipients can fill it in place.
     */
    public LinkedHashMap<ContactSf, String> getToMailsMap() {
        if (toMailsMap == null) {
            toMailsMap = new LinkedHashMap<>();
        }
        return toMailsMap;
    }

    public SingleLiveEvent<String> getDocumentResult() {
        if (documentResult == null) {
            documentResult = new SingleLiveEvent<>();
        }
        return documentResult;
    }

    public MutableLiveData<HashMap<String, JSONObject>> getEmailTemplatesResult() {
        if (emailTemplatesResult == null) {
            emailTemplatesResult = new MutableLiveData<>();
        }
        return emailTemplatesResult;
    }

    public SingleLiveEvent<Boolean> getDeleteResult() {
        if (deleteResult == null) {
            deleteResult = new SingleLiveEvent<>();
        }
        return deleteResult;
    }

    /**
     * Reads the symbol from the current estimate record, preferring "$currency_symbol" over
     * "currency_symbol". It returns an empty string when no record is loaded or neither key is
     * present.
     */
    public String getCurrencySymbol() {
        try {
            JSONObject currRec = getEstimateRecord().getValue();
            String symbol = "";
            if (currRec != null) {
                // For a record with {"$currency_symbol":"€","currency_symbol":"EUR"} the result is
                // "€".
                if (currRec.has("$currency_symbol")) {
                    symbol = currRec.getString("$currency_symbol");
                } else {
                    currRec = getEstimateRecord().getValue();
                    if (currRec != null && currRec.has("currency_symbol")) {
                        symbol = currRec.optString("currency_symbol");
                    } else {
                        if (currRec != null && currRec.has("$currency_symbol")) {
                            symbol = currRec.optString("$currency_symbol");
                        }
                    }
                }
            }
            return symbol;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    public MutableLiveData<Boolean> getBlueprintLoadingResult() {
        if (blueprintLoadingResult == null) {
            blueprintLoadingResult = new MutableLiveData<>();
        }
        return blueprintLoadingResult;
    }

    public MutableLiveData<JSONObject> getInvoiceResult() {
        if (invoiceResult == null) {
            invoiceResult = new MutableLiveData<>();
        }
        return invoiceResult;
    }

    public MutableLiveData<JSONObject> getRetainerResult() {
        if (retainerResult == null) {
            retainerResult = new MutableLiveData<>();
        }
        return retainerResult;
    }

    public MutableLiveData<Boolean> getBleLoadingResult() {
        if (bleLoadingResult == null) {
            bleLoadingResult = new MutableLiveData<>();
        }
        return bleLoadingResult;
    }

    public MutableLiveData<JSONObject> getDetailsResult() {
        if (detailsResult == null) {
            detailsResult = new MutableLiveData<>();
        }
        return detailsResult;
    }

    public MutableLiveData<Boolean> getBleProgressResult() {
        if (bleProgressResult == null) {
            bleProgressResult = new MutableLiveData<>();
        }
        return bleProgressResult;
    }

    public MutableLiveData<Boolean> getRefreshResult() {
        if (refreshResult == null) {
            refreshResult = new MutableLiveData<>();
        }
        return refreshResult;
    }

    public MutableLiveData<Boolean> getNotesTabResult() {
        if (notesTabResult == null) {
            notesTabResult = new MutableLiveData<>();
        }
        return notesTabResult;
    }

    private SingleLiveEvent<Boolean> refreshEvent;

    /** The attachments tab's request to add an attachment; its observer opens the add page. */
    public SingleLiveEvent<Boolean> getRefreshEvent() {
        if (refreshEvent == null) {
            refreshEvent = new SingleLiveEvent<>();
        }
        return refreshEvent;
    }

    /** Raised when the user may not read estimates; the screen then shows its locked view. */
    private MutableLiveData<Boolean> noAccess;
    /** Opens the note editor over the detail page. */
    private SingleLiveEvent<Boolean> createNoteEvent;
    /** The line item whose sheet the screen opens; the screen clears it once shown. */
    private MutableLiveData<JSONObject> selectedLineItem;
    /** Set when the line item sheet is to close; the screen clears it once closed. */
    private MutableLiveData<Boolean> dismissLineItem;
    /** The Service_Line_Items and Part_Line_Items layout sections of the line item sheet, kept once built. */
    public JSONObject serviceLineItemLayout;
    public JSONObject partLineItemLayout;

    public MutableLiveData<Boolean> getNoAccess() {
        if (noAccess == null) {
            noAccess = new MutableLiveData<>();
        }
        return noAccess;
    }

    public SingleLiveEvent<Boolean> getCreateNoteEvent() {
        if (createNoteEvent == null) {
            createNoteEvent = new SingleLiveEvent<>();
        }
        return createNoteEvent;
    }

    public MutableLiveData<JSONObject> getSelectedLineItem() {
        if (selectedLineItem == null) {
            selectedLineItem = new MutableLiveData<>();
        }
        return selectedLineItem;
    }

    public MutableLiveData<Boolean> getDismissLineItem() {
        if (dismissLineItem == null) {
            dismissLineItem = new MutableLiveData<>();
        }
        return dismissLineItem;
    }

    public void addNote() {
        // setValue must run on the main thread, so callers of addNote must be on it as well.
        getCreateNoteEvent().setValue(true);
    }

    /** The attachments tab opens its add page on the refresh event. */
    public void addAttachment() {
        // Uses setValue, so like addNote it must be called on the main thread.
        getRefreshEvent().setValue(true);
    }

    public MutableLiveData<Boolean> getAttachmentTabResult() {
        if (attachmentTabResult == null) {
            attachmentTabResult = new MutableLiveData<>();
        }
        return attachmentTabResult;
    }

    public MutableLiveData<String> getBleErrorResult() {
        if (bleErrorResult == null) {
            bleErrorResult = new MutableLiveData<>();
        }
        return bleErrorResult;
    }

    public MutableLiveData<String> getActionResult() {
        if (actionResult == null) {
            actionResult = new MutableLiveData<>();
        }
        return actionResult;
    }

    public SingleLiveEvent<Boolean> getAddApprovalResult() {
        if (addApprovalResult == null) {
            addApprovalResult = new SingleLiveEvent<>();
        }
        return addApprovalResult;
    }

    public MutableLiveData<JSONObject> getBleDataResult() {
        if (bleDataResult == null) {
            bleDataResult = new MutableLiveData<>();
        }
        return bleDataResult;
    }

    /**
     * A null flag becomes false and is stored, so setAddApproval(null) followed by this getter
     * gives false.
     */
    public Boolean getAddApprovalFlag() {
        if (addApprovalFlag == null) {
            addApprovalFlag = false;
        }
        return addApprovalFlag;
    }
    public void setAddApproval(Boolean value) {
        this.addApprovalFlag = value;
    }

    public SingleLiveEvent<Boolean> getSave() {
        if (save == null) {
            save = new SingleLiveEvent<>();
        }
        return save;
    }

    public SingleLiveEvent<Boolean> getPhoneResult() {
        if (phoneResult == null) {
            phoneResult = new SingleLiveEvent<>();
        }
        return phoneResult;
    }

    public JSONArray getSortedLineItems() {
        return sortedLineItems;
    }

    private void setSortedLineItems(JSONArray sortedLineItems) {
        this.sortedLineItems = sortedLineItems;
    }


    public void releaseStateOne() {
        // Works only after getSavedResult has created the holder.
        savedResult.clearValue();
    }

    public void releaseStateTwo() {
        // Works only after getValidationResult has created the holder.
        validationResult.clearValue();
    }

    public void releaseStateThree() {
        // Goes through the getter, so this holder is created when needed, unlike the two methods
        // above.
        getSave().clearValue();
    }

    public SingleLiveEvent<Boolean> getCompletionResult() {
        if (completionResult == null) {
            completionResult = new SingleLiveEvent<>();
        }
        return completionResult;
    }

    public SingleLiveEvent<Boolean> getCompletionResultSafe() {
        if (completionResultSafe == null) {
            completionResultSafe = new SingleLiveEvent<>();
        }
        return completionResultSafe;
    }


    /**
     * Returns the saved result.
     */
    public SingleLiveEvent<Boolean> getSavedResult() {
        if (savedResult == null) {
            savedResult = new SingleLiveEvent<>();
        }
        return savedResult;
    }


    /**
     * Returns the validation result.
     */
    public SingleLiveEvent<Boolean> getValidationResult() {
        if (validationResult == null) {
            validationResult = new SingleLiveEvent<>();
        }
        return validationResult;
    }

    /**
     * Returns the read layout result.
     */
    public MutableLiveData<JSONObject> getBlueprintEventsResult() {
        if (blueprintEventsResult == null) {
            blueprintEventsResult = new MutableLiveData<>();
        }
        return blueprintEventsResult;
    }

    /**
     * Returns the edit layout result.
     */
    public SingleLiveEvent<JSONObject> getBlueprintEventsResultSafe() {
        if (blueprintEventsResultSafe == null) {
            blueprintEventsResultSafe = new SingleLiveEvent<>();
        }
        return blueprintEventsResultSafe;
    }

    public SingleLiveEvent<Intent> getIntentResult() {
        if (intentResult == null) {
            intentResult = new SingleLiveEvent<>();
        }
        return intentResult;
    }

    public SingleLiveEvent<Boolean> getTabLoaded() {
        if (tabLoaded == null) {
            tabLoaded = new SingleLiveEvent<>();
        }
        return tabLoaded;
    }

    /**
     * Returns the selected tab position.
     */
    public int getSelectedTabPosition() {
        return selectedTabPosition;
    }

    /**
     * Replaces any previous controller, so the proceed token of an earlier one is dropped;
     * sendEstimateByEmail and postEstimateUpdate read whichever controller is current.
     */
    public final void initBlueprintController(
            JSONObject inputPayload,
            boolean isMultipleRecord,
            EstimateDetailActivity activity,
            JSONObject currentRecord,
            JSONObject modifiedRecord
    ) {
        blueprintController = new BlueprintTransitionHandler(inputPayload, FSM.instance, activity);
        blueprintController.setModule("Estimates");
        blueprintController.setPartialSave(isMultipleRecord);
        // Passes the estimate record stored at this moment; later loads replace the LiveData value
        // but the controller keeps what it was given here.
        blueprintController.setRecord(getEstimateRecord().getValue());
        blueprintController.setCurrentRecord(currentRecord);
        blueprintController.setBlueprintData(modifiedRecord);

    }

    public void startBlueprint(
            JSONObject inputPayload,
            boolean isMultipleRecord,
            EstimateDetailActivity activity,
            JSONObject currentRecord,
            JSONObject modifiedRecord
    ) {
        // Builds the controller before configuring it, because setCallbacks and executeTransition
        // act on the instance created here.
        initBlueprintController(inputPayload, isMultipleRecord, activity, currentRecord, modifiedRecord);
        // A null result callback makes submitWithToken save the body through postEstimateUpdate
        // itself.
        BlueprintView callback = createBleCallback(null);
        blueprintController.setCallbacks(callback);
        blueprintController.executeTransition();
    }

    public final BlueprintView createBleCallback(ResultCallback<JSONObject> resultCallback) {
        return new BlueprintView() {
            @Override
            public void submitWithToken(JSONObject body, ResultCallback<String> transitionCallback) {
                // With a caller's callback, nothing is saved here: the body goes to the caller,
                // blueprint loading is marked finished and save loading is cleared.
                if (resultCallback != null) {
                    getBlueprintLoadingResult().setValue(Boolean.TRUE);
                    getBleLoadingResult().setValue(Boolean.FALSE);
                    resultCallback.onSuccess(body);
                    return;
                }
                getBleLoadingResult().setValue(Boolean.TRUE);
                // The save runs on the main looper; postEstimateUpdate's result then reaches
                // transitionCallback through applyEstimate.
                new Handler(Looper.getMainLooper()).post(() -> applyEstimate(body, transitionCallback));
            }

            private void applyEstimate(JSONObject body, ResultCallback<String> transitionCallback) {
                postEstimateUpdate(body, new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {

                        // postEstimateUpdate's success path builds a non-null object, so the null
                        // branch only covers callers that pass null.
                        if (data != null) {
                            getBlueprintLoadingResult().setValue(Boolean.TRUE);
                            try {
                                // A result without "message" is logged, and transitionCallback
                                // then receives neither onSuccess nor onError.
                                String message = data.getString("message");
                                transitionCallback.onSuccess(message);
                            } catch (JSONException e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        } else {
                            // A null save result is reported as ZennonixTracker(500).
                            // blueprintLoadingResult TRUE is posted on each completion path.
                            transitionCallback.onError(new ZennonixTracker(500));
                            getBlueprintLoadingResult().setValue(Boolean.TRUE);
                        }

                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        transitionCallback.onError(errorResponse);
                        getBlueprintLoadingResult().setValue(Boolean.TRUE);
                    }
                });

            }

            @Override
            public void onValidChanged(boolean isValid) {
                // Reloads on every change, whether or not the new state is valid; the reload skips
                // the emails, contact and company fetches.
                new Handler(Looper.getMainLooper()).post(this::reloadDetails);
            }

            private void reloadDetails() {
                loadEstimateDetails(false, false);
            }

            @Override
            public void onResult(String message, JSONObject jsonObject) {
                try {
                    JSONObject result = new JSONObject();
                    if (jsonObject == null) {
                        // A missing result object is replaced by {"Message": message}, so
                        // observers receive an object in both cases.
                        result.put("Message", message);
                        getBleDataResult().setValue(result);
                    } else {
                        getBleDataResult().setValue(jsonObject);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onCacheUpdated(HashMap<String, JSONObject> entries) {
                getEmailTemplatesResult().setValue(entries);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                getBleProgressResult().setValue(isLoading);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCleared() {

            }
        };
    }

    public void startBlueprintWithCallback(
            JSONObject inputPayload,
            boolean isMultipleRecord,
            EstimateDetailActivity activity,
            JSONObject currentRecord,
            JSONObject modifiedRecord,
            ResultCallback<JSONObject> resultCallback
    ) {
        // The same as startBlueprintWithPayload without a save payload.
        startBlueprintWithPayload(inputPayload, isMultipleRecord, activity, currentRecord, modifiedRecord, resultCallback, null);
    }

    public void startBlueprintWithPayload(
            JSONObject inputPayload,
            boolean isMultipleRecord,
            EstimateDetailActivity activity,
            JSONObject currentRecord,
            JSONObject modifiedRecord,
            ResultCallback<JSONObject> resultCallback,
            JSONObject savePayload
    ) {
        // The controller has to exist before the fetch payload and callbacks are set on it, so
        // initialisation comes first.
        initBlueprintController(inputPayload, isMultipleRecord, activity, currentRecord, modifiedRecord);
        if (savePayload != null) {
            // A payload is given to the controller only when one was supplied; otherwise the
            // controller's default is left as it is.
            blueprintController.setFetchPayload(savePayload);
        }
        BlueprintView callback = createBleCallback(resultCallback);
        blueprintController.setCallbacks(callback);
        blueprintController.executeTransition();
    }

    /**
     * Saves the payload to the estimate and reports through callback. A success code gives
     * {"message": …}. Otherwise the callback gets an ZennonixTracker from
     * BeforeCriteriaProceed.parseError of the body or error body, or "Internal error" when neither
     * exists. A success reply without "message" throws and is reported as an error.
     */
    public final void postEstimateUpdate(JSONObject requestPayload, ResultCallback<JSONObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                try {
                    String moduleApi = "Estimates";
                    String recordId = getEstimateId();

                    RequestBody body = RequestBody.create(
                            requestPayload.toString(),
                            MediaType.parse("application/json; charset=utf-8")
                    );

                    Boolean isTransition = null;
                    Boolean partialSave = null;
                    String token = null;

                    // The proceed token rule matches sendEstimateByEmail: with a token the update
                    // is a partial transition save; without one, the three values go as null.
                    if (blueprintController != null && blueprintController.hasProceedToken()) {
                        isTransition = true;
                        partialSave = true;
                        token = blueprintController.getProceedToken();
                    }

                    Call<JsonObject> call = ApiClient
                            .getBaseService()
                            .updateRecord(
                                    moduleApi,
                                    recordId,
                                    "Bearer " + accessToken,
                                    ZgidProvider.getZgid(),
                                    body,
                                    isTransition,
                                    partialSave,
                                    token
                            );

                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> bodys) {
                            JsonObject resultObject = bodys.body();
                            try {
                                if (resultObject != null) {
                                    JsonElement code = resultObject.get("code");
                                    if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                        JsonElement message = resultObject.get("message");
                                        JSONObject result = new JSONObject();
                                        // getAsString on the missing message throws here; the
                                        // catch reports that through callback.onError.
                                        result.put("message", message.getAsString());
                                        callback.onSuccess(result);
                                    } else {
                                        // A non-success code is turned into a tracker by parsing
                                        // the full reply with BeforeCriteriaProceed.parseError.
                                        ZennonixTracker error = BeforeCriteriaProceed.parseError(resultObject.toString());
                                        callback.onError(error);
                                    }
                                } else {
                                    if (bodys.errorBody() != null) {
                                        String errorJson = bodys.errorBody().string();
                                        ZennonixTracker error = BeforeCriteriaProceed.parseError(errorJson);
                                        callback.onError(error);
                                    } else {
                                        ZennonixTracker error = new ZennonixTracker("Internal error");
                                        callback.onError(error);
                                    }
                                }
                            } catch (Exception e) {
                                ZennonixTracker error = new ZennonixTracker(e.getMessage());
                                callback.onError(error);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            // The throwable's message can be null, and the tracker is built with
                            // it unchanged.
                            ZennonixTracker error = new ZennonixTracker(t.getMessage());
                            callback.onError(error);
                        }
                    });

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    ZennonixTracker error = new ZennonixTracker(e.getMessage());
                    callback.onError(error);
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                // Token failures go to the caller's callback without any request being made.
                callback.onError(error);
            }
        });
    }

}
