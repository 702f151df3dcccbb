/*
 * Backs the product create and edit screen by loading a product record, the Service or Part
 * layout, tax authorities, item exemptions and taxes, and publishing each result to lazily created
 * LiveData holders that the screen observes. Most failures show up as an empty value or a true
 * flag. Saving runs buildPayload over the shared work order data, which sets id and Type by edit
 * mode, converts and reconciles service tasks, and adds the layout id. The wrapped payload then
 * goes through either the create-record use case or a direct token call, and both report false on
 * saving for success and true for failure. Tax lookups search a given list first and fall back to
 * a fetch by id that also refreshes the shared taxes list, while a pick-list search filters a
 * stored original list into its own holder.
 */
package workorder.products;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.LoadTaxUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.datastore.LocalDataSourceImpl;

import app.fetch.FetchRecordUseCase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.PickListSingleton;

import app.remote.ApiClient;

import app.analytics3.ZennonixTracker;

import request.FlagRequest;
import request.PayloadRequest;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds the state of the product create and edit screen: the Service or Part type, edit and clone
 * flags, forms, service tasks and tax data. It loads layout, record and tax data into LiveData or
 * SingleLiveEvent holders for the screen to observe, and most holders are created lazily by their
 * getters.
 */
public class WorkOrderProductViewModel extends ViewModel {

    /**
     * Receives the fetched product record from loadProducts, or an empty JSONObject when the fetch
     * returns nothing, errors or throws.
     */
    public MutableLiveData<JSONObject> productResult;

    /**
     * Holds the create-record response after a successful submitProduct; uploadProductWithToken
     * does not set it.
     */
    public JSONObject createdWorkOrder;

    /**
     * taxLoadError is posted true by loadTaxesFor on any failure; layoutLoadFailed is posted true
     * by loadLayout when the token, the layout call or its data fails.
     */
    public SingleLiveEvent<Boolean> taxLoadError,layoutLoadFailed;

    /**
     * workOrderData is the record that buildPayload changes in place and wraps; productData
     * collects fetched records keyed by field in loadRecordAndAttach; tempTask is created empty on
     * demand.
     */
    public JSONObject workOrderData,productData,tempTask;

    /**
     * Used as the record id when fetching the product, and in edit mode written into the payload
     * as id.
     */
    public String productId;

    /**
     * Its layout pattern supplies the Layout id in buildPayload; if it is not set, the payload
     * goes without Layout and the error is logged.
     */
    public FieldsForm workOrderForm;

    /**
     * Set from the server error's data object only when the error code is LIMIT_EXCEEDED; other
     * codes go to errorMessage instead.
     */
    public JSONObject limitExceededData;

    /**
     * Holds the server error code string from a failed save, not a readable message.
     */
    public String errorMessage;

    public SingleLiveEvent<String> layoutName;

    /**
     * The value Service selects the service layout and turns on service task handling in
     * buildPayload; every other value takes the part layout.
     */
    public String productType;

    public Boolean cloned;

    /**
     * editMode decides whether the payload keeps id and drops Type or the reverse, and whether
     * task ids are checked against existing tasks; both read through getters that may return null
     * for editMode.
     */
    public Boolean editMode,taskEdit;

    /**
     * Result of a save: false after success, true after any failure, including an empty payload.
     */
    public MutableLiveData<Boolean> saving;

    public FieldsForm taskForm;

    /**
     * Posted by loadTaxesFor with the map FormUtil.getNewTax builds from fetched taxes, or an
     * empty map when no taxes come back.
     */
    public SingleLiveEvent<HashMap<String,String>> taxMap;

    public LinkedHashMap<String,String> defaultTaxData;

    /**
     * Local tax list from loadTaxes; fetchTaxById posts it again after adding a fetched tax when
     * the list changed.
     */
    public SingleLiveEvent<ArrayList<Tax>> taxes;

    /**
     * taxExemptions holds only exemptions whose tax_type is item; taxAuthorities holds the server
     * list or an empty array on any failure.
     */
    public SingleLiveEvent<JSONArray> taxExemptions,taxAuthorities;

    /**
     * serviceTasks is the edited list sent on save; existingServiceTasks is the list the record
     * had, used in edit mode to keep known ids and to mark removed tasks for deletion.
     */
    public MutableLiveData<JSONArray> serviceTasks,existingServiceTasks;

    public MutableLiveData<MotionEvent> touchEvents;

    /**
     * Receives the layout data returned by the layout use case in loadLayout.
     */
    public SingleLiveEvent<JSONObject> layoutResult;

    public String imageFieldApi;

    public MutableLiveData<JSONObject> getProductResult()
    {
      // Created on first access so loaders and observers share one holder whichever touches it
      // first.
      if(productResult==null)
        productResult=new MutableLiveData<>();
      return productResult;

    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<MotionEvent> getTouchEvents()
    {
        if(touchEvents==null)
           touchEvents=new MutableLiveData<>();
        return touchEvents;
    }

    public SingleLiveEvent<JSONArray> getTaxAuthorities()
    {
        if(taxAuthorities==null)
            taxAuthorities=new SingleLiveEvent<>();
        return taxAuthorities;
    }

    public Boolean getCloned() {

        // A null flag is stored as false, so later reads and the field both hold a real value.
        if(cloned==null)
        {
            cloned=false;
        }
        return cloned;
    }
    public SingleLiveEvent<String> getLayoutName() {
        if(layoutName==null)
        {
            layoutName=new SingleLiveEvent<>();
        }
        return layoutName;
    }

    public String getProductType() {
        // An unset type reads as an empty string, which buildPayload treats like any non-service
        // type.
        if(productType==null)
        {
            productType="";
        }
        return productType;
    }

    public String getImageFieldApi() {
        if(imageFieldApi==null)
        {
            // An unset value is stored as an empty string so callers never see null from this
            // getter.
            imageFieldApi="";
        }
        return imageFieldApi;
    }

    public FieldsForm getWorkOrderForm() {
        return workOrderForm;
    }

    public SingleLiveEvent<JSONObject> getLayoutResult()
    {
        if(layoutResult==null)
            layoutResult=new SingleLiveEvent<>();
        return layoutResult;

    }

    public SingleLiveEvent<Boolean> getLayoutLoadFailed()
    {
       if(layoutLoadFailed==null)
           layoutLoadFailed=new SingleLiveEvent<>();
       return layoutLoadFailed;
    }
    public JSONObject getProductData() {
        // Created on first use so loadRecordAndAttach can add entries before any product data was
        // set.
        if(productData==null)
            productData=new JSONObject();
        return productData;
    }

    public JSONObject getLimitExceededData() {
        return limitExceededData;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    /**
     * The holder is a SingleLiveEvent even though the type exposed is MutableLiveData.
     */
    public MutableLiveData<Boolean> getSaving() {
        if(saving==null)
            saving=new SingleLiveEvent<>();
        return saving;
    }

    public MutableLiveData<JSONArray> getServiceTasks() {
        if(serviceTasks==null)
            serviceTasks=new MutableLiveData<>();
        return serviceTasks;
    }

    public MutableLiveData<JSONArray> getExistingServiceTasks() {
        if(existingServiceTasks==null)
            existingServiceTasks=new MutableLiveData<>();
        return existingServiceTasks;
    }

    public JSONObject getTempTask() {
        // Created empty on first access, so a task edit can start putting fields without a null
        // check.
        if(tempTask==null)
            tempTask=new JSONObject();
        return tempTask;
    }

    public Boolean getTaskEdit() {
        if(taskEdit==null)
            taskEdit=false;
        return taskEdit;
    }

    public FieldsForm getTaskForm() {
        return taskForm;
    }

    public SingleLiveEvent<HashMap<String,String>> getTaxMap()
    {
        if(taxMap==null)
            taxMap=new SingleLiveEvent<>();
        return taxMap;
    }

    public LinkedHashMap<String, String> getDefaultTaxData() {
        return defaultTaxData;
    }

    public SingleLiveEvent<Boolean> getTaxLoadError()
    {
        if(taxLoadError==null)
            taxLoadError=new SingleLiveEvent<>();
        return taxLoadError;
    }

    public SingleLiveEvent<ArrayList<Tax>> getTaxes()
    {
        if(taxes==null)
            taxes=new SingleLiveEvent<>();
        return taxes;
    }

    public SingleLiveEvent<JSONArray> getTaxExemptions()
    {
        if(taxExemptions==null)
            taxExemptions=new SingleLiveEvent<>();
        return taxExemptions;
    }

    public String getProductId() {
        return productId;
    }

    public JSONObject getCreatedWorkOrder() {
        return createdWorkOrder;
    }

    public void setCloned(Boolean cloned) {
        this.cloned = cloned;
    }

    public void setCreatedWorkOrder(JSONObject createdWorkOrder) {
        this.createdWorkOrder = createdWorkOrder;
    }

    public void setDefaultTaxData(LinkedHashMap<String, String> defaultTaxData) {
        this.defaultTaxData = defaultTaxData;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setImageFieldApi(String imageFieldApi) {
        this.imageFieldApi = imageFieldApi;
    }

    public void setLimitExceededData(JSONObject limitExceededData) {
        this.limitExceededData = limitExceededData;
    }

    public void setProductData(JSONObject productData) {
        this.productData = productData;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public JSONObject getWorkOrderData() {
        // Created on first use; buildPayload later changes this same object, so its id, Type,
        // tasks and Layout stay on it after a save.
        if (workOrderData==null)
        {
            workOrderData=new JSONObject();
        }
        return workOrderData;
    }

    public void setTaskEdit(Boolean taskEdit) {
        this.taskEdit = taskEdit;
    }

    public void setTaskForm(FieldsForm taskForm) {
        this.taskForm = taskForm;
    }

    public void setTempTask(JSONObject tempTask) {
        this.tempTask = tempTask;
    }

    /**
     * Must be set before saving for the payload to carry a Layout id.
     */
    public void setWorkOrderForm(FieldsForm workOrderForm) {
        this.workOrderForm = workOrderForm;
    }

    public void loadProducts(){

        try {
            // Online-only fetch of the Products record whose id is productId; every branch below
            // sets getProductResult.
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(getProductId(), "Products"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues response) {

                    try {
                    // A missing record becomes an empty JSONObject so observers get a value they
                    // can test for emptiness instead of waiting.
                    if(response.getData()!=null)
                    {
                        // setValue, unlike postValue, must run on the main thread under LiveData's
                        // rules.
                        getProductResult().setValue(response.getData());
                    }
                    else {
                        getProductResult().setValue(new JSONObject());
                    }
                    }catch (Exception e)
                    {
                        ZennonixTracker.logThrowable(e);
                        getProductResult().setValue(new JSONObject());

                    }

                }

                @Override
                public void onError(ZennonixTracker myError) {
                    getProductResult().setValue(new JSONObject());
                }
            });

        }catch (Exception e)
        {
            ZennonixTracker.logThrowable(e);
            getProductResult().setValue(new JSONObject());
        }
    }


    /**
     * Fetches the full record for currentRecord's id from module, tags it with a label and a
     * server flag, and stores it in productData under currentField, nested in newValue or
     * refObject by recordId, and under referencedField. The callback always receives newValue,
     * even when refObject was filled; on a fetch error or a null record the callback is not
     * called.
     */
    public void loadRecordAndAttach(JSONObject currentRecord,String module,String currentField,JSONObject newValue,String recordId,String referencedField,JSONObject refObject, ResultCallback<JSONObject> callback)
    {
        try
        {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(currentRecord.optString("id"), module), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues response) {

                    try {
                           if(response.getData()!=null)
                           {

                               // The label prefers label, then name, and stays empty with neither;
                               // for example {"name":"Filter"} gives label Filter.
                               String label="";
                               if(currentRecord.has("label"))
                               {
                                   label=currentRecord.getString("label");
                               }
                               else if(currentRecord.has("name"))
                               {
                                   label=currentRecord.getString("name");
                               }

                               response.getData().put("label", label);
                               // Both tags go onto the fetched object itself, so every place in
                               // productData that holds it carries them.
                               response.getData().put("server", true);


                               JSONObject refData=refObject;

                               // Without refObject the record goes into newValue, which becomes
                               // the currentField entry; otherwise refObject receives it and
                               // replaces currentField, and newValue is left unchanged.
                               if(refData==null)
                               {
                                   newValue.put(recordId,response.getData());
                                   getProductData().put(currentField,newValue);

                               }
                               else {

                                   refData.put(recordId,response.getData());
                                   getProductData().put(currentField,refObject);
                               }
                               // The same fetched object is also stored directly under
                               // referencedField, so changes through one entry show in the other.
                               getProductData().put(referencedField,response.getData());

                               callback.onSuccess(newValue);
                           }
                    }
                    catch (Exception e)
                    {
                        // Errors here are only logged, and the callback is not called.
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public void onError(ZennonixTracker myError) {


                }
            });

        }

        catch (Exception e)
        {

            ZennonixTracker.logThrowable(e);

        }

    }

    /**
     * Gets an access token, builds the Products layout API call for the current type without
     * running it, and hands both the call and the local pattern key to the offline-first layout
     * use case.
     */
    public void loadLayout() {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {


               String layout;
               String layoutPattern;

               // Reads the field directly rather than through getProductType, so productType must
               // be set before this runs.
               if(productType.equals("Service"))
               {

                   layout="Services_Fsm_Standard";
                   layoutPattern="Product Service layout pattern";

               }

               else {
                   layout="Parts_Fsm_Standard";
                   layoutPattern="Product Part layout pattern";
               }


                // The call is created here but not executed; the layout use case decides whether
                // to run it.
                Call<JsonObject> layoutApiCall = ApiClient.getBaseService().getLayouts("Bearer " + value, ZgidProvider.getZgid(), "Products", "", layout, true);


                UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(), new LayoutUseCase.LayoutRequest(layoutPattern, layoutApiCall), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse response) {
                        // Missing sync data counts as a failure; postValue works from any thread,
                        // so the callback thread does not matter.
                        if(response.getSyncData()!=null)
                        {
                            getLayoutResult().postValue(response.getSyncData());

                        }
                        else {
                            getLayoutLoadFailed().postValue(true);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker reporter) {
                        getLayoutLoadFailed().postValue(true);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker myError) {

                // A token failure posts the same flag, so the screen has one failure signal for
                // the token, the call and empty data.
                getLayoutLoadFailed().postValue(true);

            }
        });

    }



    /**
     * Gets a token, then runs an online-only module data call; the reply's response member is JSON
     * text that is parsed again and must carry message success.
     */
    public void loadTaxAuthorities() {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {

            Call<JsonObject> taxCall = ApiClient.getBaseService().getTaxAuthorities("Bearer " + value, ZgidProvider.getZgid(), "pforgauth___zbooks.get_tax_authorities");

              UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new ModuleDataUseCase.ModuleDataRequest(taxCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
              @Override
              public void onSuccess (ModuleDataUseCase.ModuleDataResponse value){

 JsonObject tax_data = value.getContact();



                try {

                    if (tax_data != null) {

                        // Example:
                        // {"response":"{\"message\":\"success\",\"tax_authorities\":[...]}"} posts
                        // the array; any other message posts an empty array and logs the reply.
                        JsonPrimitive response = tax_data.getAsJsonPrimitive("response");

                        JSONObject res = new JSONObject(response.getAsString());


                        if (res.getString("message").equalsIgnoreCase("success")) {
                            JSONArray tax_organization = res.getJSONArray("tax_authorities");


                            getTaxAuthorities().postValue(tax_organization);

                        } else {
                            getTaxAuthorities().postValue(new JSONArray());
                            ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxExemption-" + res), "loadTaxExemption-" + res);
                        }

                    } else {
                        getTaxAuthorities().postValue(new JSONArray());
                        ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxExemption-" + tax_data), "loadTaxExemption");
                    }

                } catch (Exception e) {
                    // Every failure path, including parsing, use case and token errors, posts an
                    // empty array, so observers are never left without a value.
                    ZennonixTracker.logThrowable(e);
                    getTaxAuthorities().postValue(new JSONArray());
                }
            }
 @Override
public void onError(ZennonixTracker reporter) {
  getTaxAuthorities().postValue(new JSONArray());
  } });  }
  @Override
public void onError(ZennonixTracker myError) { getTaxAuthorities().postValue(new JSONArray()); } });

    }

    /**
     * Filtering runs on a new thread; the result returns through the main looper.
     */
    public void loadTaxExemptionsAsync() {
        new Thread(this::filterItemTaxExemptions).start();
    }

    /**
     * Reading local taxes runs on a new thread; the list returns through the main looper.
     */
    public void loadTaxesAsync() {
        new Thread(this::loadTaxes).start();
    }

    /**
     * Builds the payload now on the calling thread and defers the submit to a later message on
     * this thread's looper; the caller's thread must have a Looper, or creating the Handler fails.
     */
    public void saveProduct() {

        JSONObject finalData = buildPayload(getWorkOrderData());

        new Handler(Looper.myLooper()).post(()->this.submitProductData(finalData));

    }

    /**
     * Same flow as saveProduct but sends through the direct token upload; an exception here is
     * only logged and no saving value is posted.
     */
    public void saveProductWithToken() {

        try {

            JSONObject finalData = buildPayload(getWorkOrderData());

            new Handler(Looper.myLooper()).post(()->this.uploadProduct(finalData));

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    private void submitProductData(JSONObject finalData){

        submitProduct(finalData);

    }

    private void uploadProduct(JSONObject finalData){


        uploadProductWithToken(finalData);


    }

    /**
     * Changes workOrderData in place and wraps it as {"data":[workOrderData]}. A failure before
     * the wrap is logged and returns an empty object, which both submit methods treat as no data
     * and report as a failed save.
     */
    private JSONObject buildPayload(JSONObject workOrderData) {

        JSONObject wrappedData = new JSONObject();

        try {

            JSONArray data = new JSONArray();


            // Edit mode sends the product id and omits Type; create mode drops any id and sends
            // Type as the local pick-list value of the product type.
            if (this.getEditMode()) {
                workOrderData.put("id", this.getProductId());

            } else {

                workOrderData.remove("id");
            }

            if (!this.getEditMode()) {

                workOrderData.put("Type", PickListSingleton.getLocalValue(this.getProductType()));
            } else {
                workOrderData.remove("Type");
            }

                if(this.getProductType().equals("Service"))
                {
                    // A non-empty list is deep-copied through its JSON text so the id and duration
                    // edits below leave the observed list unchanged.
                    JSONArray serviceTasks = this.getServiceTasks().getValue();


                    if (serviceTasks != null && serviceTasks.length() > 0) {
                            serviceTasks = new JSONArray(serviceTasks.toString());

                            for (int i = 0; i < serviceTasks.length(); i++) {
                                try {

                                    JSONObject task = serviceTasks.getJSONObject(i);

                                    // Create mode strips every task id so each task is created
                                    // new; edit mode keeps an id only when it matches an existing
                                    // task.
                                    if(!editMode)
                                    {
                                        task.remove("id");
                                    }
                                    else {

                                        removeIdIfAbsent(task,this.getExistingServiceTasks().getValue());

                                    }

                                    Object duration = task.opt(ServiceTasks.getEstimatedDurationKey());

                                    // The duration is sent to the server in minutes
                                    if (duration instanceof JSONObject) {
                                        JSONObject durationObj = new JSONObject(duration.toString());
                                        // Example: {"seconds":"5400"} becomes 90; integer division
                                        // drops leftover seconds, so 89 becomes 1 and 59 becomes
                                        // 0. A value that does not parse throws, and that task
                                        // keeps its original duration.
                                        int seconds = Integer.parseInt(durationObj.optString("seconds"));
                                        int minutes = seconds / 60;
                                        task.put(ServiceTasks.getEstimatedDurationKey(), minutes);
                                    }

                                } catch (Exception e) {
                                    // A failing task is logged and skipped; the remaining tasks
                                    // are still processed.
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                    }

                    // Delete markers are appended to serviceTasks, the same array that is then put
                    // under Service_Tasks.
                    if (this.getEditMode() && this.getExistingServiceTasks().getValue() != null) {
                        markDeletedTasks(this.getExistingServiceTasks().getValue(), serviceTasks);
                    }

                    workOrderData.put("Service_Tasks", serviceTasks);
                }


            try {
                // The Layout id comes from the form's layout pattern at layout.id; a missing form
                // or key is logged and the payload goes without Layout.
                JSONObject layout = workOrderForm.getLayoutPattern().getJSONObject("layout");

                String layoutId = layout.getString("id");
                workOrderData.put("Layout",layoutId);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }


            data.put(workOrderData);

            wrappedData.put("data", data);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return wrappedData;
    }

    // Appends a delete marker for every existing task that no longer appears in the edited list
    public final void markDeletedTasks(JSONArray existingServiceTasks, JSONArray editedServiceTasks) {
        try {

            // Starts from a copy of all existing tasks and removes each one whose id also appears
            // in the edited list; what remains are the deletions.
            JSONArray toBeDeletedTasks = new JSONArray(existingServiceTasks.toString());

            for (int i = 0; i < existingServiceTasks.length(); i++) {
                JSONObject taskObj = existingServiceTasks.getJSONObject(i);

                for (int ind = 0; ind < editedServiceTasks.length(); ind++) {
                    JSONObject editedTaskObj = editedServiceTasks.getJSONObject(ind);

                    // Edited tasks without an id are new and cannot match an existing task.
                    if (editedTaskObj.has("id")) {
                        if (taskObj.getString("id").equals(editedTaskObj.optString("id"))) {
                            // Only the first copy with that id is removed, then the search stops.
                            for(int k=0;k<toBeDeletedTasks.length();k++)
                            {
                                if(toBeDeletedTasks.getJSONObject(k).getString("id").equals(taskObj.getString("id")))
                                {
                                    toBeDeletedTasks.remove(k);
                                    break;
                                }
                            }
                        }
                    }

                }

            }

            if(toBeDeletedTasks.length()>0)
            {
                // Example: existing ids A, B and C with edited ids A and C leave B, so
                // {"id":"B","$fsm_delete":true} is appended to the edited list.
                for(int ki=0;ki<toBeDeletedTasks.length();ki++)
                {

                    JSONObject deletedTask=toBeDeletedTasks.getJSONObject(ki);
                    JSONObject newTask=new JSONObject();

                    newTask.put("id",deletedTask.getString("id"));
                    newTask.put("$fsm_delete", true);

                    editedServiceTasks.put(newTask);

                }
            }

        } catch (Exception e) {

            // On error, markers appended before the failure stay in the edited list.
            ZennonixTracker.logThrowable(e);
        }
    }


    // Drops the task id unless it belongs to one of the existing tasks
    private void removeIdIfAbsent(JSONObject task, JSONArray existingServiceTasks) {

        try {
            String id = DataFormatter.getStringField(task, "id", "");
            boolean exists = false;

            // Only check if existingServiceTasks is not null
            if (existingServiceTasks != null && existingServiceTasks.length() > 0) {
                JSONArray editedServiceTasks = new JSONArray(existingServiceTasks.toString());

                for (int ki = 0; ki < editedServiceTasks.length(); ki++) {
                    JSONObject editedTaskObj = editedServiceTasks.getJSONObject(ki);

                    // Example: with existing ids A and B, a task with id B keeps it, while a task
                    // with id X loses it and is sent as a new task.
                    if (editedTaskObj.getString("id").equals(id)) {
                        exists = true;
                        break;
                    }
                }
            }

            if (!exists) {
                task.remove("id");
            }

        } catch (Exception e) {
            // On error the id stays as it was, since removal happens only after the search
            // finishes.
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Creates the Products record online through the create-record use case; a null or empty
     * payload skips the request and reports failure with saving true.
     */
    public final void submitProduct(JSONObject finalData) {


            if(finalData!=null&&finalData.length()>0)
            {

                try {

                    UseCaseHandler.getInstance(FSM.instance).execute(new CreateRecordUseCase(), new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new CreateRecordUseCase.CreateRecordRequestValues(finalData, "Products"), new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                        @Override
                        public void onSuccess (CreateRecordUseCase.CreateRecordResponseValues value){

                            // A null response counts as a failure even though the use case
                            // reported success.
                            if(value.getResponse()!=null)
                            {
                                setCreatedWorkOrder(value.getResponse());
                                getSaving().setValue(false);
                            }
                            else {

                                getSaving().setValue(true);

                            }
                        }

                        @Override
                        public void onError (ZennonixTracker myError){


                            try {
                                String message = "";
                                // A 500 error leaves the message empty, so no server error is
                                // parsed and only saving true is reported.
                                if (myError.errorCode != 500) {

                                    message = (myError.message != null) ? myError.message : "";
                                }

                                if (!message.isEmpty()) {

                                    // The message must be JSON; the object parseServerError
                                    // returns is read for code and, for LIMIT_EXCEEDED, data.
                                    JSONObject errorInfo = new JSONObject(message);

                                    JSONObject error = DataFormatter.parseServerError(errorInfo, "Products");

                                    String code = error.getString("code");

                                    if (code.equalsIgnoreCase("LIMIT_EXCEEDED")) {

                                        setLimitExceededData(error.getJSONObject("data"));

                                    } else {

                                        setErrorMessage(error.getString("code"));

                                    }


                                    ZennonixTracker.logThrowable(new Exception(message));
                                }
                            }
                            catch (Exception e)
                            {
                                ZennonixTracker.logThrowable(e);


                            }

                            // Set after parsing so limitExceededData or errorMessage is already
                            // stored when observers react to the failure.
                            getSaving().setValue(true);

                        }
                    });
                }catch (Exception e)
                {
                    ZennonixTracker.logThrowable(e);
                    getSaving().setValue(true);
                }
            }
            else {

                ZennonixTracker.logThrowable(new Exception("final data null"));
                getSaving().setValue(true);

            }




    }
    /**
     * Sends the payload straight to the Products create endpoint with a fresh token, outside the
     * use case layer; unlike submitProduct it does not store the created record.
     */
    public final void uploadProductWithToken(JSONObject data) {

        if(data!=null&&data.length()>0) {

            try {

                k_2.getInstance(FSM.instance).S(new IAMTokenCallback2() {
                    @Override
                    public void onTokenFetchComplete(IamToken iamToken) {

                        // The payload's JSON text is sent as UTF-8 application/json.
                        RequestBody body = RequestBody.create(data.toString(), MediaType.parse("application/json; charset=utf-8"));


                        ApiClient.getBaseService().createRecords("Products", "Bearer " + iamToken.getToken(), ZgidProvider.getZgid(), body).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                try {
                                    JsonObject jsonResponse = response.body();
                                    if (jsonResponse != null) {
                                        // Success needs data[0].code equal to SUCCESS, ignoring
                                        // case; for example {"data":[{"code":"SUCCESS"}]} posts
                                        // false, while an empty data array posts true.
                                        JsonArray array = jsonResponse.getAsJsonArray("data");
                                        if (array.size() > 0) {
                                            JsonObject element = (JsonObject) array.get(0);
                                            JsonPrimitive errorCode = element.getAsJsonPrimitive("code");


                                            if (errorCode != null && errorCode.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                getSaving().setValue(false);

                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(jsonResponse + " Error code"));
                                                getSaving().setValue(true);
                                            }
                                        } else {
                                            ZennonixTracker.logThrowable(new Exception(jsonResponse + " Error code"));
                                            getSaving().setValue(true);
                                        }
                                    } else if (response.errorBody() != null) {

                                        String message = response.errorBody().string();

                                        JSONObject errorInfo = new JSONObject(message);

                                        JSONObject error = DataFormatter.parseServerError(errorInfo, "Products");


                                        String code = error.getString("code");


                                        if (code.equalsIgnoreCase("LIMIT_EXCEEDED")) {


                                            setLimitExceededData(error.getJSONObject("data"));

                                        } else {


                                            setErrorMessage(error.getString("code"));


                                        }

                                        ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));

                                        getSaving().setValue(true);

                                    } else {

                                        getSaving().setValue(true);
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);

                                    getSaving().setValue(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {

                                // Network or conversion failures are logged and reported as a
                                // failed save.
                                ZennonixTracker.logThrowable(t);
                                getSaving().setValue(true);
                            }
                        });

                    }

                    @Override
                    public void onTokenFetchStarted() {

                    }

                    @Override
                    public void onTokenFetchFailed(ErrorCode iamErrorCodes) {

                        // A token failure reports a failed save; the started callback needs no
                        // action.
                        getSaving().setValue(true);

                    }
                });


            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getSaving().setValue(true);
            }
        }
        else {

            ZennonixTracker.logThrowable(new Exception("final data null"));
            getSaving().setValue(true);

        }


    }

    /**
     * Runs on a worker thread: reads exemptions from local storage and keeps those whose tax_type
     * is exactly item; an entry that cannot be read is logged and skipped.
     */
    private void filterItemTaxExemptions(){

        JSONArray taxExemptions= LocalDataSourceImpl.INSTANCE.getTaxExemptions();

        JSONArray itemTaxExemptions=new JSONArray();
        if(taxExemptions!=null)
        {
            for (int i=0;i<taxExemptions.length();i++)
            {
                try {

                    JSONObject tax=taxExemptions.getJSONObject(i);
                    String tax_type=tax.optString("tax_type");
                       if(!tax_type.isEmpty())
                       {
                           if(tax_type.equals("item"))
                           {
                               itemTaxExemptions.put(tax);
                           }
                       }

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
        // Posted through the main looper; a null local list still gives an empty array.
        new Handler(Looper.getMainLooper()).post(()->this.postTaxExemptions(itemTaxExemptions));


    }

    private void postTaxExemptions(JSONArray taxExemptions) {

       this.getTaxExemptions().postValue(taxExemptions);

    }


    private void loadTaxes() {

        // The local list is passed on as returned, without filtering.
        ArrayList<Tax> taxes= LocalDataSourceImpl.INSTANCE.getTaxes();

        new Handler(Looper.getMainLooper()).post(()->this.postTaxes(taxes));

    }

    private void postTaxes(ArrayList<Tax> taxes) {

       this.getTaxes().postValue(taxes);

    }


    /**
     * Fetches the taxes for tax_id with a token; the reply's response member is JSON text that
     * holds a taxes array.
     */
    public void loadTaxesFor(String tax_id) {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String value) {



                try {
                ApiClient.getBaseService().getTaxes("Bearer " + value, ZgidProvider.getZgid(), tax_id).enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.body()!=null)
                        {


                            try {

                                JSONObject apiRes=new JSONObject(response.body().toString());

                                // optString with an empty default sends a missing response to the
                                // empty-map branch rather than the error flag.
                                String responseData=apiRes.optString("response","");

                                if(!responseData.isEmpty())
                                {

                                    JSONObject objectData=new JSONObject(responseData);

                                    JSONArray data=objectData.getJSONArray("taxes");

                                    // A non-empty array is turned into Tax objects and reduced by
                                    // FormUtil.getNewTax with the device country; an empty array
                                    // posts an empty map.
                                    if(data.length()>0)
                                    {

                                        String country = FormUtil.getCountry(FSM.instance.getApplicationContext());


                                            ArrayList<Tax> taxes=Tax.convertTaxes(data);


                                            getTaxMap().postValue(FormUtil.getNewTax(taxes, country));

                                        }



                                    else {

                                        getTaxMap().postValue(new HashMap<String,String>());
                                    }

                                }
                                else {

                                    getTaxMap().postValue(new HashMap<String,String>());
                                }


                            }
                            catch (Exception e)
                            {
                                ZennonixTracker.logThrowable(e);
                                // Parse failures and a missing taxes key raise taxLoadError
                                // instead of an empty map, so observers can tell a failed load
                                // from no taxes.
                                getTaxLoadError().postValue(true);
                            }


                        }
                        else {


                            // No body, as on an HTTP error status, counts as a load failure.
                            getTaxLoadError().postValue(true);
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        ZennonixTracker.logMessage(t.toString());
                        getTaxLoadError().postValue(true);


                    }
                });

                }
                catch (Exception e)
                {
                    ZennonixTracker.logThrowable(e);

                    getTaxLoadError().postValue(true);

                }
            }

            @Override
            public void onError(ZennonixTracker myError) {

                ZennonixTracker.logMessage(myError.toString());
                getTaxLoadError().postValue(true);


            }
        });

    }


    /**
     * Loads one tax online; the callback receives true with the tax, or false with null when the
     * tax is missing or the load fails.
     */
    private void fetchTaxById(String id,  TaxAvailabilityCallback<Tax> callback) {

        UseCaseHandler.getInstance(FSM.instance).execute(new LoadTaxUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new LoadTaxUseCase.TaxRequestValues(id), new UseCase.UseCaseCallback<LoadTaxUseCase.TaxResponseValues>() {
            @Override
            public void onSuccess(LoadTaxUseCase.TaxResponseValues response) {


                if(response.getTax()!=null)
                {
                    Tax tax=response.getTax();
                    callback.onTaxAvailable(true, tax);

                    // The callback fires first; the shared list is updated afterwards on the main
                    // thread, reading the current value of getTaxes.
                    new Handler(Looper.getMainLooper()).post(()->updateTaxList(tax));
                }
                else {

                    callback.onTaxAvailable(false,null);

                }

            }

            @Override
            public void onError(ZennonixTracker errorResponse) {


                callback.onTaxAvailable(false,null);


            }

            // The list is posted again only when getUpdatedList returns true.
            private void updateTaxList(Tax tax) {

                ArrayList<Tax> taxes=getTaxes().getValue();

                if(Tax.getUpdatedList(taxes,tax))
                {
                    getTaxes().postValue(taxes);
                }

            }
        });

    }

    /**
     * Looks for taxId in the given list, ignoring case, and answers at once on a match; otherwise,
     * or with a null or empty list, it fetches the tax by id and answers asynchronously.
     */
    public void resolveTax(ArrayList<Tax> taxes, String taxId, TaxAvailabilityCallback<Tax> callback) {

        try {


            if(taxes!=null&&taxes.size()>0)
            {

               boolean hasTax=false;
                for(int i=0;i<taxes.size();i++)
                {

                   Tax tax=taxes.get(i);
                    // Example: ids T1 and t2 with taxId T2 match the second entry and stop the
                    // search.
                    if(tax.getId().equalsIgnoreCase(taxId))
                    {
                        hasTax=true;
                        callback.onTaxAvailable(true, tax);
                        break;
                    }
                }
                if(!hasTax)
                {
                    fetchTaxById(taxId, callback);
                }

            }

            else {
                fetchTaxById(taxId, callback);

            }


        }
        catch (Exception e)
        {
            // An exception is only logged, and the callback may then never be called.
            ZennonixTracker.logThrowable(e);
        }
    }


    // The open pick-list's search: the full list it opened with, the filtered items it shows, and
    // a reset that empties it; the tasks card's highlight when a service task was added.
    public LinkedHashMap<String, String> originalPickList;
    public MutableLiveData<LinkedHashMap<String, String>> pickListItems;
    public MutableLiveData<Boolean> pickListReset;
    public SingleLiveEvent<Object> highlightTasks;
    public JSONObject taskFormData;

    public MutableLiveData<LinkedHashMap<String, String>> getPickListItems() {
        if (pickListItems == null) {
            pickListItems = new MutableLiveData<>();
        }
        return pickListItems;
    }

    public MutableLiveData<Boolean> getPickListReset() {
        if (pickListReset == null) {
            pickListReset = new MutableLiveData<>();
        }
        return pickListReset;
    }

    public SingleLiveEvent<Object> getHighlightTasks() {
        if (highlightTasks == null) {
            highlightTasks = new SingleLiveEvent<>();
        }
        return highlightTasks;
    }

    /**
     * Stores the map itself, so searchPickList filters whatever it holds at search time; it must
     * be set before searching.
     */
    public void setOriginalPickList(LinkedHashMap<String, String> items) {
        this.originalPickList = items;
    }

    public LinkedHashMap<String, String> getOriginalPickList() {
        return originalPickList;
    }

    /**
     * Shows the original items whose key or label contains the query, ignoring case, in their
     * order; an empty query shows them all.
     */
    public void searchPickList(String query) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (originalPickList != null) {
            // Locale.ROOT keeps lowercasing independent of the device language; the query is
            // trimmed, so spaces alone act as an empty query.
            String needle = query == null ? "" : query.trim().toLowerCase(java.util.Locale.ROOT);
            for (java.util.Map.Entry<String, String> entry : originalPickList.entrySet()) {
                String key = entry.getKey() == null ? "" : entry.getKey().toLowerCase(java.util.Locale.ROOT);
                String label = entry.getValue() == null ? "" : entry.getValue().toLowerCase(java.util.Locale.ROOT);
                // Example: with {"p1":"Pump","f2":"Filter"}, query "UM" matches Pump by label and
                // "f2" matches Filter by key; matches keep the original order.
                if (needle.isEmpty() || key.contains(needle) || label.contains(needle)) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // With no original list the result is empty; setValue means this must run on the main
        // thread.
        getPickListItems().setValue(result);
    }

    public void setTaskFormData(JSONObject data) {
        this.taskFormData = data;
    }
}
