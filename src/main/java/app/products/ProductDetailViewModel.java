/*
 * Holds the state of a product detail screen: it loads one product record, builds the tab
 * fragments for it, runs save, update and delete use cases on service tasks and a delete on the
 * product, and publishes each outcome through LiveData fields that the UI observes. Every request
 * follows the same path: a request object with display text "ONLINE_ONLY" goes to the shared
 * UseCaseHandler together with use-case values and a callback, and that callback writes a LiveData
 * field. productId must be set (loadProduct does this) before loadProducts, fetchProductRecord or
 * a post-delete reload, since all of them read it. setupTabs fills tabFragments once, and
 * updateTabVisibility and getCurrentFragment then index that list by tab position. Error paths set
 * errorMessage or limitExceededError before the failure flag, so observers can read them when
 * notified.
 */
package app.products;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.SaveRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.gartelor.JobSheetsFragment;

import app.notes.DataFormatter;

import java.util.ArrayList;

import app.ui.RecordDetailFragment;

import app.permissions.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;

import app.strings.ModulesSingleton;

import request.FlagRequest;
import request.PayloadRequest;

import app.fetch.FetchRecordUseCase;
import app.fetch.UpdateRecordsUseCase;

import app.relatedlist.RelatedListFragment;

import app.attachments3.AttachmentsListFragment;

import app.analytics3.ZennonixTracker;

public class ProductDetailViewModel extends ViewModel {
    /**
     * Record id read by every product request; it stays null until loadProduct or setProductId
     * sets it.
     */
    public String productId;
    public String productName;
    /**
     * Compared with "Service" in setupTabs to choose the layout name and whether service-task and
     * job-sheet tabs are added; read it through getProductType so a null value becomes "".
     */
    public String productType;
    /**
     * Receives the getData() payload of a successful fetch whose record is non-null.
     */
    public MutableLiveData<JSONObject> productDetails = new MutableLiveData<>();
    /**
     * Only ever set to true in this class, on each failure path of loadProducts; nothing here
     * resets it to false.
     */
    public MutableLiveData<Boolean> loadFailed = new MutableLiveData<>();
    /**
     * True or false from the outcome of the service-task delete in fetchTask.
     */
    public MutableLiveData<Boolean> taskSaved = new MutableLiveData<>();
    /**
     * Despite the name, it carries the result of saveTask and submitTask: true when the response
     * returned records, false on every other path. It is created lazily by getTaskSaving.
     */
    public MutableLiveData<Boolean> taskSaving;
    public JSONObject taskFormData;
    public SingleLiveEvent<Boolean> productSaved;
    public SingleLiveEvent<Intent> intentEvent;
    public SingleLiveEvent<Boolean> createTaskRequest;
    public SingleLiveEvent<Boolean> createAttachmentRequest;
    public SingleLiveEvent<Boolean> createNoteRequest;
    public SingleLiveEvent<Boolean> actionComplete;
    public SingleLiveEvent<Boolean> reloadProducts = new SingleLiveEvent<>();
    public MutableLiveData<MotionEvent> touchEvent;
    public FieldsForm taskForm;
    /**
     * Set by loadProducts on a 204 error, by saveTask to the parsed server error code, and by
     * submitTask to the first server message; this class never clears it.
     */
    public String errorMessage;
    /**
     * The "data" object of a LIMIT_EXCEEDED error from saveTask; this class never clears it.
     */
    public JSONObject limitExceededError;
    public JSONObject tempTask;
    public MutableLiveData<Boolean> serviceTasksVisible;
    public MutableLiveData<Boolean> notesVisible = new MutableLiveData<>();
    /** Cleared by the note form once a note is saved. */
    public MutableLiveData<Boolean> noteLoader = new MutableLiveData<>();
    public MutableLiveData<Boolean> jobsheetsVisible;
    public MutableLiveData<Boolean> attachmentsVisible = new MutableLiveData<>();
    public Boolean taskEdit;

    /**
     * Tab fragments in display order, filled once by setupTabs; a tab position is an index into
     * this list.
     */
    public ArrayList<Fragment> tabFragments = new ArrayList<>();
    public int selectedTabPosition;

    public FieldsForm getTaskForm() {
        return taskForm;
    }

    public JSONObject getTaskFormData() {
        // Created on first read, so callers can put fields into the returned object without a null
        // check.
        if (taskFormData == null) {
            taskFormData = new JSONObject();
        }
        return taskFormData;
    }

    public MutableLiveData<Boolean> getTaskSaving() {
        // Like the other lazy getters, this creates the LiveData on first use. Observers must
        // subscribe through the getter, because the public field may still be null.
        if (taskSaving == null) {
            taskSaving = new MutableLiveData<>();
        }
        return taskSaving;
    }

    public MutableLiveData<Boolean> getServiceTasksVisible() {
        if (serviceTasksVisible == null) {
            serviceTasksVisible = new MutableLiveData<>();
        }
        return serviceTasksVisible;
    }

    public JSONObject getTempTask() {
        if (tempTask == null) {
            tempTask = new JSONObject();
        }
        return tempTask;
    }

    public String getProductType() {
        // Defaulting to "" lets setupTabs call equals("Service") safely when no type was ever set.
        if (productType == null) {
            productType = "";
        }
        return productType;
    }

    /**
     * Fetches the product named by productId from the "Products" module and reports the outcome
     * through productDetails or loadFailed.
     */
    public void loadProducts() {
        try {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            FetchRecordUseCase fetchProductsUseCase = new FetchRecordUseCase();
            executor.execute(fetchProductsUseCase, request, new FetchRecordUseCase.RequestValues(getProductId(), "Products"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    try {
                        // A non-null record is the success test, but the value published is
                        // getData(), not the record.
                        if (responseValue.getRecord() != null) {
                            getProductDetails().setValue(responseValue.getData());
                        } else {
                            getLoadFailed().setValue(true);
                        }
                    } catch (Exception e) {
                        // A throw while handling the response, for example from setValue, is
                        // logged and counts as a failed load.
                        ZennonixTracker.logThrowable(e);
                        getLoadFailed().setValue(true);
                    }
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    // Error code 204 gets a localized no-access message built with the module's
                    // display name. Every other code leaves errorMessage unchanged before
                    // loadFailed fires.
                    if (errorResponse.errorCode == 204) {
                        setErrorMessage(StringUtils.getStringValue(FSM.instance,R.string.common_info_no_record_access, ModulesSingleton.getModuleName("Products",true)));
                    }
                    getLoadFailed().setValue(true);
                }
            });
        } catch (Exception e) {
            // Catches failures while building or submitting the request, so loadFailed is set even
            // when no callback ever runs.
            ZennonixTracker.logThrowable(e);
            getLoadFailed().setValue(true);
        }
    }

    public void onCreateTask() {
        // Fires the one-shot event that the observing screen reacts to. This reads the field
        // directly, so the event must already exist, for example after getCreateTaskRequest has
        // been called.
        createTaskRequest.call();
    }

    public void onCreateNote() {
        createNoteRequest.call();
    }

    public void onCreateAttachment() {
        getCreateAttachmentRequest().call();
    }

    /**
     * Null or empty ids are ignored and leave the current productId and state as they are.
     */
    public void loadProduct(String id) {
        if (id == null || id.isEmpty()) {
            return;
        }
        setProductId(id);
        // Posting to the main looper means loadProducts runs later on the main thread, after this
        // call returns. LiveData.setValue in its catch block requires the main thread.
        new Handler(Looper.getMainLooper()).post(this::loadProducts);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLimitExceededError(JSONObject limitExceededError) {
        this.limitExceededError = limitExceededError;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSelectedTabPosition(int selectedTabPosition) {
        this.selectedTabPosition = selectedTabPosition;
    }

    public void setTaskEdit(Boolean taskEdit) {
        this.taskEdit = taskEdit;
    }

    public void setTaskForm(FieldsForm taskForm) {
        this.taskForm = taskForm;
    }

    public void setTaskFormData(JSONObject taskFormData) {
        this.taskFormData = taskFormData;
    }

    public void setTempTask(JSONObject tempTask) {
        this.tempTask = tempTask;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Sets all four visibility flags on every call so that at most one is true. For example, the
     * first tab built by setupTabs is a RecordDetailFragment, so all four become false. An
     * out-of-range position throws inside the try, which is logged, and the flags keep their
     * previous values.
     */
    public void updateTabVisibility(int position) {
        try {

            Fragment fragment = tabFragments.get(position);
            if (fragment instanceof NotesListFragment) {
                getNotesVisible().setValue(true);
            } else {
                getNotesVisible().setValue(false);
            }

            if (fragment instanceof ServiceTasksFragment) {
                getServiceTasksVisible().setValue(true);
            } else {
                getServiceTasksVisible().setValue(false);
            }

            if (fragment instanceof JobSheetsFragment) {
                getJobsheetsVisible().setValue(true);
            } else {
                getJobsheetsVisible().setValue(false);
            }

            if (fragment instanceof AttachmentsListFragment) {
                getAttachmentsVisible().setValue(true);
            } else {
                getAttachmentsVisible().setValue(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Sends one service-task record to the save use case. The record is wrapped as
     * {"data":[record]} before the request is built.
     */
    public void saveTask(JSONObject data) {
        try {
            JSONObject saveData = new JSONObject();
            JSONArray dataArray = new JSONArray();
            dataArray.put(data);
            saveData.put("data", dataArray);
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest saveRequest = new PayloadRequest.Builder()
                    .setEntityName("ACTION")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            executor.execute(new SaveRecordUseCase(), saveRequest, new SaveRecordUseCase.SaveRecordRequest(saveData, "Service_Tasks"), new UseCase.UseCaseCallback<SaveRecordUseCase.SaveRecordResponse>() {
                @Override
                public void onSuccess(SaveRecordUseCase.SaveRecordResponse responseValue) {
                    try {
                        if (responseValue.getRecord() != null) {
                            // True signals a successful save to observers of getTaskSaving; a
                            // response without a record counts as a failure.
                            getTaskSaving().setValue(true);
                        } else {
                            getTaskSaving().setValue(false);
                        }
                    } catch (Exception e) {
                        getTaskSaving().setValue(false);
                    }
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    try {
                        String errorString = "";
                        String errorMessage = errorResponse.message;
                        // An error with code 500 or with no message is treated as an empty
                        // message, so no JSON parsing runs and only the false flag below is set.
                        if (errorResponse.errorCode == 500 || errorMessage == null) {
                            errorMessage = errorString;
                        }

                        if (!errorMessage.isEmpty()) {
                            // The message is expected to be JSON text, and DataFormatter reduces
                            // it to an object with a "code" string for the "Service_Tasks" module.
                            // Unparsable text throws and is logged, leaving the error fields
                            // unchanged.
                            JSONObject resObj = new JSONObject(errorMessage);
                            JSONObject parsedError = DataFormatter.parseServerError(resObj, "Service_Tasks");
                            // LIMIT_EXCEEDED stores its "data" object for the UI. Any other code,
                            // such as "INVALID_DATA", becomes errorMessage as the raw code string.
                            if (parsedError.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                JSONObject tempData = parsedError.getJSONObject("data");
                                setLimitExceededError(tempData);
                            } else {
                                setErrorMessage(parsedError.getString("code"));
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Runs after the try/catch, so observers always get false on the error path,
                    // after any error field has been set.
                    getTaskSaving().setValue(false);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getTaskSaving().setValue(false);
        }
    }

    /**
     * Builds tabFragments only when the list is null or empty, so repeated calls keep the existing
     * fragments and their order. The Bundle passed to most tabs holds module, id, name and a
     * layout name chosen by product type.
     */
    public void setupTabs() {
        try {
            Bundle modData = new Bundle();
            modData.putString("module", "Products");
            modData.putString("id", getProductId());
            modData.putString("name", getProductName());
            if (getProductType().equals("Service")) {
                modData.putString("layout", "Product Service Read layout pattern");
            } else {
                modData.putString("layout", "Product Part Read layout pattern");
            }

            if (this.tabFragments == null || this.tabFragments.isEmpty()) {
                // Synced related-list configuration, expected as a JSON array of sections; an
                // empty string selects the default tab set.
                String data = PermissionUtils.getSyncData("Product related lists_New");
                if (data.isEmpty()) {
                    // No related-list configuration: fall back to the default tab set
                    this.tabFragments = new ArrayList<Fragment>() {
                        {
                            Fragment tabFragment = new RecordDetailFragment();
                            tabFragment.setArguments(modData);
                            add(tabFragment);

                            tabFragment = new NotesListFragment();
                            tabFragment.setArguments(modData);
                            add(tabFragment);

                            if (getProductType().equals("Service")) {
                                add(new ServiceTasksFragment());
                            }

                            tabFragment = new RelatedListFragment();
                            tabFragment.setArguments(modData);
                            add(tabFragment);
                        }
                    };
                } else {
                    // Sections are ordered by DataFormatter's sequence sort, and a
                    // RecordDetailFragment is always placed first, ahead of them. A section whose
                    // api_name matches no case adds no tab.
                    JSONArray sections = DataFormatter.sortSectionsBySequence(new JSONArray(data));
                    Fragment recFrag = new RecordDetailFragment();
                    recFrag.setArguments(modData);
                    tabFragments.add(recFrag);
                    for (int i = 0; i < sections.length(); i++) {
                        JSONObject section = sections.getJSONObject(i);
                        String apiName = section.getString("api_name");
                        // A section missing "api_name" throws here and ends the loop through the
                        // outer catch, keeping the tabs added so far. For example, [Notes, broken,
                        // Attachments] yields only Record detail and Notes.
                        switch (apiName) {
                            case ("Notes"):
                                Fragment fragment = new NotesListFragment();
                                fragment.setArguments(modData);
                                tabFragments.add(fragment);
                                break;
                            case ("Service_Tasks"):
                                // Service tasks and job sheets are shown only for Service
                                // products; for other types these sections are skipped without
                                // adding a tab.
                                if (getProductType().equals("Service")) {
                                    Fragment tFrag = new ServiceTasksFragment();
                                    tFrag.setArguments(modData);
                                    tabFragments.add(tFrag);
                                }
                                break;
                            case ("fsm_relatedlist"):
                                Fragment rFrag = new RelatedListFragment();
                                rFrag.setArguments(modData);
                                tabFragments.add(rFrag);
                                break;
                            case ("service_and_parts_jobsheets"):
                                if (getProductType().equals("Service")) {
                                    Fragment jFrag = new JobSheetsFragment();
                                    jFrag.setArguments(modData);
                                    tabFragments.add(jFrag);
                                }
                                break;
                            case ("Attachments"):
                                Fragment afrag = new AttachmentsListFragment();
                                afrag.setArguments(modData);
                                tabFragments.add(afrag);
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
     * Runs the delete use case for the current productId in the "Products" module, then reports
     * success as productSaved true and failure as false.
     */
    public void fetchProductRecord() {
        UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest deleteRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        executor.execute(new DeleteRecordUseCase(), deleteRequest, new DeleteRecordUseCase.DeleteRequestValues(getProductId(), "Products"), new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues responseValue) {
                getProductSaved().setValue(true);
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getProductSaved().setValue(false);
            }
        });
    }

    /**
     * Deletes the service task whose id is the "id" field of data; a missing id gives optString's
     * empty string. It reports the outcome through taskSaved.
     */
    public void fetchTask(JSONObject data) {
        UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest deleteRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        String id = data.optString("id");
        executor.execute(new DeleteRecordUseCase(), deleteRequest, new DeleteRecordUseCase.DeleteRequestValues(id, "Service_Tasks"),
                new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues responseValue) {
                getTaskSaved().setValue(true);
                // The reload is posted to the current thread's looper, so it runs after observers
                // of taskSaved have been dispatched; this::reloadAfterDelete refers to the
                // callback's own private method.
                new Handler(Looper.myLooper()).post(this::reloadAfterDelete);
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getTaskSaved().setValue(false);
            }

            private void reloadAfterDelete() {
                // Fires reloadProducts first, then fetches the product again with the current
                // productId, so productDetails or loadFailed follow.
                getReloadProducts().setValue(true);
                loadProducts();
            }
        });
    }

    /**
     * Sends one service task to the update use case, wrapped as {"data":[record]}. The null first
     * request value means the record itself has to identify what is updated.
     */
    public void submitTask(JSONObject data) {
        try {
            JSONObject finalData = new JSONObject();
            JSONArray finalDataArray = new JSONArray();
            finalDataArray.put(data);
            finalData.put("data", finalDataArray);
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest editRequest = new PayloadRequest.Builder()
                    .setEntityName("ACTION")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            UpdateRecordsUseCase.UpdateRecordsRequestValues editRequestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, "Service_Tasks");
            editRequestValues.setFinalData(finalData);
            executor.execute(new UpdateRecordsUseCase(), editRequest, editRequestValues, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {
                @Override
                public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues editResponse) {
                    try {
                        // A non-null records list is the success test; when the exception branch
                        // is taken, taskSaving is not updated.
                        if (editResponse.getRecords() != null) {
                            getTaskSaving().setValue(true);
                        } else {
                            getTaskSaving().setValue(false);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    try {
                        String errorMessage = errorResponse.message;
                        // Code 500 or a null message ends the handling early with false and skips
                        // the JSON parsing below.
                        if (errorResponse.errorCode == 500 || errorMessage == null) {
                            getTaskSaving().setValue(false);
                            return;
                        }

                        JSONObject responseObject = new JSONObject(errorMessage);
                        // A "details" key takes priority over "data". The first message found is
                        // used, either details.Service_Tasks[0].message or data[0].message. For
                        // example, {"data":[{"message":"Required"}]} sets errorMessage to
                        // "Required", and a body with neither key leaves it unchanged.
                        if (responseObject.has("details")) {
                            JSONObject details = responseObject.getJSONObject("details");
                            if (details.has("Service_Tasks")) {
                                JSONArray detailsArray = details.getJSONArray("Service_Tasks");
                                if (detailsArray.length() > 0) {
                                    JSONObject firstDetail = detailsArray.getJSONObject(0);
                                    if (firstDetail.has("message")) {
                                        setErrorMessage(firstDetail.getString("message"));
                                    }
                                }
                            }
                        } else if (responseObject.has("data")) {
                            if (responseObject.getJSONArray("data").length() > 0) {
                                JSONObject firstDetail = responseObject.getJSONArray("data").getJSONObject(0);
                                if (firstDetail.has("message")) {
                                    setErrorMessage(firstDetail.getString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Reached after any parse failure as well, so every path that got past the
                    // early return reports false.
                    getTaskSaving().setValue(false);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getTaskSaving().setValue(false);
        }
    }

    public MutableLiveData<Boolean> getAttachmentsVisible() {
        if (attachmentsVisible == null) {
            attachmentsVisible = new MutableLiveData<>();
        }
        return attachmentsVisible;
    }

    public MutableLiveData<MotionEvent> getTouchEvent() {
        if (touchEvent == null) {
            touchEvent = new MutableLiveData<>();
        }
        return touchEvent;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null) {
            intentEvent = new SingleLiveEvent<>();
        }
        return intentEvent;
    }

    public MutableLiveData<Boolean> getJobsheetsVisible() {
        if (jobsheetsVisible == null) {
            jobsheetsVisible = new MutableLiveData<>();
        }
        return jobsheetsVisible;
    }

    public JSONObject getLimitExceededError() {
        return limitExceededError;
    }

    public MutableLiveData<Boolean> getNotesVisible() {
        if (notesVisible == null) {
            notesVisible = new MutableLiveData<>();
        }
        return notesVisible;
    }

    public SingleLiveEvent<Boolean> getCreateTaskRequest() {
        if (createTaskRequest == null) {
            createTaskRequest = new SingleLiveEvent<>();
        }
        return createTaskRequest;
    }

    public SingleLiveEvent<Boolean> getActionComplete() {
        if (actionComplete == null) {
            actionComplete = new SingleLiveEvent<>();
        }
        return actionComplete;
    }

    public SingleLiveEvent<Boolean> getCreateNoteRequest() {
        if (createNoteRequest == null) {
            createNoteRequest = new SingleLiveEvent<>();
        }
        return createNoteRequest;
    }

    public MutableLiveData<Boolean> getLoadFailed() {
        if (loadFailed == null) {
            loadFailed = new MutableLiveData<>();
        }
        return loadFailed;
    }

    public String getProductId() {
        return productId;
    }

    public MutableLiveData<JSONObject> getProductDetails() {
        if (productDetails == null) {
            productDetails = new MutableLiveData<>();
        }
        return productDetails;
    }
    public String getProductName() {
        return productName;
    }

    public SingleLiveEvent<Boolean> getProductSaved() {
        if (productSaved == null) {
            productSaved = new SingleLiveEvent<>();
        }
        return productSaved;
    }

    public SingleLiveEvent<Boolean> getCreateAttachmentRequest() {
        if (createAttachmentRequest == null) {
            createAttachmentRequest = new SingleLiveEvent<>();
        }
        return createAttachmentRequest;
    }
    /**
     * Returns the fragment at the selected position, or null when the position is out of range or
     * the list is null. The failure is logged, so callers only need a null check.
     */
    public Fragment getCurrentFragment() {
        try {
            int position = getSelectedTabPosition();
            return this.tabFragments.get(position);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    public int getSelectedTabPosition() {
        return selectedTabPosition;
    }

    public SingleLiveEvent<Boolean> getReloadProducts() {
        if (reloadProducts == null) {
            reloadProducts = new SingleLiveEvent<>();
        }
        return reloadProducts;
    }


    public MutableLiveData<Boolean> getTaskSaved() {
        if (taskSaved == null) {
            taskSaved = new MutableLiveData<>();
        }
        return taskSaved;
    }

    /**
     * A null taskEdit reads as false and is stored, so later reads of the field see false as well.
     */
    public Boolean getTaskEdit() {
        if (taskEdit == null) {
            taskEdit = false;
        }
        return taskEdit;
    }
}
