/*
 * Holds the state of a service appointment's line-item editor and turns it back into an update
 * request. fetchRalriLor stores the appointment record in ralriLorData. refreshLineItems then
 * derives the service, part and skill lists from it, each matched through the appointment's
 * Appointments_X_Services links. Each list is kept twice: a baseline in the *LineItemsLive fields
 * and an editable deep copy in serviceItems, partItems and skillItems. Linked catalogue records
 * are cached in recordsById by worker threads. When both group flags are true, submitWorkOrder
 * builds a {"data":[...]} payload that compares the edited copies with the baselines and marks
 * removed items with $fsm_delete and $delink. saveRalriLor sends it and reports on saveResult,
 * where false means success.
 */
package appointment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;

import app.billing.LineItemTaxUtil;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.datastore.LocalDataSourceImpl;

import app.analytics3.ZennonixTracker;

import app.fetch.FetchRecordUseCase;

import app.lineitems.StringPairListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.remote.ApiClient;

import request.FlagRequest;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public and are also reached through getters. Many of those getters create an empty
 * value on first access, so callers that go through them get no null for those fields.
 */
public class RalriLorViewModel extends ViewModel {

  /**
   * Read through getServiceType, which turns an unset value into an empty string.
   */
  public String serviceType;

  /**
   * submitWorkOrder does nothing until both flags are true. Their getters turn an unset flag into
   * false.
   */
  public Boolean group1Saved;
  public Boolean group4Saved;

  public FieldsForm serviceForm;
  public FieldsForm taskForm;
  public FieldsForm aggregateForm;
  public FieldsForm lineItemForm;
  /**
   * Scratch line item set by callers. getTempLineItem creates an empty object when it is unset.
   */
  public JSONObject tempLineItem;

  public JSONArray tempTasks;
  public JSONObject tempTaskLineItem;
  public FieldsForm editForm;
  public String workOrderId;
  public String saId;
  public JSONObject saData;
  public JSONObject woConfig;
  public JSONObject updatedLayoutPattern;
  /**
   * Deep copy of the ordered services with their nested Service_Tasks_Line_Items, taken in
   * advanced mode by buildServiceItems. The payload builder uses it as the server state when it
   * decides which task ids to keep, which tasks were deleted and which tasks to delink with a
   * delinked service.
   */
  public JSONArray servicesWithTasks;
  /**
   * Ids listed here get "$delink": true on their delete entries in the payload. delinkServiceIds
   * applies to services and to parts or skills of those services; delinkTaskIds applies to tasks.
   */
  public ArrayList<String> delinkServiceIds;
  public ArrayList<String> delinkTaskIds;

  /**
   * Set to false only when the update response carries a SUCCESS code. Every other outcome sets
   * true, including a missing token, an empty payload, a network failure and a server error.
   */
  public MutableLiveData<Boolean> saveResult;
  public MutableLiveData<JSONObject> ralriLorData;
  public MutableLiveData<JSONArray> serviceItems;
  public MutableLiveData<JSONArray> partItems;
  public MutableLiveData<JSONArray> skillItems;
  /**
   * Keys are service line item objects. Lookups scan the entries and compare each key's "id"
   * string rather than calling get, so a caller needs only an id to find a service's tasks.
   */
  public MutableLiveData<LinkedHashMap<JSONObject, JSONArray>> serviceTasksMap;
  public MutableLiveData<JSONArray> serviceLineItemsLive;
  public MutableLiveData<JSONArray> partLineItemsLive;
  public MutableLiveData<JSONArray> skillLineItemsLive;
  public MutableLiveData<MotionEvent> motionEvents;
  /**
   * Receives the sorted edit layout from fetchEditData. getLineItemsByType returns null until a
   * value has been posted here.
   */
  public SingleLiveEvent<JSONObject> workOrderResult;
  public SingleLiveEvent<Boolean> fetchDone;

  public SingleLiveEvent<Intent> intentResults;

  public SingleLiveEvent<Boolean> loadingState;
  public JSONObject workOrderData;
  public String errorMessage;
  public JSONObject lineItemTotalActions;
  /**
   * Filled by saveRalriLor from the server's error body, so observers can read them once
   * saveResult turns true.
   */
  public JSONObject limitExceededError;
  public JSONObject lineItemsInUseError;

  /**
   * Maps a line item id to the catalogue record it links to. Worker threads and fetch callbacks
   * both write to it, so each write takes the view model's monitor.
   */
  public LinkedHashMap<String, JSONObject> recordsById;
  public SingleLiveEvent<Boolean> savingFlag;

  /**
   * No-op by default. loadLineItem and fetchProductRecord call it with (ZBilling_Id, line item id)
   * for part line items when inventory is on, so a replacement must be assigned before the line
   * items load.
   */
  public StringPairListener inventoryListener =
      (key, value) -> {
      };

  /**
   * Caches for getLineItemsByType. Once a section is found it is returned on every later call
   * without reading workOrderResult again.
   */
  public JSONObject serviceLineItems;
  public JSONObject productLineItems;

  public FieldsForm getServiceForm() {
    return serviceForm;
  }

  public void setServiceForm(FieldsForm serviceForm) {
    this.serviceForm = serviceForm;
  }

  /**
   * Both fields then refer to the same FieldsForm instance, so changes made through either form
   * reference show in the other.
   */
  public void syncServiceFormFromLineItemForm() {
    setServiceForm(getLineItemForm());
  }

  public JSONArray getServicesWithTasks() {
    if (servicesWithTasks == null) {
      servicesWithTasks = new JSONArray();
    }
    return servicesWithTasks;
  }

  /**
   * Scans serviceTasksMap for the key whose "id" equals serviceId and returns that entry's own
   * array, so edits by the caller change the map's content. It returns a new empty array when the
   * map is unset or empty, when nothing matches, or when a key has no id (the exception is
   * logged).
   */
  public JSONArray getTasksForService(String serviceId) {
    JSONArray taskLineItems = new JSONArray();
    try {
      LinkedHashMap<JSONObject, JSONArray> map = getServiceTasksMap().getValue();
      if (map != null && !map.isEmpty()) {
        for (Map.Entry<JSONObject, JSONArray> entry : map.entrySet()) {
          JSONObject serviceLineItem = entry.getKey();
          if (serviceId.equals(serviceLineItem.getString("id"))) {
            taskLineItems = entry.getValue();
            return taskLineItems;
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return taskLineItems;
  }

  public void setServicesWithTasks(JSONArray services) {
    servicesWithTasks = services;
  }

  /**
   * Maps each service, in input order, to its Service_Tasks_Line_Items array or to a fresh empty
   * array. For example, [{id:A, Service_Tasks_Line_Items:[t1]}, {id:B}] gives {A→[t1], B→[]}. The
   * map is posted, so observers see it later on the main thread. If any element is not an object,
   * nothing is posted.
   */
  public void groupTasksByService(JSONArray workOrderServiceLineItems) {
    try {
      LinkedHashMap<JSONObject, JSONArray> serviceMap = new LinkedHashMap<>();

      for (int i = 0; i < workOrderServiceLineItems.length(); i++) {
        JSONObject service = workOrderServiceLineItems.getJSONObject(i);
        JSONArray tasks = new JSONArray();
        // A present but empty task array is also replaced by a new array, so the map never shares
        // an empty array with the service object.
        if(service.has("Service_Tasks_Line_Items") &&
            service.getJSONArray("Service_Tasks_Line_Items").length() > 0) {
          tasks = service.getJSONArray("Service_Tasks_Line_Items");
        }

        serviceMap.put(service, tasks);
      }

      getServiceTasksMap().postValue(serviceMap);

    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  public void setTaskForm(FieldsForm fieldsForm) {
    this.taskForm = fieldsForm;
  }

  public FieldsForm getTaskForm() {
    return taskForm;
  }

  public void setAggregateForm(FieldsForm fieldsForm) {
    this.aggregateForm = fieldsForm;
  }

  public FieldsForm getAggregateForm() {
    return aggregateForm;
  }

  public void setLineItemForm(FieldsForm lineItemFormIns) {
    this.lineItemForm = lineItemFormIns;
  }

  public FieldsForm getLineItemForm() {
    return lineItemForm;
  }

  public void setTempLineItem(JSONObject details) {
    this.tempLineItem = details;
  }

  /**
   * Lazily creates an empty object, so callers can put fields into it without a null check.
   */
  public JSONObject getTempLineItem() {
    if (tempLineItem == null) {
      tempLineItem = new JSONObject();
    }
    return tempLineItem;
  }


  public void setSaId(String Id) {
    this.saId = Id;
  }

  public String getSaId() {
    return saId;
  }

  /**
   * Lazily created empty, so getCompany, getCustomer and getCurrencySymbol can read from it before
   * any appointment data has been set.
   */
  public JSONObject getSaData() {
    if (saData == null) {
      saData = new JSONObject();
    }
    return saData;
  }

  public void setSaData(JSONObject data) {
    this.saData = data;
  }

  public FieldsForm getEditForm() {
    return editForm;
  }

  public void setEditForm(FieldsForm form) {
    this.editForm = form;
  }

  public void setWorkOrderId(String id) {
    this.workOrderId = id;
  }

  public String getWorkOrderId() {
    return workOrderId;
  }

  public MutableLiveData<Boolean> getSaveResult() {
    if (saveResult == null) {
      saveResult = new MutableLiveData();
    }
    return saveResult;
  }

  public MutableLiveData<JSONObject> getRalriLorData() {
    if (ralriLorData == null) {
      ralriLorData = new MutableLiveData<>();
    }
    return ralriLorData;
  }

  public MutableLiveData<JSONArray> getServiceItems() {
    if (serviceItems == null) {
      serviceItems = new MutableLiveData<>();
    }
    return serviceItems;
  }

  public MutableLiveData<JSONArray> getPartItems() {
    if (partItems == null) {
      partItems = new MutableLiveData<>();
    }
    return partItems;
  }

  public MutableLiveData<JSONArray> getSkillItems() {
    if (skillItems == null) {
      skillItems = new MutableLiveData<>();
    }
    return skillItems;
  }

  public MutableLiveData<LinkedHashMap<JSONObject, JSONArray>> getServiceTasksMap() {
    if (serviceTasksMap == null) {
      serviceTasksMap = new MutableLiveData();
    }
    return serviceTasksMap;
  }

  public SingleLiveEvent<Intent> getIntentResults() {
    if (intentResults == null) {
      intentResults = new SingleLiveEvent();
    }
    return intentResults;
  }

  public SingleLiveEvent<Boolean> getFetchDone() {
    if (fetchDone == null) {
      fetchDone = new SingleLiveEvent<>();
    }
    return fetchDone;
  }

  public SingleLiveEvent<JSONObject> getWorkOrderResult() {
    if (workOrderResult == null) {
      workOrderResult = new SingleLiveEvent<>();
    }
    return workOrderResult;
  }

  public SingleLiveEvent<Boolean> getLoadingState() {
    if (loadingState == null) {
      loadingState = new SingleLiveEvent<>();
    }
    return loadingState;
  }

  public MutableLiveData<MotionEvent> getMotionEvents() {
    if (motionEvents == null) {
      motionEvents = new MutableLiveData<>();
    }
    return motionEvents;
  }

  public String getServiceType() {
    if (serviceType == null) {
      serviceType = "";
    }
    return serviceType;
  }

  public void setServiceType(String serviceType) {
    this.serviceType = serviceType;
  }

  public MutableLiveData<JSONArray> getServiceLineItemsLive() {
    if (serviceLineItemsLive == null) {
      serviceLineItemsLive = new MutableLiveData<>();
    }
    return serviceLineItemsLive;
  }

  public MutableLiveData<JSONArray> getPartLineItemsLive() {
    if (partLineItemsLive == null) {
      partLineItemsLive = new MutableLiveData<>();
    }
    return partLineItemsLive;
  }

  public MutableLiveData<JSONArray> getSkillLineItemsLive() {
    if (skillLineItemsLive == null) {
      skillLineItemsLive = new MutableLiveData<>();
    }
    return skillLineItemsLive;
  }

  public String getErrorMessage(){
    return errorMessage;
  }

  public void setErrorMessage(String message){
    this.errorMessage = message;
  }

  /**
   * An unset config reads as an empty object, so isAdvancedWorkOrder then reports false and
   * fetchEditData sends the display context derived from "{}".
   */
  public JSONObject getWoConfig() {
    if (woConfig == null) {
      woConfig = new JSONObject();
    }
    return woConfig;
  }

  public void setWoConfig(JSONObject woConfig) {
    this.woConfig = woConfig;
  }

  public JSONObject getLineItemTotalActions() {
    return lineItemTotalActions;
  }

  public void setLineItemTotalActions(JSONObject lineItemTotalActions) {
    this.lineItemTotalActions = lineItemTotalActions;
  }

  public void setUpdatedLayoutPattern(JSONObject layoutPattern) {
    this.updatedLayoutPattern = layoutPattern;
  }

  public JSONObject getUpdatedLayoutPattern() {
    return updatedLayoutPattern;
  }

  public void setLimitExceededError(JSONObject errorResponse){
    this.limitExceededError = errorResponse;
  }

  public JSONObject getLimitExceededError() {
    return limitExceededError;
  }

  public void setLineItemsInUseError(JSONObject errorResponse) {
    this.lineItemsInUseError = errorResponse;
  }

  public JSONObject getLineItemsInUseError() {
    return lineItemsInUseError;
  }

  public LinkedHashMap<String, JSONObject> getRecordsById() {
    if (recordsById == null) {
      recordsById = new LinkedHashMap<>();
    }
    return recordsById;
  }

  public SingleLiveEvent<Boolean> getSavingFlag() {
    if (savingFlag == null) {
      savingFlag = new SingleLiveEvent<>();
    }
    return savingFlag;
  }

  public JSONObject getWorkOrderData() {
    if (workOrderData == null) {
      workOrderData = new JSONObject();
    }
    return workOrderData;
  }

  /**
   * A patterntype of "Product" (any case) returns the Part_Line_Items section of the layout; any
   * other value returns the Service_Line_Items section. A section that was not found stays null,
   * so the lookup runs again on the next call. A null patterntype throws inside the try, is
   * logged, and the method returns null.
   */
  public JSONObject getLineItemsByType(String patterntype) {
    try {
      if (getWorkOrderResult().getValue() == null) {
        return null;
      }

      if (patterntype.equalsIgnoreCase("Product")) {
        if (productLineItems != null) {
          return productLineItems;
        }

        productLineItems = LineItemTaxUtil.findSectionBySubmodule(getWorkOrderResult().getValue(),
            "Part_Line_Items");
        return productLineItems;
      }

      if (serviceLineItems != null) {
        return serviceLineItems;
      }

      serviceLineItems = LineItemTaxUtil.findSectionBySubmodule(getWorkOrderResult().getValue(),
          "Service_Line_Items");

      return serviceLineItems;

    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return null;
  }

  public void setGroup1Saved(Boolean result) {
    group1Saved = result;
  }

  public Boolean getGroup1Saved() {
    if (group1Saved == null) {
      group1Saved = false;
    }
    return group1Saved;
  }

  public void setGroup4Saved(Boolean result) {
    group4Saved = result;
  }

  public Boolean getGroup4Saved() {
    if (group4Saved == null) {
      group4Saved = false;
    }
    return group4Saved;
  }

  /**
   * The Company field of saData is read as text and parsed as JSON. Empty text, text that does not
   * parse, and an empty object all give null.
   */
  public JSONObject getCompany() {
    try {
      String value = DataFormatter.getStringField(getSaData(), "Company", "");
      JSONObject company = null;
      if (!value.isEmpty()) {
        company = new JSONObject(value);
      }

      if (company != null && company.length() > 0) {
        return company;
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return null;
  }

  /**
   * Same parsing as getCompany, using the WorkOrder.customer key of saData.
   */
  public JSONObject getCustomer() {
    try {
      String value = DataFormatter.getStringField(getSaData(), WorkOrder.customer, "");
      JSONObject customer = null;
      if (!value.isEmpty()) {
        customer = new JSONObject(value);
      }

      if (customer != null && customer.length() > 0) {
        return customer;
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return null;
  }

  /**
   * Follows the part's serviceLineItem link to the matching id in serviceLineItemsLive and returns
   * that service's Billing_Status. It returns "" when the part is null, when the baseline list is
   * unset or empty, when there is no link, or when no service matches.
   */
  public String getBillingStatus(JSONObject part) {
    try {
      if (part != null && getServiceLineItemsLive().getValue() != null
          && getServiceLineItemsLive().getValue().length() > 0) {
        JSONObject serviceLine = part.optJSONObject(ServiceTasks.serviceLineItem);
        if (serviceLine != null) {
          for (int i = 0; i < getServiceLineItemsLive().getValue().length(); i++) {
            JSONObject service = getServiceLineItemsLive().getValue().getJSONObject(i);
            if (serviceLine.getString("id").equals(service.getString("id"))) {
              return DataFormatter.getStringField(service, "Billing_Status", "");
            }
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return "";
  }

  public ArrayList<String> getDelinkServiceIds() {
    if (delinkServiceIds == null) {
      delinkServiceIds = new ArrayList<>();
    }
    return delinkServiceIds;
  }

  public ArrayList<String> getDelinkTaskIds() {
    if (delinkTaskIds == null) {
      delinkTaskIds = new ArrayList<>();
    }
    return delinkTaskIds;
  }

  public JSONArray getTempTasks() {
    if(tempTasks == null) {
      tempTasks = new JSONArray();
    }
    return tempTasks;
  }

  public void setTempTasks(JSONArray pickItems) {
    this.tempTasks = pickItems;
  }

  public void setTempTaskLineItem(JSONObject lineItem) {
    this.tempTaskLineItem = lineItem;
  }

  public JSONObject getTempTaskLineItem() {
    if (tempTaskLineItem == null) {
      tempTaskLineItem = new JSONObject();
    }
    return tempTaskLineItem;
  }

  /**
   * First fetches an access token, then requests the Fsm_Edit layout of Service_Appointments and
   * runs it through LayoutUseCase with an OFFLINE_FIRST flag. A non-null result is sorted by
   * section and posted to workOrderResult. Every failure path posts false to loadingState, whether
   * the token fetch fails, the use case fails, the data is missing or parsing throws.
   */
  public void fetchEditData() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onSuccess(String accessToken) {
        String oAuthToken = "Bearer " + accessToken;
        // The display context is derived from woConfig, so the config should be set before this
        // call; otherwise "{}" is passed in.
        String displayCtx = LayoutPatternUtil.getDiscountPatternCode(getWoConfig().toString());
        String layoutName = "Fsm_Edit";
        String zgid = ZgidProvider.getZgid();
        Call<JsonObject> apiCall = ApiClient.getBaseService().getLayouts(
            oAuthToken,
            zgid, "Service_Appointments",
            displayCtx,
            layoutName,
            true);

        UseCaseHandler.getInstance(FSM.instance)
            .execute(new LayoutUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH")
                    .setOfflineSync(false)
                    .setSortOrder(0)
                    .setDisplayText("OFFLINE_FIRST")
                    .build(),
                new LayoutUseCase.LayoutRequest(
                    "",
                    apiCall
                ),
                new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                  @Override
                  public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
                    try {
                      if (responseValue.getSyncData() != null) {
                        String sortedLayout =
                            LayoutPatternUtil.sortLayoutSections(
                                responseValue.getSyncData().toString()
                            );
                        getWorkOrderResult().postValue(new JSONObject(sortedLayout));
                      } else {
                        getLoadingState().postValue(false);
                      }
                    } catch (Exception e) {
                      getLoadingState().postValue(false);
                    }
                  }

                  @Override
                  public void onError(ZennonixTracker errorResponse) {
                    getLoadingState().postValue(false);
                  }
                }
            );
      }

      @Override
      public void onError(ZennonixTracker errorResponse) {
        getLoadingState().postValue(false);
      }
    });
  }

  /**
   * Loads the appointment named by saId with an ONLINE_ONLY fetch. Success stores a parsed copy of
   * the record, and an error stores an empty object; in both cases fetchDone is posted true.
   * refreshLineItems reads ralriLorData, so it belongs after this result has arrived.
   */
  public void fetchRalriLor() {
    try {
      UseCaseHandler.getInstance(FSM.instance).execute(
          new FetchRecordUseCase(),
          new FlagRequest.FlagBuilder()
              .setEntityName("FETCH")
              .setSortOrder(0)
              .setDisplayText("ONLINE_ONLY")
              .build(),
          new FetchRecordUseCase.RequestValues(getSaId(), "Service_Appointments"),
          new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
            @Override
            public void onSuccess(FetchRecordUseCase.ResponseValues response) {
              try {
                if (response.getData() != null) {
                  // Reparsing the response text gives the view model its own object, separate from
                  // the one held by the use case response.
                  JSONObject ralriLor = new JSONObject(response.getData().toString());
                  getRalriLorData().setValue(ralriLor);
                  getFetchDone().postValue(true);
                } else {
                  getRalriLorData().setValue(new JSONObject());
                  getFetchDone().postValue(true);
                }
              } catch (Exception e) {
                // Parsing failures store an empty object, which makes refreshLineItems clear all
                // three item lists.
                ZennonixTracker.logThrowable(e);
                getRalriLorData().setValue(new JSONObject());
              }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
              getRalriLorData().setValue(new JSONObject());
              getFetchDone().postValue(true);
            }
          });
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
      getRalriLorData().setValue(new JSONObject());
      getFetchDone().postValue(true);
    }
  }


  /**
   * Passes isBySelect as false, so fetchLookupRecord chooses the form field from subModuleName and
   * sets the record type to "Products".
   */
  public void loadLookupRecord(String recordId, String moduleName, String subModuleName) {
    fetchLookupRecord(recordId, moduleName, subModuleName, false);
  }

  /**
   * Builds each list only while its baseline LiveData is still null, so a later call after loading
   * leaves existing lists alone. Parts and skills are matched only against the services built in
   * this same call. When the services were already loaded, they get an empty array and post empty
   * item lists.
   */
  public void refreshLineItems() {

    try {
      //Fetch Sections from Service Appointment
      JSONObject ralriLor = getRalriLorData().getValue();

      // An empty or missing record clears the editable lists but leaves the baseline lists as they
      // were.
      if (ralriLor == null || ralriLor.length() == 0) {
        getServiceItems().setValue(new JSONArray());
        getPartItems().setValue(new JSONArray());
        getSkillItems().setValue(new JSONArray());
        return;
      }

      JSONArray servicesLineItems = getServiceLineItemsLive().getValue();
      JSONArray partsLineItems = getPartLineItemsLive().getValue();
      JSONArray skillsLineItems = getSkillLineItemsLive().getValue();
      JSONArray workOrderServiceLineItems = new JSONArray();
      if (servicesLineItems == null) {
        workOrderServiceLineItems = buildServiceItems(ralriLor);
      }

      if (partsLineItems == null) {
        buildPartItems(ralriLor, workOrderServiceLineItems);
      }

      if (skillsLineItems == null) {
        buildSkillItems(ralriLor, workOrderServiceLineItems);
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Works in simple or advanced mode depending on isAdvancedWorkOrder. Both modes need a non-empty
   * Service_Line_Items in the record and a non-empty Appointments_X_Services in ralriLorData;
   * otherwise an empty serviceItems is posted and an empty array returned. The returned array is
   * the sorted baseline.
   */
  public JSONArray buildServiceItems(JSONObject ralriLor) {
    JSONArray orderedServices = new JSONArray();
    try {
      JSONObject saAppData = getRalriLorData().getValue();
      if (!ralriLor.has("Service_Line_Items")
          ||
          ralriLor.getJSONArray("Service_Line_Items").length() == 0 ||
          saAppData == null ||
          !saAppData.has("Appointments_X_Services") ||
          saAppData.getJSONArray("Appointments_X_Services").length() == 0) {
        getServiceItems().postValue(new JSONArray());
        return orderedServices;
      }

      JSONArray appStartServices = saAppData.getJSONArray("Appointments_X_Services");
      JSONArray workOrderServiceLineItems = ralriLor.getJSONArray(
          "Service_Line_Items");
      JSONArray services = new JSONArray();
      ArrayList<String> servicesWithTasks = new ArrayList<>();
      // Simple mode: each appointment link picks the work order service with the same id, in link
      // order, before sorting by Sequence. Every link must hold a Service_Line_Item object; one
      // without it throws, and the catch posts an empty list.
      if(!isAdvancedWorkOrder()) {
        //    Appointment Start Service ↔ Work Order Service Line Item
        for (int i = 0; i < appStartServices.length(); i++) {
          JSONObject appTask = appStartServices.getJSONObject(i);
          JSONObject appService = appTask.getJSONObject("Service_Line_Item");

          for (int j = 0; j < workOrderServiceLineItems.length(); j++) {
            JSONObject workOrderService = workOrderServiceLineItems.getJSONObject(j);
            if (workOrderService.getString("id").equals(appService.getString("id"))) {
              services.put(workOrderService);
              break;
            }
          }
        }
        // The sorted list becomes the server baseline, and serviceItems gets a separate deep copy.
        // Edits to the copy therefore never reach the baseline that buildWorkOrderPayload compares
        // against.
        orderedServices = DataFormatter.sortRecordsByField(services, "Sequence");
        getServiceLineItemsLive().postValue(orderedServices);

        JSONArray serviceLines = new JSONArray(orderedServices.toString());
        // Entries already in serviceItems are appended after the loaded ones rather than replaced.
        if (getServiceItems().getValue() != null && getServiceItems().getValue().length() > 0) {
          JSONArray existing = getServiceItems().getValue();
          for (int k = 0; k < existing.length(); k++) {
            serviceLines.put(existing.get(k));
          }
        }
        // Starts one worker thread per line item to cache its linked record. Each item needs an id
        // and a Service object with an id; a malformed item stops the loop there.
        fetchRecordsInBackground(serviceLines, "Service_Line_Items");
        // Simple mode has no task grouping, so the task map is reset to empty.
        getServiceTasksMap().postValue(new LinkedHashMap<>());

        getServiceItems().postValue(serviceLines);
        return orderedServices;
      }else {
        JSONArray workOrderTaskLineItems = new JSONArray();
        for (int i = 0; i < appStartServices.length(); i++) {
          JSONObject appTask = appStartServices.getJSONObject(i);
          JSONObject taskItemSA = appTask.optJSONObject("Service_Task_Line_Item");
          JSONObject serviceItemSA = appTask.optJSONObject("Service_Line_Item");
          // Read for every link, so the record must carry Service_Tasks_Line_Items whenever any
          // links exist. Without it, getJSONArray throws and the whole service list is posted
          // empty.
          JSONArray workOrderTasks = ralriLor.getJSONArray("Service_Tasks_Line_Items");
          if (taskItemSA != null) {
            for (int j = 0; j < workOrderTasks.length(); j++) {
              JSONObject workOrderTask = workOrderTasks.getJSONObject(j);
              if (workOrderTask.getString("id").equals(taskItemSA.getString("id"))) {
                for (int s_j = 0; s_j < workOrderServiceLineItems.length(); s_j++) {
                  JSONObject workOrderService = workOrderServiceLineItems.getJSONObject(s_j);
                  if (serviceItemSA!= null && workOrderService.getString("id").equals(serviceItemSA.optString("id"))) {
                    // servicesWithTasks and services grow together, so a service's position in the
                    // id list equals its index in services.
                    if(!servicesWithTasks.contains(workOrderService.getString("id"))){
                      servicesWithTasks.add(workOrderService.getString("id"));
                      JSONArray tasksItems = new JSONArray();
                      tasksItems.put(workOrderTask);
                      workOrderService.put("Service_Tasks_Line_Items", tasksItems);

                      services.put(workOrderService);
                    } else {
                      JSONArray tasksItems = workOrderService.getJSONArray("Service_Tasks_Line_Items");
                      tasksItems.put(workOrderTask);
                      workOrderService.put("Service_Tasks_Line_Items", tasksItems);
                      // Writes the already-updated object back into the index where it was first
                      // added, so the service keeps its first-seen position.
                      services.put(servicesWithTasks.indexOf(workOrderService.getString("id")), workOrderService);
                    }
                    break;
                  }
                }
                workOrderTaskLineItems.put(workOrderTask);
                break;
              }
            }

          }
    }
        orderedServices = DataFormatter.sortRecordsByField(services, "Sequence");
        getServiceLineItemsLive().postValue(orderedServices);
        JSONArray serviceLines = new JSONArray(orderedServices.toString());
        if (getServiceItems().getValue() != null && getServiceItems().getValue().length() > 0) {
          JSONArray existing = getServiceItems().getValue();
          for (int k = 0; k < existing.length(); k++) {
            serviceLines.put(existing.get(k));
          }
        }
        fetchRecordsInBackground(serviceLines, "Service_Line_Items");
        // The task map is rebuilt from the sorted services. A deep copy of them is kept as the
        // task baseline used by removeIdIfNotLinked, addDeletedTaskParts and addDeletedServices.
        groupTasksByService(orderedServices);
        getServiceItems().postValue(serviceLines);
        setServicesWithTasks(new JSONArray(orderedServices.toString()));
        return orderedServices;
      }

    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
      getServiceItems().postValue(new JSONArray());
    }

    return orderedServices;
  }

  /**
   * Collects every Part_Line_Items record whose serviceLineItem link points to one of the given
   * services, in service order, then sorts by Sequence. For example, services [S1,S2] and parts
   * P1→S2, P2→S1, P3→S9 give [P2,P1] before sorting, and P3 is dropped. A part without a
   * serviceLineItem object throws, and the catch posts an empty list.
   */
  public void buildPartItems(JSONObject ralriLor, JSONArray serviceItems) {
    try {
      if (serviceItems == null || serviceItems.length() == 0) {
        getPartItems().postValue(new JSONArray());
        return;
      }
      JSONArray parts = new JSONArray();
      // Service Line Item ↔ Part Line Item
      for (int i = 0; i < serviceItems.length(); i++) {
        JSONObject serviceItem = serviceItems.getJSONObject(i);
        if (ralriLor.has("Part_Line_Items") && ralriLor.getJSONArray(
            "Part_Line_Items").length() > 0) {
          JSONArray workParts = ralriLor.getJSONArray("Part_Line_Items");
          for (int j = 0; j < workParts.length(); j++) {
            JSONObject workOrderPartLineItem = workParts.getJSONObject(j);
            if (workOrderPartLineItem.getJSONObject(ServiceTasks.serviceLineItem).getString("id")
                .equals(serviceItem.getString("id"))) {
              parts.put(workOrderPartLineItem);
            }
          }
        }
      }
      JSONArray orderedParts = DataFormatter.sortRecordsByField(parts, "Sequence");
      // As with services, the sorted list is the baseline and partItems receives a deep copy plus
      // any entries it already held.
      getPartLineItemsLive().postValue(orderedParts);

      JSONArray partLines = new JSONArray(orderedParts.toString());
      if (getPartItems().getValue() != null && getPartItems().getValue().length() > 0) {
        JSONArray existing = getPartItems().getValue();
        for (int k = 0; k < existing.length(); k++) {
          partLines.put(existing.get(k));
        }
      }
      // Each part must carry a Part object with an id for its linked record to be cached.
      fetchRecordsInBackground(partLines, "Part_Line_Items");
      getPartItems().postValue(partLines);
    }catch (Exception e) {
      ZennonixTracker.logThrowable(e);
      getPartItems().postValue(new JSONArray());
    }
  }

  /**
   * Matches skills to services the same way as buildPartItems. Unlike that method, entries already
   * in skillItems are merged before posting, so the baseline and the editable list both receive
   * the merged list, as separate copies. No linked records are fetched for skills.
   */
  public final void buildSkillItems(JSONObject ralriLor, JSONArray serviceItems) {
    try {
      if (serviceItems == null || serviceItems.length() == 0) {
        getSkillItems().postValue(new JSONArray());
        return;
      }
      JSONArray skills = new JSONArray();
      // Service Line Item ↔ Skill Line Item
      for (int i = 0; i < serviceItems.length(); i++) {
        JSONObject serviceItem = serviceItems.getJSONObject(i);
        if (ralriLor.has("Skill_Line_Items") && ralriLor.getJSONArray(
            "Skill_Line_Items").length() > 0) {
          JSONArray workSkills = ralriLor.getJSONArray("Skill_Line_Items");
          for (int j = 0; j < workSkills.length(); j++) {
            JSONObject workOrderSkillLineItem = workSkills.getJSONObject(j);
            if (workOrderSkillLineItem.getJSONObject(ServiceTasks.serviceLineItem).getString("id")
                .equals(serviceItem.optString("id"))) {
              skills.put(workOrderSkillLineItem);
            }
          }
        }
      }
      JSONArray orderedSkills = new JSONArray(
          DataFormatter.sortRecordsByField(skills, "Sequence").toString());
      if (getSkillItems().getValue() != null && getSkillItems().getValue().length() > 0) {
        JSONArray existing = getSkillItems().getValue();
        for (int k = 0; k < existing.length(); k++) {
          orderedSkills.put(existing.get(k));
        }
      }
      getSkillLineItemsLive().postValue(orderedSkills);
      getSkillItems().postValue(new JSONArray(orderedSkills.toString()));
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
      getSkillItems().postValue(new JSONArray());
    }
  }

  /**
   * Returns without any saveResult when either group is unsaved. The payload is built on the
   * calling thread. Posting to the main looper then runs saveRalriLor on the main thread, where
   * its LiveData setValue calls are allowed.
   */
  public void submitWorkOrder() {
    try {

      if (!getGroup1Saved() || !getGroup4Saved()) {
        return;
      }
      JSONObject workOrder = getWorkOrderData();
      JSONObject finalData = buildWorkOrderPayload(workOrder, saId);

      new Handler(Looper.getMainLooper()).post(() -> postPayload(finalData));
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * A missing advanced_workorder key gives false. A value that is neither a boolean nor the text
   * true or false throws, is logged, and also gives false.
   */
  public boolean isAdvancedWorkOrder() {
    JSONObject config = getWoConfig();
    try {
      if (config.has("advanced_workorder")) {
        return (config.getBoolean("advanced_workorder"));
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return false;
  }

  /**
   * Uses the current saId field, which is the same value submitWorkOrder passed to
   * buildWorkOrderPayload.
   */
  public final void postPayload(JSONObject finalData) {
    saveRalriLor(finalData, saId);
  }

  /**
   * Rewrites the top-level values of joSent in place. An object with a non-empty childFields is
   * replaced by a copy of childFields, plus its id unless that id is "0". An object with an id is
   * replaced by the id string unless the id is "0", in which case it stays. Any other object is
   * replaced by a copy. For example, {"Asset":{"id":"12","name":"x"}} becomes {"Asset":"12"}. Each
   * key has its own try, so one bad value does not stop the rest.
   */
  public void resolveNestedRecords(JSONObject joSent) {
    try {
      if (joSent != null && joSent.length() > 0) {
        Iterator<String> iterator = joSent.keys();
        while (iterator.hasNext()) {
          try {
            String key = iterator.next();
            Object value = joSent.get(key);
            if (value instanceof JSONObject) {
              JSONObject joValue = new JSONObject(value.toString());
              if (joValue.optJSONObject("childFields") != null && joValue.getJSONObject(
                  "childFields").length() > 0) {
                JSONObject resolvedField = new JSONObject(
                    DataFormatter.getStringField(joValue, "childFields", "{}"));
                // A missing id reads as "0", so it is treated like the "0" placeholder and not
                // copied.
                String id = DataFormatter.getStringField(joValue, "id", "0");
                if (!id.equals("0")) {
                  resolvedField.put("id", id);
                }
                joSent.put(key, resolvedField);
              } else {
                if (joValue.has("id")) {
                  String id = joValue.getString("id");
                  if (!id.equals("0")) {
                    joSent.put(key, id);
                  }
                } else {
                  joSent.put(key, joValue);
                }
              }
            } else {
              joSent.put(key, value);
            }
          } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Drops the child's id unless some object in parentArray has the same id, so items not in the
   * baseline are sent without one. A null or empty parentArray always removes it. A child with no
   * id reads as "", and that matches a parent whose id is also missing.
   */
  private void removeUnmatchedId(JSONObject child, JSONArray parentArray) {
    try {
      String id = DataFormatter.getStringField(child, "id", "");
      boolean foundMatch = false;

      if (parentArray != null && parentArray.length() > 0) {
        for (int i = 0; i < parentArray.length(); i++) {
          JSONObject parentObj = parentArray.getJSONObject(i);
          String parentId = parentObj.optString("id");
          if (parentId.equals(id)) {
            foundMatch = true;
          }
        }
      }

      if (!foundMatch) {
        child.remove("id");
      }

    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Keeps the task's id only when the baseline service with parentId lists a task with the same
   * id, compared without case; otherwise the id is removed, including when parentArray is empty. A
   * baseline entry without an id throws before the remove, so in that case the id is kept and the
   * error logged.
   */
  public final void removeIdIfNotLinked(JSONObject child, JSONArray parentArray,
      String parentId) {
    try {
      String id = DataFormatter.getStringField(child, "id", "");

      if (parentArray != null && parentArray.length() > 0) {
        for (int i = 0; i < parentArray.length(); i++) {
          JSONObject parentObj = parentArray.getJSONObject(i);
          String pid = parentObj.getString("id");
          if (pid.equals(parentId)) {
            if (parentObj.has("Service_Tasks_Line_Items")) {
              JSONArray subTaskArray;
              subTaskArray = parentObj.getJSONArray("Service_Tasks_Line_Items");
              if (subTaskArray.length() > 0) {
                for (int i2 = 0; i2 < subTaskArray.length(); i2++) {
                  JSONObject subTaskObj = subTaskArray.getJSONObject(i2);
                  String stid = subTaskObj.getString("id");
                  if (stid.equalsIgnoreCase(id)) {
                    return;
                  }
                }
              }
            }
          }
        }
      }

      child.remove("id");

    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Finds the baseline service by id and appends a delete entry to partsArray, which here is the
   * service's task list, for every baseline task id missing from currentTaskLineIds. For example,
   * baseline [T1,T2] and current ids [T1, ""] append {"id":"T2","$fsm_delete":true}. If the
   * matched baseline service has no Service_Tasks_Line_Items, the exception is logged and nothing
   * is appended.
   */
  public final void addDeletedTaskParts(
      String serviceLineId,
      JSONArray partsArray,
      JSONArray existingServices,
      ArrayList<String> currentTaskLineIds) {
    try {
      ArrayList<String> deletedTaskIds = new ArrayList<>();
      if (existingServices != null && existingServices.length() > 0) {
        for (int i = 0; i < existingServices.length(); i++) {
          JSONObject existingService = existingServices.getJSONObject(i);
          if (serviceLineId.equals(existingService.getString("id"))) {
            JSONArray existingTasks = existingService.getJSONArray(
                "Service_Tasks_Line_Items");
            for (int j = 0; j < existingTasks.length(); j++) {
              JSONObject existingTask = existingTasks.getJSONObject(j);
              if (!currentTaskLineIds.contains(existingTask.getString("id"))) {
                deletedTaskIds.add(existingTask.getString("id"));
              }
            }
            break;
          }
        }
      }
      if (!deletedTaskIds.isEmpty()) {
        for (int i = 0; i < deletedTaskIds.size(); i++) {
          String deletedTaskId = deletedTaskIds.get(i);
          JSONObject deletedTask = new JSONObject();
          deletedTask.put("id", deletedTaskId);
          deletedTask.put("$fsm_delete", true);
          if (getDelinkTaskIds().contains(deletedTaskId)) {
            deletedTask.put("$delink", true);
          }
          partsArray.put(deletedTask);
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Appends to resultPart a delete entry for each baseline item that belongs to serviceLineId and
   * whose id is absent from partsArray, the full editable list. For example, baseline P1,P2 for S1
   * and an editable list holding only P1 append a delete entry for P2. A null baseline throws, is
   * logged, and adds nothing.
   */
  private void addDeletedParts(
      String serviceLineId,
      JSONArray partsArray,
      JSONArray existingParts,
      JSONArray resultPart) {
    try {
      if (existingParts.length() > 0) {
        JSONArray deletedParts = new JSONArray();
        for (int i = 0; i < existingParts.length(); i++) {
          JSONObject existingPart = existingParts.getJSONObject(i);
          boolean isPresent = false;
          for (int j = 0; j < partsArray.length(); j++) {
            JSONObject currentPart = partsArray.getJSONObject(j);
            if (existingPart.optString("id").equals(currentPart.optString("id"))) {
              isPresent = true;
              break;
            }
          }
          JSONObject serviceLine = existingPart.optJSONObject(ServiceTasks.serviceLineItem);
          if (!isPresent && serviceLine != null) {
            if (serviceLine.optString("id").equals(serviceLineId)) {
              deletedParts.put(existingPart);
            }
          }
        }
        if (deletedParts.length() > 0) {
          for (int k = 0; k < deletedParts.length(); k++) {
            JSONObject deletedPart = deletedParts.getJSONObject(k);
            JSONObject deletedPartObj = new JSONObject();
            deletedPartObj.put("id", deletedPart.optString("id"));
            deletedPartObj.put("$fsm_delete", true);
            // The delink flag comes from the owning service's id being in delinkServiceIds, not
            // from the item's own id.
            if (!DataFormatter.getStringField(deletedPart, ServiceTasks.serviceLineItem, "")
                .isEmpty()) {
              JSONObject serviceLine = deletedPart.optJSONObject(ServiceTasks.serviceLineItem);
              if (serviceLine != null && getDelinkServiceIds().contains(serviceLine.optString("id"))) {
                deletedPartObj.put("$delink", true);
              }
            }
            resultPart.put(deletedPartObj);
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Copies the baseline services, then blanks out each one whose id already appears in
   * resultArray. The rest become delete entries. Result entries without an id, such as new
   * services, never match. A null baseline throws, is logged, and adds nothing.
   */
  private void addDeletedServices(
      JSONArray requestItems,
      JSONArray resultArray) {
    try {
      JSONArray existingServices = new JSONArray(requestItems.toString());
      for (int i = 0; i < requestItems.length(); i++) {
        JSONObject obj = requestItems.getJSONObject(i);
        for (int j = 0; j < resultArray.length(); j++) {
          JSONObject resultObj = resultArray.getJSONObject(j);
          if (resultObj.has("id") && obj.getString("id").equals(resultObj.getString("id"))) {
            // Setting the slot to null instead of removing it keeps the copy's indexes aligned
            // with requestItems while the outer loop continues.
            existingServices.put(i, null);
            break;
          }
        }
      }
      if (existingServices.length() > 0) {
        for (int i = 0; i < existingServices.length(); i++) {
          if (existingServices.opt(i) != null) {
            JSONObject deletedService = existingServices.getJSONObject(i);
            JSONObject deletedServiceObj = new JSONObject();
            deletedServiceObj.put("id", deletedService.optString("id"));
            deletedServiceObj.put("$fsm_delete", true);
            // A delinked service also carries its baseline tasks from getServicesWithTasks, each
            // reduced to its id with "$delink": true.
            if (getDelinkServiceIds().contains(deletedService.optString("id"))) {
              deletedServiceObj.put("$delink", true);
              JSONArray serviceTasks = getServicesWithTasks();
              if(serviceTasks != null && serviceTasks.length() > 0) {
                for (int j = 0; j < serviceTasks.length(); j++) {
                  JSONObject task = serviceTasks.getJSONObject(j);
                  if (task.getString("id").equals(deletedServiceObj.getString("id")) &&
                      task.optJSONArray("Service_Tasks_Line_Items") != null &&
                      task.getJSONArray("Service_Tasks_Line_Items").length() > 0) {
                    JSONArray taskLineItems = task.getJSONArray("Service_Tasks_Line_Items");
                    JSONArray taskLineArr = new JSONArray();
                    for (int k = 0; k < taskLineItems.length(); k++) {
                      JSONObject taskLineItem = taskLineItems.getJSONObject(k);
                      JSONObject taskLineItemObj = new JSONObject();
                      taskLineItemObj.put("id", taskLineItem.optString("id"));
                      taskLineItemObj.put("$delink", true);
                      taskLineArr.put(taskLineItemObj);
                    }
                    if(taskLineArr.length() > 0) {
                      deletedServiceObj.put("Service_Tasks_Line_Items", taskLineArr);
                    }
                    break;
                  }
                }
              }
            }
            resultArray.put(deletedServiceObj);
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * An empty payload means buildWorkOrderPayload failed, so it is reported as a failed save at
   * once. Otherwise an access token is fetched through the accounts client, and the record is
   * updated as Service_Appointments with the JSON body. The response then decides saveResult and
   * which error field is filled.
   */
  public final void saveRalriLor(JSONObject data, String recordId) {
    if (data == null || data.length() <= 0) {
      ZennonixTracker.logThrowable(new Exception("final data null"));
      getSaveResult().setValue(true);
      return;
    }
    try {
      // Only the completion and failure callbacks act. A token failure reports a failed save
      // without sending anything.
      com.zoho.accounts.zohoaccounts.k_2.a
          .a(FSM.instance)
          .S(new IAMTokenCallback2() {
            @Override
            public void onTokenFetchComplete(IamToken iamToken) {
              RequestBody body = RequestBody.create(data.toString(),
                  MediaType.parse("application/json; charset=utf-8"));
              String accessToken = "Bearer " + iamToken.getAccessToken();
              String zgid = ZgidProvider.getZgid();
              Call<JsonObject> call =
                  ApiClient.getBaseService().updateRecord(
                      "Service_Appointments",
                      recordId,
                      accessToken,
                      zgid, body);
              call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> apiCall,
                    Response<JsonObject> response) {
                  try {
                    JsonObject errorResponse = response.body();
                    if (errorResponse != null) {
                      JsonArray arEr = errorResponse.getAsJsonArray("data");
                      // An empty data array counts as a failure. A body without a data array
                      // throws in the next steps and also ends as failure.
                      if (arEr.isEmpty()) {
                        ZennonixTracker.logThrowable(
                            new Exception(errorResponse + " Error code"));
                        getSaveResult().setValue(true);
                        return;
                      }
                      JsonObject dictEr = (JsonObject) arEr.get(0);
                      JsonElement code = dictEr.get("code");
                      // Only a first entry whose code equals SUCCESS, ignoring case, reports
                      // success; a missing code falls through to failure.
                      if (code != null) {
                        if (code.getAsString().
                            equalsIgnoreCase(
                                "SUCCESS")) {
                          getSaveResult().setValue(false);
                          return;
                        }
                      }
                      ZennonixTracker.logThrowable(
                          new Exception(errorResponse + " Error code"));
                      getSaveResult().setValue(true);
                      return;
                    } else if (response.errorBody() != null) {
                      // The error body is read into a string once here, and later steps work on
                      // the parsed JSON.
                      String errorJson = response.errorBody().string();
                      JSONObject errorsJson = DataFormatter.parseServerError(
                          new JSONObject(errorJson)
                          , "Service_Appointments");
                      // The parsed error must carry a code; without one this throws and the catch
                      // reports failure. LIMIT_EXCEEDED and LINEITEMS_IN_USE store their data
                      // object, INVALID_TAX stores its data text as the message, and any other
                      // code is stored itself as the message.
                      if (errorsJson.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                        setLimitExceededError(errorsJson.getJSONObject("data"));
                      } else if (errorsJson.getString("code").equalsIgnoreCase("LINEITEMS_IN_USE")) {
                        setLineItemsInUseError(errorsJson.getJSONObject("data"));
                      }else if(errorsJson.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                        setErrorMessage(errorsJson.getString("data"));
                      } else {
                        setErrorMessage(errorsJson.getString("code"));
                      }
                      ZennonixTracker.logThrowable(
                          new Exception(response.errorBody().toString()));
                    }
                    // Reached after an error body, and also when the response has neither a body
                    // nor an error body, so both end as failure.
                    getSaveResult().setValue(true);
                  } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getSaveResult().setValue(true);
                  }
                }

                @Override
                public void onFailure(Call<JsonObject> apiCall, Throwable e) {
                  ZennonixTracker.logThrowable(e);
                  getSaveResult().setValue(true);
                }
              });
            }

            @Override
            public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
              getSaveResult().setValue(true);
            }

            @Override
            public void onTokenFetchStarted() {

            }
          });
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
      getSaveResult().setValue(true);
    }
  }

  /**
   * Builds {"data":[workOrder]} for the update call and edits workOrder in place. The service,
   * part and skill lists are deep copies, so the published lists stay untouched. If anything
   * throws before the last step, the returned object is empty, and saveRalriLor treats
   * that as a failed save.
   */
  public final JSONObject buildWorkOrderPayload(JSONObject workOrder, String saId) {
    JSONObject data = new JSONObject();
    try {
      JSONArray dataArray = new JSONArray();
      // Status is not part of the update, so it is stripped from the top level.
      if (workOrder.has("Status")) {
        workOrder.remove("Status");
      }

      JSONArray serviceItems = new JSONArray(); // working set
      JSONArray allParts = new JSONArray();
      JSONArray allSkills = new JSONArray();

      if (getServiceItems().getValue() != null) {
        serviceItems = new JSONArray(getServiceItems().getValue().toString());
      }
      if (getPartItems().getValue() != null) {
        allParts = new JSONArray(getPartItems().getValue().toString());
      }
      if (getSkillItems().getValue() != null) {
        allSkills =  new JSONArray(getSkillItems().getValue().toString());
      }

      JSONArray resultServices = new JSONArray();

      for (int i = 0; i < serviceItems.length(); i++) {

        JSONObject serviceLineItem = serviceItems.getJSONObject(i);
        // Looks up this service's tasks in the map by id. A service with no entry or an empty task
        // list keeps whatever Service_Tasks_Line_Items it already carries.
        LinkedHashMap<JSONObject, JSONArray> serviceTasks = getServiceTasksMap().getValue();
        if (serviceTasks != null && !serviceTasks.isEmpty()) {
          for (Map.Entry<JSONObject, JSONArray> entry : serviceTasks.entrySet()) {
            JSONObject mapServiceLine = entry.getKey();
            if (mapServiceLine.getString("id").equals(serviceLineItem.optString("id")) &&
                entry.getValue().length() > 0) {
              JSONArray taskLineItems = new JSONArray(entry.getValue().toString());
              ArrayList<String> taskLineIds = new ArrayList<>();
              for (int j = 0; j < taskLineItems.length(); j++) {
                // Each task has its own try, so one malformed task is logged and skipped partway
                // while the others are still processed.
                try {
                  JSONObject taskLineItem = taskLineItems.getJSONObject(j);
                  resolveNestedRecords(taskLineItem);
                  // The id is read after this check, so a task that lost its id adds "" to
                  // taskLineIds, and only kept ids count as present in addDeletedTaskParts.
                  removeIdIfNotLinked(taskLineItem, getServicesWithTasks(), serviceLineItem.optString("id"));
                  String id = DataFormatter.getStringField(taskLineItem, "id", "");
                  taskLineIds.add(id);
                  // Duration is sent in minutes
                  Object durationVal = taskLineItem.opt(ServiceTasks.getServiceTaskDurationKey());
                  // A duration object holding seconds as text is replaced by whole minutes using
                  // integer division. For example, "5400" becomes 90 and "150" becomes 2.
                  // Non-numeric seconds throw, and that task keeps its Service_Line_Item.
                  if (durationVal instanceof JSONObject) {
                    JSONObject durationJson = new JSONObject(durationVal.toString());
                    int seconds =
                        Integer.parseInt(durationJson.optString("seconds"));
                    taskLineItem.put(ServiceTasks.getServiceTaskDurationKey(), seconds / 60);
                  }
                  taskLineItem.remove("Service_Line_Item");
                } catch (Exception e) {
                  ZennonixTracker.logThrowable(e);
                }
              }
              // Delete entries for baseline tasks that are gone are appended to the same task
              // array that is sent.
              addDeletedTaskParts(serviceLineItem.optString("id"), taskLineItems,
                  getServicesWithTasks(), taskLineIds);

              if (taskLineItems.length() > 0) {
                serviceLineItem.put("Service_Tasks_Line_Items", taskLineItems);
              } else {
                serviceLineItem.put("Service_Tasks_Line_Items", new JSONArray());
              }
              break;
            }

          }
        }

        // Picks this service's parts from the editable list, then appends delete entries for this
        // service's baseline parts missing from that list. Skills follow the same steps below.
        JSONArray serviceParts = getPartsForTask(serviceLineItem.optString("id"),
            allParts, getPartLineItemsLive().getValue());
        addDeletedParts(serviceLineItem.optString("id"),
            allParts, getPartLineItemsLive().getValue(), serviceParts);

        if (serviceParts.length() > 0) {
          serviceLineItem.put("Part_Line_Items", serviceParts);
        } else {
          serviceLineItem.put("Part_Line_Items", new JSONArray());
        }

        JSONArray serviceSkills = getPartsForTask(serviceLineItem.optString("id"),
            allSkills, getSkillLineItemsLive().getValue());
        addDeletedParts(serviceLineItem.optString("id"),
            allSkills, getSkillLineItemsLive().getValue(), serviceSkills);

        if (serviceSkills.length() > 0) {
          serviceLineItem.put("Skill_Line_Items", serviceSkills);
        } else {
          serviceLineItem.put("Skill_Line_Items", new JSONArray());
        }
        // The service loses its id unless the baseline holds it, before its record ids are
        // flattened for sending.
        removeUnmatchedId(serviceLineItem, getServiceLineItemsLive().getValue());
        resultServices.put(
            LineItemTaxUtil.flattenRecordIds(serviceLineItem));
      }

      // Add delete entries for removed services
      addDeletedServices(getServiceLineItemsLive().getValue(), resultServices);
      workOrder.put("Service_Line_Items", resultServices);
      // The appointment id becomes the top-level id of the update record.
      workOrder.put("id", saId);
      // Parts, skills and tasks are sent only nested under their services, so any top-level copies
      // are removed along with Config.
      if (workOrder.has("Part_Line_Items")) {
        workOrder.remove("Part_Line_Items");
      }
      if (workOrder.has("Skill_Line_Items")) {
        workOrder.remove("Skill_Line_Items");
      }
      if (workOrder.has("Service_Tasks_Line_Items")) {
        workOrder.remove("Service_Tasks_Line_Items");
      }
      workOrder.remove("Config");
      dataArray.put(workOrder);
      data.put("data", dataArray);
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return data;
  }

  /**
   * Returns flattened copies of the items linked to serviceId, so itemParts itself is left
   * unchanged. Each copy loses its id when productDetailItems has no item with that id, and loses
   * its Service key. Items whose serviceLineItem field reads empty are skipped.
   */
  public final JSONArray getPartsForTask(String serviceId, JSONArray itemParts,
      JSONArray productDetailItems) {
    JSONArray partArray = new JSONArray();
    try {
      if (itemParts != null && itemParts.length() > 0) {
        for (int i = 0; i < itemParts.length(); i++) {
          JSONObject part = itemParts.getJSONObject(i);
          String serviceLineValue =
              DataFormatter.getStringField(part, ServiceTasks.serviceLineItem, "");
          if (!serviceLineValue.isEmpty()) {
            JSONObject serviceLineJson = part.optJSONObject(ServiceTasks.serviceLineItem);
            if (serviceLineJson != null && serviceId.equals(serviceLineJson.optString("id"))) {
              part = new JSONObject(part.toString());
              removeUnmatchedId(part, productDetailItems);
              part.remove("Service");
              partArray.put(LineItemTaxUtil.flattenRecordIds(part));
            }
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return partArray;
  }

  private void fetchRecordsInBackground(JSONArray lineItems, String module) {
    try {
      for (int i = 0; i < lineItems.length(); i++) {
        JSONObject lineItem = lineItems.getJSONObject(i);
        String id = lineItem.getString("id");
        // Parts link through their Part object and every other module through Service. A missing
        // object or id throws and stops the remaining items.
        String linkedId = lineItem.getJSONObject(
            module.equalsIgnoreCase("Part_Line_Items") ? "Part" : "Service").getString("id");

        new Thread(() -> loadLineItem(linkedId, id, module)).start();
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Runs on a worker thread. It first tries the local store. A hit is cached in recordsById and,
   * for parts with inventory on, reported to inventoryListener. A miss or an empty record falls
   * back to fetchProductRecord.
   */
  public final void loadLineItem(String linkedId, String id, String module) {
    try {
      JSONObject details = LocalDataSourceImpl.INSTANCE.getSyncInfo(linkedId);
      if (details != null && details.length() > 0) {
        synchronized (this) {
          getRecordsById().put(id, details);
        }

        boolean billingEnable = Pref.getBoolean("INVENTORY_ENABLED", false);
        // PricingUtil is consulted only when the preference is true, and isInventoryEnabled ends
        // up equal to inventoryFeatureEnable.
        boolean inventoryFeatureEnable = billingEnable && PricingUtil.
            Companion.isFeatureEnabledOrTrue("Inventory");
        boolean isInventoryEnabled = billingEnable && inventoryFeatureEnable;
        if (module.equalsIgnoreCase("Part_Line_Items") && isInventoryEnabled) {
          String Zbilling_Id = DataFormatter.getStringField(details, "ZBilling_Id", "");
          inventoryListener.onKeyValue(Zbilling_Id, id);
        }
        return;
      }
      fetchProductRecord(linkedId, id, module);
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Queries the Product module for the linked id whatever the line item type. Data that arrives is
   * cached by line item id and saved to the local store on another thread, so a later loadLineItem
   * finds it there. Errors are ignored, leaving recordsById without that id.
   */
  public void fetchProductRecord(String linkedId, String id, String type) {
    UseCaseHandler.getInstance(FSM.instance).execute(
        new FetchRecordUseCase(),
        new FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build(),
        new FetchRecordUseCase.RequestValues(linkedId, Product.moduleName),
        new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
          @Override
          public void onSuccess(FetchRecordUseCase.ResponseValues response) {
            if (response.getData() != null) {
              synchronized (RalriLorViewModel.this) {
                getRecordsById().put(id, response.getData());
              }
              new Thread(() -> {
                LocalDataSourceImpl.INSTANCE.saveSyncInfo(response.getData());
              }).start();

              boolean billingEnable = Pref.getBoolean("INVENTORY_ENABLED", false);
              boolean inventoryFeatureEnable = billingEnable && PricingUtil.Companion.isFeatureEnabledOrTrue(
                  "Inventory");
              boolean isInventoryEnabled = billingEnable && inventoryFeatureEnable;
              if (type.equalsIgnoreCase("Part_Line_Items") && isInventoryEnabled) {
                String Zbilling_Id = DataFormatter.getStringField(response.getData(),
                    "ZBilling_Id", "");
                inventoryListener.onKeyValue(Zbilling_Id, id);
              }
            }
          }

          @Override
          public void onError(ZennonixTracker response) {

          }
        });
  }

  /**
   * Fetches the selected record online, labels it with the selection's label, else its name, else
   * "", and marks it as coming from the server. The record goes under key in serviceEquip when
   * that is given, otherwise in pickItem; that holder goes under key in lineItem, and the full
   * record also under tag. The callback receives pickItem in both cases. It is not called on
   * error, on missing data, or when selectedRecord has no id.
   */
  public void fetchAndAttachRecord(
      JSONObject lineItem,
      JSONObject selectedRecord,
      String moduleName,
      String key,
      JSONObject pickItem,
      String tag,
      JSONObject serviceEquip,
      ResultCallback<JSONObject> callback) {

    try {

      UseCaseHandler.getInstance(FSM.instance).execute(
          new FetchRecordUseCase(),
          new FlagRequest.FlagBuilder()
              .setEntityName("FETCH")
              .setSortOrder(0)
              .setDisplayText("ONLINE_ONLY")
              .build(),
          new FetchRecordUseCase.RequestValues(selectedRecord.getString("id"), moduleName),
          new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
            @Override
            public void onSuccess(FetchRecordUseCase.ResponseValues response) {
              try {
                if (response.getData() != null) {
                  String label = "";
                  if (selectedRecord.has("label")) {
                    label = selectedRecord.getString("label");
                  } else if (selectedRecord.has("name")) {
                    label = selectedRecord.getString("name");
                  }
                  response.getData().put("label", label);
                  response.getData().put("server", true);
                  if (serviceEquip == null) {
                    pickItem.put(key, response.getData());
                    lineItem.put(key, pickItem);
                  } else {
                    serviceEquip.put(key, response.getData());
                    lineItem.put(key, serviceEquip);
                  }
                  lineItem.put(tag, response.getData());
                  callback.onSuccess(pickItem);
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
              }
            }

            @Override
            public void onError(ZennonixTracker response) {

            }
          });


    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }

  }

  /**
   * Fetches the record online and gives it a name and label: Name for Assets, the product name
   * field otherwise. It then sets it as a lookup value on lineItemForm, which must be set before
   * this call; otherwise the failure is logged and nothing changes. In select mode, Assets use the
   * Service_Line_Items field for subModuleName, falling back to the Part_Line_Items one. Otherwise
   * subModuleName "Service" picks the service field, any other value picks the part field, and the
   * record type passed is "Products".
   */
  public void fetchLookupRecord(String id, String moduleName, String subModuleName,
      boolean isBySelect) {
    UseCaseHandler.getInstance(FSM.instance).execute(
        new FetchRecordUseCase(),
        new FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build(),
        new FetchRecordUseCase.RequestValues(id, moduleName),
        new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
          @Override
          public void onSuccess(FetchRecordUseCase.ResponseValues response) {
            try {
              if (response.getData() != null) {
                JSONObject responseData = response.getData();
                if (moduleName.equalsIgnoreCase("Assets")) {
                  responseData.put("name",
                      DataFormatter.getStringField(response.getData(), "Name", ""));
                  responseData.put("label",
                      DataFormatter.getStringField(response.getData(), "Name", ""));
                } else {
                  responseData.put("name", DataFormatter.getStringField(response.getData(),
                      Product.product_name,
                      ""));
                  responseData.put("label", DataFormatter.getStringField(response.getData(),
                      Product.product_name,
                      ""));
                }
                responseData.put("server", true);
                if (isBySelect && moduleName.equalsIgnoreCase("Assets")) {
                  JSONObject lookupField =
                      getLineItemForm().getFieldJson("Service_Line_Items___" + subModuleName);
                  if (lookupField == null) {
                    lookupField =
                        getLineItemForm().getFieldJson("Part_Line_Items___" + subModuleName);
                  }
                  getLineItemForm().setLookupRecord(lookupField, responseData, moduleName);
                  setLineItemForm(getLineItemForm());
                } else {
                  JSONObject field;
                  if (subModuleName.equalsIgnoreCase("Service")) {
                    field = getLineItemForm().getFieldJson("Service_Line_Items___" + subModuleName);
                  } else {
                    field = getLineItemForm().getFieldJson("Part_Line_Items___" + subModuleName);
                  }
                  getLineItemForm().setLookupRecord(field, responseData, "Products");
                  setLineItemForm(getLineItemForm());
                }
              }
            } catch (Exception e) {
              ZennonixTracker.logThrowable(e);
            }
          }

          @Override
          public void onError(ZennonixTracker response) {

          }
        });
  }

  /**
   * Reads from saData, preferring currency_symbol over $currency_symbol and falling back to the
   * app default when neither key exists. It returns "" only if something throws.
   */
  public String getCurrencySymbol() {
    try {
      JSONObject company = getSaData();
      if (company != null && company.has("currency_symbol")) {
        return company.optString("currency_symbol",
            FormUtil.getDefaultCurrencySymbol(FSM.instance));
      } else if (company != null && company.has("$currency_symbol")) {
        return company.optString("$currency_symbol",
            FormUtil.getDefaultCurrencySymbol(FSM.instance));
      }
      return FormUtil.getDefaultCurrencySymbol(FSM.instance);
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return "";
  }

}
