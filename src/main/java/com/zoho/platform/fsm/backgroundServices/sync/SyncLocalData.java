/*
 * Runs as a WorkManager worker that refreshes locally cached configuration, module metadata,
 * layouts, field mappings, users and tax data from the server. doWork chooses a partial refresh
 * when module metadata is already cached and a full sync otherwise. Both paths only start
 * requests: most go through UseCaseHandler use cases, and many first build a Retrofit Call once
 * ApplicationUtil.fetchAccessToken hands back a token. The results this class handles itself are
 * written into Pref keys, so a method that reads a key depends on some earlier callback having
 * written it. syncModulesMetaList can enqueue another run of this same worker.
 */
package com.zoho.platform.fsm.backgroundServices.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.callback.ResultCallback;
import java.util.Arrays;
import app.datastore.LocalDataSourceImpl;
import app.forms.FormViewModel;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.FileUtils;
import app.notes.NamedRef;
import app.notes.Pref;
import app.notes.User;
import app.notes.ZgidProvider;
import app.offline.sync.OfflineModeHelper;
import app.permissions.PermissionUtils;
import form.ReadFormView;
import app.remote.ApiClient;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.util.AesUtils;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import request.FlagRequest;
import request.PayloadRequest;

import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailViewModel;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker;
import com.zoho.platform.fsm.usecase.ModulesMetaUseCase;
import com.zoho.platform.fsm.usecase.LoadTaxRulesUseCase;
import com.zoho.platform.fsm.usecase.CurrentUserUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.SyncUsersUseCase;
import com.zoho.platform.fsm.usecase.ActionUseCase;
import com.zoho.platform.fsm.usecase.MetadataSyncUseCase;
import com.zoho.platform.fsm.usecase.HolidayListUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.CustomViewUseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;
import com.zoho.platform.fsm.usecase.ModuleMetaUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.LoadFieldMappingUseCase;
import com.zoho.platform.fsm.usecase.LoadLayoutsUseCase;
import com.zoho.platform.fsm.usecase.FetchVariableUseCase;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from getServiceConfigKeys and doWork, the methods return nothing and report outcomes only
 * through Pref writes, files or singletons. Many error callbacks are empty. Where a callback
 * parses a response, exceptions are caught and passed to ZennonixTracker instead of propagating.
 */
public class SyncLocalData extends Worker {

  /**
   * WorkManager's default factory builds workers through this (Context, WorkerParameters)
   * constructor, so its signature has to stay as it is for scheduleSync's enqueued requests to
   * run.
   */
  public SyncLocalData(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  /**
   * Builds the comma-separated key list that loadFeatureFlags sends as its request. The server
   * answers per key, and each answer is stored under the Name it reports, so adding a key here is
   * enough for it to reach Pref on the next sync.
   */
  public static String getServiceConfigKeys() {
    return String.join(",", "AUTOCOMPLETE_WO", "PROMPT_BEFORE_COMPLETING_WO",
      "CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT", "ADDRESS_REMOTE_SEARCH",
      "SA_SCHEDULE_PERMISSION_CHANGE", "PICKLIST_DEFAULT_IN_ADVLOOKUP", "DURATION_APINAME_CHANGES", "Assets",
      "BLUEPRINT_LOCATION_NOT_MANDATORY", "SERVICE_REPORT_API_CHANGE", "ESTIMATE_CUSTOMER_APPROVAL",
      "HAS_STANDARD_OLD_EST", "Terms_And_Conditions_RTE", "HAS_SNAP_TO_ROADS_TRIPS", "LOCATION_FILTER",
      "MOBILEAPP_FORCE_CHECKIN_WITHLOCATION", "SIGNATURE_FIELD_NEW_FLOW", "ALLOW_TIME_SHEET_OVERLAPPING",
      "SR_PDF_TEMP", "HAS_STANDARD_OLD_SR", "HIDE_SERVICEREPORT_ATTACHMENTS", "SUPPORT_ARABIC_ATTACHMENTS",
      "REMOVE_CX_SIGNATURE", "ATTENDANCE_WEBTAB_ENABLED", "TIMESHEETS_START_STOP", "SR_ATTACHMENTS_GROUP",
      "AGENT_QUEUE", "JOB_COSTING_ENABLED", "AUTO_ASSIGN_TERRITORIES", "MOBILEAPP_FORCE_CHECKIN_WITHLOCATION",
      "LINE_ITEM_AMOUNT_WITHOUT_TAX", "PAYMENT_GATEWAYS_ENABLED", "GROUPED_INVOICE",
      "MULTI_OPTION_ESTIMATE_ENABLED", "Retainer_Invoices_Operations", "GARTELOR_NEW_MODULE_MOBILE_CHECK",
      "SUPPORT_MOCK", "SHOULD_USE_SHIFTS", "TRANSITION_TASKS", "ENABLE_ROUTE_PLANNER");
  }

  /**
   * Static, so it works without a worker instance and uses FSM.instance as the handler context.
   * The token is fetched first and the layout request is only built inside its success callback,
   * so nothing is requested when the token fetch fails. layoutName may be null, as in the
   * Retainer_Invoices and Invoices cases of syncModuleLayouts.
   */
  public static void fetchLayout(String currentModuleApi, String key, String layoutName) {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(final String s) {
        // The Call is only created here, not enqueued. Running it is left to LayoutUseCase, which
        // also receives the key that the layout is filed under.
        Call<JsonObject> apiCall = ApiClient.getBaseService().getLayouts("Bearer " + s, ZgidProvider.getZgid(),
          currentModuleApi, "", layoutName, true);
        // Both callbacks are empty, so a failed layout fetch leaves no trace in this class and the
        // caller cannot learn the outcome.
        UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
          new LayoutUseCase.LayoutRequest(key, apiCall), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
            }
          });
      }
    });


  }

  /**
   * Starts each sync step in this order, but every step returns as soon as its request is handed
   * off, so the order of the calls does not promise the order of completion. The eight
   * syncGarroTor calls cover fixed modules; Assets is added only from loadFeatureFlags, when the
   * server reports that flag as enabled.
   */
  public final void syncAll() {
    refreshProfile();
    syncUsers();
    loadTaxConfigs();
    loadFormatVariables();
    syncModulesMetaList();
    loadFeatureFlags();
    syncGarroTor("Work_Orders", "Wo related lists_New");
    syncGarroTor("Service_Appointments", "Sa related lists_New");
    syncGarroTor("Contacts", "Contact related lists_New");
    syncGarroTor("Accounts", "Company related lists_New");
    syncGarroTor("Products", "Product related lists_New");
    syncGarroTor("Requests", "Request related lists_New");
    syncGarroTor("Estimates", "Estimate related lists_New");
    syncGarroTor("Time_Off", "Time Off related lists");
    loadCustomViews();
    loadModuleConfigs();
    loadHolidayList();
  }

  /**
   * Hands a parameterless SyncUsersUseCase request to the handler. Whatever it fetches is handled
   * inside the use case, because both callbacks here are empty.
   */
  public final void syncUsers() {
    UseCaseHandler.getInstance(FSM.instance).execute(new SyncUsersUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      new SyncUsersUseCase.SyncUsersRequest(), new UseCase.UseCaseCallback<SyncUsersUseCase.SyncUsersResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(SyncUsersUseCase.SyncUsersResponse responseValue) {
        }
      });
  }

  /**
   * Requests the field mapping from Work_Orders to Service_Appointments under the key passed as
   * the third argument. The other load…Mapping methods, loadWoFollowUps and loadWoRequests follow
   * the same pattern with different source, target and key values.
   */
  public final void loadWoAppointmentMapping() {
    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Work_Orders", "Service_Appointments", "Wo to appointment_New"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Fetches the on/off state of every key from getServiceConfigKeys and mirrors each one into a
   * boolean Pref. Three work order completion keys also get fixed fallbacks whenever the response
   * cannot be used, so readers of those keys always find a value after this callback has run.
   */
  public final void loadFeatureFlags() {
    ActionUseCase actionUseCase = new ActionUseCase();
    // setCoreValue(true) is set on the request before execution; the boolean passed to the
    // constructor is true here and false in loadModuleConfigs.
    ActionUseCase.ActionRequest actionRequest = new ActionUseCase.ActionRequest(getServiceConfigKeys(), true);
    actionRequest.setCoreValue(true);
    UseCaseHandler.getInstance(FSM.instance).execute(actionUseCase, new PayloadRequest.Builder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      actionRequest, new UseCase.UseCaseCallback<ActionUseCase.ActionResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {
          // On a failed request only these three keys are reset, to AUTOCOMPLETE_WO off,
          // PROMPT_BEFORE_COMPLETING_WO on and CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT off.
          // All other flag keys keep whatever value they had before.
          Pref.putBoolean("AUTOCOMPLETE_WO", false);
          Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
          Pref.putBoolean("CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT", false);
        }

        @Override
        public void onSuccess(ActionUseCase.ActionResponse responseValue) {
          try {
            JSONObject responseObj = responseValue.getResponse();
            // A "data" key with an empty array fails this test and falls through to the "details"
            // check and then to the defaults, so an empty list acts like a missing one.
            if (responseObj.has("data") && responseObj.getJSONArray("data").length() > 0) {
              JSONArray jsonArray = responseObj.getJSONArray("data");
              for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // getBoolean and getString throw when isEnabled or Name is missing. The whole loop
                // then stops in the catch below, and entries stored before the bad one stay
                // written.
                boolean isEnabled = object.getBoolean("isEnabled");
                String configName = object.getString("Name");
                Pref.putBoolean(configName, isEnabled);
                // The Assets match ignores case, unlike the case-sensitive switch further down. An
                // enabled Assets flag starts the related-list sync for the Assets module, which
                // syncAll does not start itself.
                if (configName.equalsIgnoreCase("Assets")) {
                  if (isEnabled) {
                    syncGarroTor("Assets", "Asset related lists_New");
                  }
                }
              }
            } else if (responseObj.has("details")) {
              // The single-object form is handled like one entry of the data array; afterwards the
              // dependent flags are adjusted.
              JSONObject object = responseObj.getJSONObject("details");
              boolean isEnabled = object.getBoolean("isEnabled");
              String configName = object.getString("Name");
              Pref.putBoolean(configName, isEnabled);
              // Keep the dependent work order completion flags consistent with the changed one
              switch (configName) {
                // Example: details {"Name":"AUTOCOMPLETE_WO","isEnabled":true} stores
                // AUTOCOMPLETE_WO=true and forces PROMPT_BEFORE_COMPLETING_WO=true. A String
                // switch compares exactly, so a Name written in different case skips every
                // adjustment.
                case "AUTOCOMPLETE_WO":
                  Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
                  break;
                case "PROMPT_BEFORE_COMPLETING_WO":
                  Pref.putBoolean("AUTOCOMPLETE_WO", false);
                  break;
                // Any update to the signature flag, whether to true or false, turns auto-complete
                // off and the prompt on.
                case "CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT":
                  Pref.putBoolean("AUTOCOMPLETE_WO", false);
                  Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
                  break;
              }
            } else {
              // Reached when the response has neither a non-empty "data" array nor a "details"
              // object; the same defaults as onError apply.
              Pref.putBoolean("AUTOCOMPLETE_WO", false);
              Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
              Pref.putBoolean("CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT", false);
            }
          } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Written after any parse failure, these defaults overwrite the three keys even when
            // the loop had already stored server values for them.
            Pref.putBoolean("AUTOCOMPLETE_WO", false);
            Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
            Pref.putBoolean("CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT", false);
          }

        }
      });
  }

  /**
   * Builds the module settings Call once a token is available and hands it to ModuleDataUseCase.
   * Nothing from the response is read here.
   */
  public final void syncModulesMeta() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().getModuleSettings("Bearer " + token,
          ZgidProvider.getZgid());
        // Unlike most methods, this one passes the worker's getApplicationContext() to the handler
        // and sets setSendBroadcast(false), as loadOrgVersion also does.
        UseCaseHandler.getInstance(getApplicationContext()).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").setSendBroadcast(false).build(),
          new ModuleDataUseCase.ModuleDataRequest(apiCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
            }
          });
      }
    });
  }

  /**
   * Starts a custom view sync for the given module; syncModuleLayouts calls it for each module
   * whose case lists it.
   */
  public final void syncCustomView(String module) {
    UseCaseHandler.getInstance(FSM.instance).execute(new CustomViewUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new CustomViewUseCase.CustomViewRequest(module), new UseCase.UseCaseCallback<CustomViewUseCase.CustomViewResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(CustomViewUseCase.CustomViewResponse responseValue) {
        }
      });
  }

  /**
   * Requests the Estimates to Work_Orders mapping; syncModuleLayouts calls it only when Estimates
   * is a viewable module.
   */
  public final void loadEstimateToWoMapping() {

    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Estimates", "Work_Orders", "ESTIMATE to Wo"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Requests the Work_Orders to Estimates mapping, which is also started from the Estimates case
   * of syncModuleLayouts.
   */
  public final void loadWoToEstimateMapping() {

    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Work_Orders", "Estimates", "Wo to estimate_New"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Fetches the two listed variables and keeps one value from them under the Pref key
   * os_configs_cg.
   */
  public final void loadFormatVariables() {

    UseCaseHandler.getInstance(FSM.instance).execute(new FetchVariableUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      new FetchVariableUseCase.FetchVariableRequest("os_configs_cg,os_configs_cg_cm"), new UseCase.UseCaseCallback<FetchVariableUseCase.FetchVariableResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(FetchVariableUseCase.FetchVariableResponse responseValue) {
          try {
            JsonArray varArray = responseValue.getVariable().getAsJsonArray("data");
            // The response is read by position: element 0 is taken as the cm variable and element
            // 1 as the cg variable. With fewer than two elements, get(1) throws
            // IndexOutOfBoundsException, which the catch logs, and nothing is stored.
            JsonObject cmElement = (JsonObject) varArray.get(0);
            JsonObject cgELement = (JsonObject) varArray.get(1);
            if (cmElement.has("value") || cgELement.has("value")) {
              JsonElement distanceUnit = null;
              // The first element wins. Example: element 0 without "value" and element 1 with
              // "value":"mi" stores "mi"; if both carry a value, element 0's value is stored. With
              // neither, the Pref key keeps its old value.
              if (cmElement.has("value")) {
                distanceUnit = cmElement.get("value");
              } else if (cgELement.has("value")) {
                distanceUnit = cgELement.get("value");
              }
              if (distanceUnit != null) {
                Pref.putString("os_configs_cg", distanceUnit.getAsString());
              }
            }
          } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(e, "loadFormatVariable");
          }
        }
      });
  }

  /**
   * Requests tax treatment codes and files them through MetadataSyncUseCase under the name
   * tax_treatments. loadTaxData runs it only for global orgs.
   */
  public final void loadTaxTreatments() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(final String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().getTaxTreatmentCodes("Bearer " + token, ZgidProvider.getZgid());
        UseCaseHandler.getInstance(FSM.instance).execute(new MetadataSyncUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
          new MetadataSyncUseCase.SyncRequestValues("tax_treatments", apiCall), new UseCase.UseCaseCallback<MetadataSyncUseCase.SyncResponseValues>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(MetadataSyncUseCase.SyncResponseValues responseValue) {
            }
          });
      }
    });
  }

  /**
   * Starts HolidayListUseCase; syncAll calls it as its last step.
   */
  public final void loadHolidayList() {

    UseCaseHandler.getInstance(FSM.instance).execute(new HolidayListUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      new HolidayListUseCase.HolidayListRequest(), new UseCase.UseCaseCallback<HolidayListUseCase.HolidayListResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(HolidayListUseCase.HolidayListResponse responseValue) {
        }
      });

  }

  /**
   * One shared callback with empty bodies serves all three requests, so the integration details
   * and both status lookups are fire-and-forget from here. The two status calls pass enum names
   * from ReadFormView.IntegrationModule together with a matching string.
   */
  public final void loadIntegrations() {
    ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(JSONObject jsonObject) {
      }
    };
    FormViewModel.loadIntegrationDetails(callback);
    FormViewModel.loadIntegrationStatus(ReadFormView.IntegrationModule.ZDESK.name(), "zohodesk", callback);
    FormViewModel.loadIntegrationStatus(ReadFormView.IntegrationModule.ZBIGIN.name(), "zohobigin", callback);
  }

  /**
   * Every call sends the same request with the same fixed function argument. configName only
   * decides which part of the successful answer gets kept: tax_treatments_from_invoice,
   * INVOICE_EDIT_FIELDS or avatax_tax_codes. Any other name stores nothing.
   */
  public void loadVariable(String configName) {
    try {
      // This outer try only sees exceptions thrown while fetchAccessToken is being called.
      // Failures inside the callbacks are handled by their own error paths and catch blocks.
      ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
        @Override
        public void onError(ZennonixTracker error) {
          ZennonixTracker.logThrowable(new Exception(error.message));

        }

        @Override
        public void onSuccess(final String s) {
          // The "Bearer " prefix is added to the raw token here, as in every other request of this
          // class.
          Call<JsonObject> apiCall = ApiClient.getBaseService().getInvoiceEditFields("Bearer " + s, ZgidProvider.getZgid(),
            "pforgauth___zbooks.get_invoice_edit_fields");
          UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
            new ModuleDataUseCase.ModuleDataRequest(apiCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
              @Override
              public void onError(ZennonixTracker err) {
                ZennonixTracker.logThrowable(new Exception(err.message));
              }

              @Override
              public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                JsonObject fieldsElement = responseValue.getContact();
                if (fieldsElement != null) {
                  try {
                    // The payload arrives as a JSON string inside the "response" member, so it is
                    // parsed a second time into an org.json object. A null or JSON-null member
                    // skips everything.
                    JsonElement dataValue = fieldsElement.get("response");
                    if (dataValue != null && !dataValue.isJsonNull()) {
                      JSONObject dataObj = new JSONObject(dataValue.getAsString());
                      // getString throws when "message" is absent, so an answer without it lands
                      // in the catch rather than being treated as a failure message.
                      if (dataObj.getString("message").equalsIgnoreCase("success")) {
                        // When tax_treatments is missing, this branch is skipped, and since
                        // configName does not match the other branches, nothing is written.
                        if (configName.equals("tax_treatments_from_invoice") && dataObj.has("tax_treatments")) {
                          JSONArray dataArray = dataObj.getJSONArray("tax_treatments");
                          JSONArray wanted = new JSONArray();
                          for (int i = 0; i < dataArray.length(); i++) {
                            // Only label and value are copied from each treatment. Example:
                            // {"label":"A","value":"a","extra":1} becomes
                            // {"label":"A","value":"a"}; getString throws if either field is
                            // missing, and the whole list is then dropped.
                            JSONObject your = dataArray.getJSONObject(i);
                            JSONObject want = new JSONObject();
                            want.put("label", your.getString("label"));
                            want.put("value", your.getString("value"));
                            wanted.put(want);
                          }
                          Pref.putString("tax_treatments_from_invoice", wanted.toString());
                        } else if (configName.equals("INVOICE_EDIT_FIELDS")) {
                          // The full payload is stored first, so it stays saved even if building
                          // the rounding summary below fails; that failure has its own catch.
                          Pref.putString("INVOICE_EDIT_FIELDS", dataObj.toString());
                          try {
                            // Missing fields fall back to an empty rounding type and 0.0
                            // increments. A payload without rounding data therefore still stores a
                            // summary with all three keys.
                            String rounding = new JSONObject().put("transaction_rounding_type", dataObj.optString("transaction_rounding_type",
                              "")).put("rounding_increment", dataObj.optDouble("rounding_increment", 0.0)).put("tax_rounding_increment", dataObj.optDouble("tax_rounding_increment", 0.0)).toString();
                            Pref.putString("rounding_increment", rounding);
                          } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                          }
                        } else if (configName.equals("avatax_tax_codes")) {
                          // optJSONArray returns null when the key is absent or not an array. In
                          // that case the previously stored codes are left untouched.
                          JSONArray taxCodes = dataObj.optJSONArray("avatax_tax_codes");
                          if (taxCodes != null) {
                            Pref.putString("avatax_tax_codes", taxCodes.toString());
                          }
                        }
                      }
                    }
                  } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                  }
                }
              }
            });
        }
      });
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Stores module metadata under the module name plus " Meta_New"; for example, Work_Orders uses
   * the key "Work_Orders Meta_New".
   */
  public final void syncModuleMeta(String moduleName) {

    UseCaseHandler.getInstance(FSM.instance).execute(new ModuleMetaUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new ModuleMetaUseCase.ModuleMetaRequest(moduleName, moduleName + " Meta_New"), new UseCase.UseCaseCallback<ModuleMetaUseCase.ModuleMetaResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(ModuleMetaUseCase.ModuleMetaResponse responseValue) {
        }
      });
  }

  /**
   * Fetches the list of module metadata. Only a non-empty sync data array triggers further work: a
   * null or empty one is ignored, and so is an error.
   */
  public final void syncModulesMetaList() {


    UseCaseHandler.getInstance(FSM.instance).execute(new ModulesMetaUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new ModulesMetaUseCase.ModulesMetaRequest(), new UseCase.UseCaseCallback<ModulesMetaUseCase.ModulesMetaResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(ModulesMetaUseCase.ModulesMetaResponse responseValue) {
          if (responseValue.getSyncData() != null && responseValue.getSyncData().length() > 0) {
            JSONArray syncData = responseValue.getSyncData();
            // The local replace and ModulesSingleton.obtainInstance run on a new plain thread, in
            // that order, so the singleton is built after the data has been handed to
            // LocalDataSourceImpl.
            new Thread(() -> {
              LocalDataSourceImpl.INSTANCE.replaceTaxExemptions(syncData);
              ModulesSingleton.obtainInstance();
            }).start();
            // scheduleSync runs on the callback's thread right after starting that thread and does
            // not wait for it. The enqueued worker may therefore start before the local replace
            // has finished.
            scheduleSync();
          }
        }
      });
  }

  /**
   * Loads organisation details and spreads them over several Pref keys; it also decides whether
   * cached preferences must be cleared because the metadata version moved forward.
   */
  public final void loadOrgVersion() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(String token) {
        Call<JsonObject> call = ApiClient.getBaseService().getOrg("Bearer " + token, ZgidProvider.getZgid());
        UseCaseHandler.getInstance(getApplicationContext()).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").setSendBroadcast(false).build(),
          new ModuleDataUseCase.ModuleDataRequest(call), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {

              try {
                JsonObject jObj = responseValue.getContact();
                JsonArray dataArray = jObj.getAsJsonArray("data");
                // Only the first organisation in "data" is read. A missing or empty array throws,
                // and the catch below logs it with no keys written.
                JsonObject org = (JsonObject) dataArray.get(0);
                JsonElement appVersionVal = org.get("app_version");
                JsonElement versionVal = org.get("version");
                // ORG_ID is written before any optional field is read; if "id" is missing, the
                // resulting exception skips every write after this line.
                Pref.putString("ORG_ID", org.get("id").getAsString());
                // The stored ZGID is read before the server's zgid is saved further down. On a
                // first run with no ZGID yet, the version is therefore recorded without clearing
                // any cache.
                String zgid = Pref.getString3("ZGID", "");
                JsonElement zgidVal = org.get("zgid");
                if (zgid == null || zgid.isEmpty()) {
                  if (versionVal != null && !versionVal.isJsonNull()) {
                    Pref.putFloat("META_VERSION", versionVal.getAsFloat());
                  }
                } else {
                  // Example: with META_VERSION 3.0 stored and 3.5 from the server, the cache is
                  // cleared and 3.5 stored; 3.5 against 3.5 only re-stores it. The -1 default
                  // makes any real version count as newer when no META_VERSION exists yet.
                  float prevVersion = Pref.getFloat2("META_VERSION", -1f);
                  if (versionVal != null && !versionVal.isJsonNull()) {
                    float currVersion = versionVal.getAsFloat();
                    // A newer org meta version invalidates the cached preferences
                    if (prevVersion < currVersion) {
                      DataFormatter.clearCachedPreferences();
                    }
                    Pref.putFloat("META_VERSION", currVersion);
                  }
                }
                // The access token is saved under "authorization" only together with ORG_VERSION,
                // so an organisation without app_version leaves the stored token unchanged.
                if (appVersionVal != null && !appVersionVal.isJsonNull()) {
                  Pref.putInt("ORG_VERSION", appVersionVal.getAsInt());
                  Pref.putString("authorization", token);
                }
                JsonElement dateFormat = org.get("date_format");
                if (dateFormat != null && !dateFormat.isJsonNull()) {
                  Pref.putString("Date format", dateFormat.getAsString());
                }
                JsonElement timeFormat = org.get("time_format");
                if (timeFormat != null && !timeFormat.isJsonNull()) {
                  Pref.putString("DateTime format", timeFormat.getAsString());
                }
                JsonElement companyName = org.get("company_name");
                if (companyName != null && !companyName.isJsonNull()) {
                  Pref.putString("COMPANY_NAME", companyName.getAsString());
                }
                // ZennonixTracker.addStoredUser runs only after the new ZGID has been written.
                if (zgidVal != null && !zgidVal.isJsonNull()) {
                  Pref.putString("ZGID", zgidVal.getAsString());
                  ZennonixTracker.addStoredUser();
                }
                if (org.has("distance_unit") && !org.get("distance_unit").isJsonNull()) {
                  Pref.putString("Distance unit", org.get("distance_unit").getAsString());
                }
                if (org.has("super_admin") && !org.get("super_admin").isJsonNull()) {
                  Pref.putString("ADMIN_DETAILS", org.get("super_admin").toString());
                }
                // This inner try keeps a bad "cache" value, such as one getAsString cannot
                // convert, from reaching the outer handler and its message; the earlier writes are
                // already done either way.
                try {
                  if (org.has("cache") && !org.get("cache").isJsonNull()) {
                    Pref.putString("Cached_Date", org.get("cache").getAsString());
                  }
                } catch (Exception e) {
                  ZennonixTracker.logThrowable(e);
                }

              } catch (Exception e) {
                ZennonixTracker.logThrowableWithMessage(e, "loadOrgVersion");
              }
            }
          });
      }
    });

  }

  /**
   * Runs only when LineItemTaxUtil.getOrgVersion() matches "india", ignoring case; the states for
   * India are then synced under the name states. The try also covers exceptions from the version
   * check itself.
   */
  public final void loadStates() {
    try {
      if (LineItemTaxUtil.getOrgVersion().equalsIgnoreCase("india")) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
          @Override
          public void onError(ZennonixTracker error) {

          }

          @Override
          public void onSuccess(final String token) {
            Call<JsonObject> apiCall = ApiClient.getBaseService().getBooksStates("Bearer " + token, ZgidProvider.getZgid(), "pforgauth___zbooks.get_states_meta", "India");
            UseCaseHandler.getInstance(FSM.instance).execute(new MetadataSyncUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
              new MetadataSyncUseCase.SyncRequestValues("states", apiCall), new UseCase.UseCaseCallback<MetadataSyncUseCase.SyncResponseValues>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {

                }

                @Override
                public void onSuccess(MetadataSyncUseCase.SyncResponseValues response) {
                }
              });

          }
        });
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Fetches the listed module and feature configs and stores each entry's full JSON text under its
   * Name. Callers parse the stored object later, which is different from loadFeatureFlags, where
   * only a boolean is kept.
   */
  public final void loadModuleConfigs() {
    UseCaseHandler.getInstance(FSM.instance).execute(new ActionUseCase(), new PayloadRequest.Builder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      new ActionUseCase.ActionRequest(String.join(",", Arrays.asList(new String[]{"MOBILE_OFFLINE_CONFIG",
        "Map_View", "Time_Off", "Location_Logs",
        "Attendance_Logs", "Trips", "Time_Sheets",
        "User_Locations", "Service_Tasks_Line_Items",
        "Service_Line_Items", "Part_Line_Items", "Inventory", "Service_Report",
        "Territories", "Skills", "Job_Sheets",
        "Service_Task", "Work_Types", "Price_Books",
        "Notes", "Multi_Day_Appointments", "SERVICE_REPORT_ATTACHMENT_LIMIT",
        "TERMS_AND_CONDITIONS", "SERVICE_REPORT_GARTELOR_LIMIT",
        "SERVICE_APPOINTMENT_OVERLAP_BOOKING", "SERVICE_APPOINTMENT_OVERLAP_TIME_OFF",
        "SERVICE_APPOINTMENT_OVERLAP_CREW", "SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING",
        "SERVICE_APPOINTMENT_OVERLAP_CHANGES", "SA_USER_LIMIT", "SHIFTS", "MULTI_OPTION_ESTIMATE"})), false),
      new UseCase.UseCaseCallback<ActionUseCase.ActionResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {
        }

        @Override
        public void onSuccess(ActionUseCase.ActionResponse responseValue) {
          try {
            JSONObject responseObj = responseValue.getResponse();
            if (responseObj != null) {
              if (responseObj.has("data")) {
                JSONArray jsonArray = responseObj.getJSONArray("data");
                if (jsonArray.length() > 0) {
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String configName = object.getString("Name");
                    // Offline scheduling is checked only while offline mode is on; otherwise
                    // MOBILE_OFFLINE_CONFIG is stored like any other entry.
                    if (configName.equalsIgnoreCase("MOBILE_OFFLINE_CONFIG") && Pref.isOfflineMode()) {
                      // The current scheduler hour is read before the new config is stored, and
                      // the new hour is parsed from the incoming object, so the comparison is old
                      // against new.
                      int oldHour = OfflineModeHelper.getSchedulerHour();
                      int newHour = OfflineModeHelper.parseSchedulerTime(object);
                      Pref.putString(configName, object.toString());
                      // Stored before disableOfflineModeIfNeeded is called, so that call runs with
                      // the new config already saved.
                      boolean isDisabled = OfflineModeHelper.disableOfflineModeIfNeeded();
                      // Reschedule the offline fetch only when its hour changed and offline mode stays on
                      if (oldHour != newHour && !isDisabled) {
                        ApplicationUtil.rescheduleOfflineFetch(FSM.instance);
                      }
                    }
                    // Runs for every entry, including MOBILE_OFFLINE_CONFIG, which is thus written
                    // twice with the same text when offline mode is on.
                    Pref.putString(configName, object.toString());
                  }
                }
              }
            }
          } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
          }
        }
      });
  }

  /**
   * Loads the settings of one profile and keeps its price visibility and permission lists. Called
   * from refreshProfile with the stored profile id and a freshly fetched token.
   */
  public final void refreshProfileData(String profileId, String token) {
    Call<JsonObject> apiCall = ApiClient.getBaseService().getProfileSettings(profileId,
      "Bearer " + token, ZgidProvider.getZgid());
    UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build(),
      new ModuleDataUseCase.ModuleDataRequest(apiCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
          try {
            if (responseValue != null && responseValue.getContact() != null) {
              JsonObject profile = responseValue.getContact();
              if (profile != null && !profile.isJsonNull()) {
                if (profile.has("profiles")) {
                  // Only the first profile is used; an empty "profiles" array throws on get(0),
                  // and the catch logs it without writing.
                  JsonObject profileObject = profile.getAsJsonArray("profiles").get(0).getAsJsonObject();
                  // Stored as the text "true" or "false", not as a boolean. A profile without
                  // show_pricing stores "false".
                  Pref.putString("showPrice", String.valueOf(profileObject.has("show_pricing") ? profileObject.get("show_pricing").getAsBoolean() : false));
                  if (profileObject.has("tab_permissions")) {
                    // Both permission lists are saved as JSON array text; a field that is present
                    // but not an array makes getAsJsonArray throw, which skips the writes after
                    // it.
                    Pref.putString("TAB_PERMISSIONS", String.valueOf(profileObject.get("tab_permissions").getAsJsonArray()));
                  }
                  if (profileObject.has("other_permissions")) {
                    Pref.putString("PROFILE_OTHER_PERMISSIONS", String.valueOf(profileObject.get("other_permissions").getAsJsonArray()));
                  }
                }
              }

            }

          } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
          }
        }
      });
  }

  /**
   * Reads PROFILE_ID once, when the method is called, and calls refreshProfileData only when it is
   * non-empty. loadCurrentUser writes that key only from its success callback.
   */
  public final void refreshProfile() {

    String profileId = Pref.getString3("PROFILE_ID", "");
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(String token) {
        if (profileId != null && !profileId.isEmpty()) {
          refreshProfileData(profileId, token);
        }
      }
    });

  }

  /**
   * Same request shape as fetchLayout, but as an instance method; syncModuleLayouts uses it for
   * the read layouts, which pass an Fsm_Read style layout name.
   */
  public final void loadReadLayout(String module, String key, String layout) {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(final String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().getLayouts("Bearer " + token, ZgidProvider.getZgid(), module, "", layout, true);
        UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
          new LayoutUseCase.LayoutRequest(key, apiCall), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
            }
          });
      }
    });
  }

  /**
   * Requests the layouts for a module through LoadLayoutsUseCase, with the given name passed in
   * the request; syncAll and loadFeatureFlags pass related-list names.
   */
  public final void syncGarroTor(String currentModuleApi, String name) {

    UseCaseHandler.getInstance(FSM.instance).execute(new LoadLayoutsUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadLayoutsUseCase.ModuleMetaRequest(currentModuleApi, name), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
        }
      });
  }

  /**
   * Requests the mapping from Service_Appointments to Service_Reports, although the method name
   * refers to work orders; syncModuleLayouts starts it for the Service_Reports module.
   */
  public final void loadWoServiceReportMapping() {

    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Service_Appointments", "Service_Reports", "SA_TO_SR_MAPPING"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Requests the Requests to Estimates mapping; started from the Requests case of
   * syncModuleLayouts.
   */
  public final void loadRequestToEstimateMapping() {
    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Requests", "Estimates", "REQUEST to ESTIMATE"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Requests the Requests to Work_Orders mapping; also started from the Requests case.
   */
  public final void loadRequestToWoMapping() {
    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Requests", "Work_Orders", "REQUEST to Wo"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Unlike syncCustomView, this one always targets Service_Appointments; syncAll uses it.
   */
  public final void loadCustomViews() {


    UseCaseHandler.getInstance(FSM.instance).execute(new CustomViewUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new CustomViewUseCase.CustomViewRequest("Service_Appointments"), new UseCase.UseCaseCallback<CustomViewUseCase.CustomViewResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(CustomViewUseCase.CustomViewResponse responseValue) {
        }
      });
  }

  /**
   * Fetches five configuration variables in one request and routes each value into its Pref key by
   * api_name. Matching ignores case, and names not listed here are skipped.
   */
  public final void loadTaxConfigs() {
    UseCaseHandler.getInstance(FSM.instance).execute(new FetchVariableUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      new FetchVariableUseCase.FetchVariableRequest("os_formula_cg,zbooks_org_details,os_tansaction_event_mapping_cg,os_m_custom_view_cg,os_custom_views_cg"),
      new UseCase.UseCaseCallback<FetchVariableUseCase.FetchVariableResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(FetchVariableUseCase.FetchVariableResponse responseValue) {
          try {
            JsonArray variables = responseValue.getVariable().getAsJsonArray("data");
            if (!variables.isEmpty()) {
              for (int i = 0; i < variables.size(); i++) {
                JsonObject variable = (JsonObject) variables.get(i);
                // A variable without api_name makes get return null and getAsString throw. The
                // catch then skips that entry and every one after it.
                String apiName = variable.get("api_name").getAsString();
                if (variable.has("value")) {
                  if (apiName.equalsIgnoreCase("os_formula_cg")) {
                    // Example: {"api_name":"os_formula_cg","value":"<text>"} stores <text> under
                    // "TAX FORMULA"; the other names keep their own api_name as the Pref key.
                    Pref.putString("TAX FORMULA", variable.get("value").getAsString());
                  } else if (apiName.equalsIgnoreCase("zbooks_org_details")) {
                    JsonElement orgDetails = variable.get("value");
                    // The org details value is a JSON string. It is parsed only to pull out
                    // sync_type, and optString yields "" when sync_type is missing. A parse
                    // failure throws before either Pref write.
                    JSONObject orgDetailsObj = new JSONObject(orgDetails.getAsString());
                    Pref.putString("zbooks_org_details", orgDetails.getAsString());
                    Pref.putString("CONTACT_TYPE", orgDetailsObj.optString("sync_type"));
                  } else if (apiName.equalsIgnoreCase("os_tansaction_event_mapping_cg")) {
                    Pref.putString("os_tansaction_event_mapping_cg", variable.get("value").getAsString());
                  } else if (apiName.equalsIgnoreCase("os_m_custom_view_cg")) {
                    Pref.putString("os_m_custom_view_cg", variable.get("value").getAsString());
                  } else if (apiName.equalsIgnoreCase("os_custom_views_cg")) {
                    Pref.putString("os_custom_views_cg", variable.get("value").getAsString());
                  }
                }
              }
            }
          } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(e, "All variable sync error");
          }
        }
      });
  }

  /**
   * Chooses which tax loaders run from the org's country and global setting, then always tries the
   * tax-code variable and loadStates unless the first block failed.
   */
  public final void loadTaxData() {
    try {
      String country = LineItemTaxUtil.getOrgVersion();
      // Global orgs get the full set: tax list, exemptions, treatments and invoice edit fields,
      // and then the country-specific extras below.
      if (LineItemTaxUtil.isGlobalOrg() || country.equalsIgnoreCase("global")) {
        loadTaxList();
        loadTaxExemptions();
        loadTaxTreatments();
        loadVariable("INVOICE_EDIT_FIELDS");
        try {
          // saudiarabia, uae and kenya are matched ignoring case, while southafrica, germany,
          // canada and mx must match exactly. For example, "UAE" takes the first branch, but
          // "Germany" takes none.
          if (country.equalsIgnoreCase("saudiarabia") || country.equalsIgnoreCase("uae")) {
            loadTaxTreatmentCodes();
            loadVariable("tax_treatments_from_invoice");
          } else if (country.equals("southafrica")) {
            loadVariable("tax_treatments_from_invoice");
            loadTaxRules();
          } else if (country.equals("germany") || country.equals("canada") || country.equals("mx")
            || country.equalsIgnoreCase("kenya")) {
            loadTaxRules();
            InvoiceDetailViewModel.Companion.refreshOrgDetails();
          }
        } catch (Exception e) {
          ZennonixTracker.logThrowable(e);
        }
      } else if (!LineItemTaxUtil.getCreatedOrgId().isEmpty()) {
        loadVariable("INVOICE_EDIT_FIELDS");
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
      // Returning here skips the tax-code variable and loadStates. A failure in the first block
      // therefore stops all later tax steps.
      return;
    }
    try {
      // The tax-code variable is loaded only when FormUtil.isAvalaraIntegrated reports true for
      // the app context.
      if (FormUtil.isAvalaraIntegrated(FSM.instance)) {
        loadVariable("avatax_tax_codes");
      }
      // Called for every org type; loadStates itself decides whether the country qualifies.
      loadStates();
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Fetches tax exemptions and passes them to MetadataSyncUseCase under the name tax_exemptions.
   */
  public final void loadTaxExemptions() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(final String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().getTaxExemptions("Bearer " + token, ZgidProvider.getZgid(), "pforgauth___zbooks.get_tax_exemptions");
        UseCaseHandler.getInstance(FSM.instance).execute(new MetadataSyncUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
          new MetadataSyncUseCase.SyncRequestValues("tax_exemptions", apiCall), new UseCase.UseCaseCallback<MetadataSyncUseCase.SyncResponseValues>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(MetadataSyncUseCase.SyncResponseValues responseValue) {
            }
          });
      }
    });
  }

  /**
   * Fetches the tax list and passes it to MetadataSyncUseCase under the name taxes.
   */
  public final void loadTaxList() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(final String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().getBooksTaxes("Bearer " + token, ZgidProvider.getZgid(), "pforgauth___zbooks.get_tax_list");
        UseCaseHandler.getInstance(FSM.instance).execute(new MetadataSyncUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
          new MetadataSyncUseCase.SyncRequestValues("taxes", apiCall), new UseCase.UseCaseCallback<MetadataSyncUseCase.SyncResponseValues>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(MetadataSyncUseCase.SyncResponseValues response) {
            }
          });
      }
    });
  }

  /**
   * Fetches tax rules through LoadTaxRulesUseCase under Tax_Rules; the try only covers the
   * synchronous part of starting the token fetch.
   */
  public final void loadTaxRules() {
    try {
      ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
        @Override
        public void onError(ZennonixTracker error) {

        }

        @Override
        public void onSuccess(final String token) {
          Call<JsonObject> apiCall = ApiClient.getBaseService().getTaxRules("Bearer " + token, ZgidProvider.getZgid());
          UseCaseHandler.getInstance(FSM.instance).execute(new LoadTaxRulesUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
            new LoadTaxRulesUseCase.TaxRulesRequestValues("Tax_Rules", apiCall), new UseCase.UseCaseCallback<LoadTaxRulesUseCase.LoadTaxRulesResponse>() {
              @Override
              public void onError(ZennonixTracker errorResponse) {

              }

              @Override
              public void onSuccess(LoadTaxRulesUseCase.LoadTaxRulesResponse responseValue) {
              }
            });
        }
      });
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Uses the same treatment codes endpoint as loadTaxTreatments, but routes the result through
   * LoadTaxRulesUseCase under Tax_Treatment_Code, not through MetadataSyncUseCase.
   */
  public final void loadTaxTreatmentCodes() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(final String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().getTaxTreatmentCodes("Bearer " + token, ZgidProvider.getZgid());
        UseCaseHandler.getInstance(FSM.instance).execute(new LoadTaxRulesUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
          new LoadTaxRulesUseCase.TaxRulesRequestValues("Tax_Treatment_Code", apiCall), new UseCase.UseCaseCallback<LoadTaxRulesUseCase.LoadTaxRulesResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(LoadTaxRulesUseCase.LoadTaxRulesResponse responseValue) {
            }
          });
      }
    });
  }

  /**
   * Fetches the signed-in user and stores identity, locale and format settings. It also marks the
   * user as logged in and clears LOAD_PROFILE.
   */
  public final void loadCurrentUser() {
    try {
      UseCaseHandler.getInstance(FSM.instance).execute(new CurrentUserUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").setSendBroadcast(false).build(),
        new CurrentUserUseCase.CurrentUserRequest(), new UseCase.UseCaseCallback<CurrentUserUseCase.CurrentUserResponse>() {
          @Override
          public void onError(ZennonixTracker errorResponse) {

          }

          @Override
          public void onSuccess(CurrentUserUseCase.CurrentUserResponse responseValue) {
            User user = responseValue.getUser();
            if (user != null) {
              try {
                // The writes run top to bottom inside one try. An exception partway through keeps
                // every key written before it and skips the rest.
                Pref.putBoolean("isUserLoggedin", true);
                Pref.putString("Login time", String.valueOf(new Date()));
                Pref.remove("LOAD_PROFILE");
                // Id, name, email, phone and zuid are stored through AesUtils.encryptJSON; locale,
                // language, timezone, profile and formats further down are stored as plain text.
                Pref.putString("USER_ID", AesUtils.encryptJSON(String.valueOf(user.getId())).toString());
                Pref.putString("USER_NAME", AesUtils.encryptJSON(user.getFullName()).toString());
                Pref.putString("USER_EMAIL", AesUtils.encryptJSON(user.getEmail()).toString());
                Pref.putString("USER_PHONE", AesUtils.encryptJSON(user.getPhone()).toString());
                Pref.putString("USER_ZUID", AesUtils.encryptJSON(String.valueOf(user.getZuid())).toString());
                Pref.putString("USER_LOCALE", user.getLocale());
                // PickListSingleton gets the language before it is persisted, so the singleton
                // follows the server value even if a later write fails.
                PickListSingleton.setLanguage(user.getLanguage());
                Pref.putString("USER_LANGUAGE", user.getLanguage());
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise. "Asia/Kolkata"
                // is kept as is, but an unknown string is stored as "GMT".
                Pref.putString("USER_TIMEZONE", TimeZone.getTimeZone(user.getTimeZone()).getID());
                NamedRef profile = user.getProfile();
                if (profile != null) {
                  Pref.putString("USER_PROFILE", profile.getName());
                }
                Pref.putBoolean("push notifications", true);
                Pref.putString("User Date Format", user.getDateFormat());
                Pref.putString("User Time Format", user.getTimeFormat());
                if (user.getProfile() != null) {
                  // This is the PROFILE_ID that refreshProfile reads; without a profile, any
                  // earlier stored id is left in place.
                  Pref.putString("PROFILE_ID", String.valueOf(user.getProfile().getId()));
                }
                // Service resource keys are written only for a non-empty id; otherwise the
                // previously stored values are kept.
                if (user.getServiceResourceId() != null && !user.getServiceResourceId().isEmpty()) {
                  Pref.putString("SERVICE_RESOURCE_ID", user.getServiceResourceId());
                  Pref.putString("SERVICE_RESOURCE_NAME", user.getServiceResourceName());
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
              }
            }
          }
        });
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Fetches all users, saves them locally and then starts downloading their images.
   */
  public void loadUsers() {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker error) {

      }

      @Override
      public void onSuccess(String token) {
        Call<JsonObject> apiCall = ApiClient.getBaseService().getAllUsers("Bearer " + token, ZgidProvider.getZgid());
        UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build(),
          new ModuleDataUseCase.ModuleDataRequest(apiCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }

            @Override
            public void onSuccess(ModuleDataUseCase.ModuleDataResponse body) {
              try {
                if (body.getContact() != null) {
                  // getAsJsonArray returns null when "users" is missing, so users.toString throws
                  // and the catch logs it before anything is saved.
                  JsonArray users = body.getContact().getAsJsonArray("users");
                  // The Gson array is converted to org.json through its text form, because
                  // LocalDataSourceImpl and loadUserImages take a JSONArray.
                  JSONArray usersArray = new JSONArray(users.toString());
                  // Saving happens on a new plain thread, while the image downloads start right
                  // away without waiting for it.
                  new Thread(() -> LocalDataSourceImpl.INSTANCE.saveUsers(usersArray)).start();
                  loadUserImages(usersArray);
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
              }
            }
          });
      }
    });
  }

  /**
   * One token fetch serves every download; a null or empty array starts nothing.
   */
  public final void loadUserImages(JSONArray users) {
    if (users != null && users.length() > 0) {
      ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
        @Override
        public void onError(ZennonixTracker error) {

        }

        @Override
        public void onSuccess(String token) {
          for (int i = 0; i < users.length(); i++) {
            // The try is per user, so a bad entry only skips that user's download.
            try {
              JSONObject user = users.getJSONObject(i);
              // The download is requested by the user's zuid, but the file is named by the user's
              // id further down. optString gives "" when either field is missing.
              ApiClient.getDownloadService().downloadUserImage("Bearer " + token, ZgidProvider.getZgid(), user.optString("zuid"))
                .enqueue(new Callback<ResponseBody>() {
                  @Override
                  public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                      if (response.body() != null) {
                        // try-with-resources closes the response stream even when writing the file
                        // fails.
                        try (InputStream stream = response.body().byteStream()) {
                        String path = FileUtils.getUserImagePath(user.optString("id"));
                        File file = new File(path);
                        // An existing image is deleted first so that createNewFile can succeed. If
                        // creation still fails, nothing is written and the old image is already
                        // gone.
                        if (file.exists()) {
                          file.delete();
                        }
                        if (file.createNewFile()) {
                          MediaTypeChecker.writeToFile(stream, file);
                        }
                        }
                      }
                    } catch (Exception e) {
                      ZennonixTracker.logThrowable(e);
                    }
                  }

                  @Override
                  public void onFailure(Call<ResponseBody> call, Throwable t) {
                  }
                });
            } catch (Exception e) {
              ZennonixTracker.logThrowable(e);
            }
          }
        }
      });
    }
  }

  /**
   * Requests the Work_Orders to Work_Orders follow-up mapping; started from the Work_Orders case
   * of syncModuleLayouts.
   */
  public final void loadWoFollowUps() {
    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Work_Orders", "Work_Orders", "WO_TO_FOLLOW_UP_WO_New"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Requests the Work_Orders to Requests mapping; started from the Estimates case of
   * syncModuleLayouts.
   */
  public final void loadWoRequests() {
    UseCaseHandler.getInstance(FSM.instance).execute(new LoadFieldMappingUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
      new LoadFieldMappingUseCase.FieldMappingRequest("Work_Orders", "Requests", "Wo to REQUEST"), new UseCase.UseCaseCallback<LoadFieldMappingUseCase.FieldMappingResponse>() {
        @Override
        public void onError(ZennonixTracker errorResponse) {

        }

        @Override
        public void onSuccess(LoadFieldMappingUseCase.FieldMappingResponse responseValue) {
        }
      });
  }

  /**
   * Deletes the contents of FileUtils.imagesDir.
   */
  public final void clearImages() {
    FileUtils.deleteFolderContents(FileUtils.imagesDir);
  }

  /**
   * Used by doWork when no module metadata is cached. The current user and org details are
   * requested first, then syncAll starts the remaining steps; one try covers only the synchronous
   * part of those calls.
   */
  public void runFullSync() {
    try {
      loadCurrentUser();
      loadOrgVersion();
      syncAll();
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * Walks the cached module metadata and starts the metadata, layout, custom view and mapping
   * syncs each visible module needs.
   */
  public final void syncModuleLayouts(JSONArray metaArray) {
    for (int i = 0; i < metaArray.length(); i++) {
      try {
        JSONObject moduleObject = metaArray.getJSONObject(i);
        // getBoolean throws when "viewable" is missing; the per-entry catch logs it and moves to
        // the next module.
        boolean viewable = moduleObject.getBoolean("viewable");
        if (viewable) {
          String currentModuleApi = moduleObject.getString("api_name");
          // These three modules are excluded ignoring case, while the switch below matches
          // exactly. A module with any other name still gets its metadata synced even without a
          // case.
          if (!currentModuleApi.equalsIgnoreCase("Home") && !currentModuleApi.equalsIgnoreCase("Dispatch_Console") && !currentModuleApi.equalsIgnoreCase("Reports")) {
            // Example: {"api_name":"Service_Tasks","viewable":true} starts
            // syncModuleMeta("Service_Tasks") and one fetchLayout with "Product Task layout
            // pattern".
            syncModuleMeta(currentModuleApi);
            switch (currentModuleApi) {
              case "Work_Orders":
                syncCustomView(currentModuleApi);
                fetchLayout(currentModuleApi, "Workorder layout pattern_New", "Fsm_Standard");
                loadReadLayout("Work_Orders", "Workorder Read layout pattern_New", "Fsm_Read");
                loadWoFollowUps();
                break;
              case "Service_Tasks":
                fetchLayout(currentModuleApi, "Product Task layout pattern", "Fsm_Standard");
                break;
              case "Service_Reports":
                loadWoServiceReportMapping();
                break;
              case "Service_Appointments":
                syncCustomView(currentModuleApi);
                loadReadLayout(currentModuleApi, "Appointment Read layout pattern", "Fsm_Read");
                fetchLayout(currentModuleApi, "Appointment layout pattern_New", "Fsm_Standard");
                fetchLayout(currentModuleApi, "Appointment edit layout pattern", "Fsm_Edit");
                fetchLayout(currentModuleApi, "Appointment schedule layout pattern_New", "Fsm_Schedule");
                loadWoAppointmentMapping();
                break;
              case "Requests":
                syncCustomView(currentModuleApi);
                fetchLayout(currentModuleApi, "Request layout pattern", "Fsm_Standard");
                loadReadLayout(currentModuleApi, "Request Read layout pattern_New", "Fsm_Read");
                loadRequestToWoMapping();
                loadRequestToEstimateMapping();
                break;
              case "Accounts":
                syncCustomView(currentModuleApi);
                fetchLayout(currentModuleApi, "Company layout pattern", "Fsm_Standard");
                loadReadLayout("Accounts", "Company Read layout pattern_New", "Fsm_Read");
                break;
              case "Products":
                syncCustomView(currentModuleApi);
                fetchLayout(currentModuleApi, "Product Service layout pattern", "Services_Fsm_Standard");
                fetchLayout(currentModuleApi, "Product Part layout pattern", "Parts_Fsm_Standard");
                loadReadLayout(currentModuleApi, "Product Service Read layout pattern", "Services_Fsm_Read");
                loadReadLayout(currentModuleApi, "Product Part Read layout pattern", "Parts_Fsm_Read");
                break;
              case "Contacts":
                syncCustomView(currentModuleApi);
                fetchLayout(currentModuleApi, "Contact layout pattern", "Fsm_Standard");
                loadReadLayout("Contacts", "Contact Read layout pattern_New", "Fsm_Read");
                break;
              case "Time_Off":
                loadReadLayout(currentModuleApi, "Time Off Read layout pattern", "Fsm_Read");
                fetchLayout(currentModuleApi, "Time Off layout pattern", "Fsm_Standard");
                break;
              case "Service_Tasks_Line_Items":
                fetchLayout(currentModuleApi, "Service task layout pattern", "Fsm_Standard");
                break;
              case "Time_Sheets":
                fetchLayout(currentModuleApi, "Timesheet layout pattern_New", "Fsm_Standard");
                break;
              case "Assets":
                syncCustomView(currentModuleApi);
                fetchLayout(currentModuleApi, "Asset layout pattern", "Fsm_Standard");
                loadReadLayout(currentModuleApi, "Asset Read layout pattern_New", "Fsm_Read");
                break;
              case "Addresses":
                fetchLayout(currentModuleApi, "Address layout pattern_New", "Fsm_Standard");
                break;
              case "Retainer_Invoices":
                // No layout name is passed here, and the module name is written out instead of
                // taken from currentModuleApi.
                fetchLayout("Retainer_Invoices", "Retainer_Invoices layout pattern", null);
                break;
              case "Trips":
                fetchLayout(currentModuleApi, "Trips layout pattern_New", "Fsm_Standard");
                break;
              case "Invoices":
                // The layout request uses "Invoice" as the module name, while the metadata was
                // requested for "Invoices" above.
                fetchLayout("Invoice", "Invoice layout pattern_New", null);
                fetchLayout("Invoice", "Invoice edit layout pattern", "Fsm_Edit");
                break;
              case "Estimates":
                syncCustomView(currentModuleApi);
                loadReadLayout(currentModuleApi, "Estimate Read layout pattern_New", "Fsm_Read");
                fetchLayout(currentModuleApi, "Estimate layout pattern_New", "Fsm_Standard");
                loadWoToEstimateMapping();
                loadWoRequests();
                loadEstimateToWoMapping();
                break;
            }
          }
        }
      } catch (Exception e) {
        ZennonixTracker.logThrowable(e);
      }


    }


  }

  /**
   * Enqueues a one-time run of this same worker class with no constraints or input data. It is
   * called from syncModulesMetaList's success path.
   */
  public final void scheduleSync() {
    try {
      // Failures while building or enqueuing, such as WorkManager not being initialised, are
      // logged, and the caller carries on.
      OneTimeWorkRequest uploadWork = new OneTimeWorkRequest.Builder(SyncLocalData.class).build();
      WorkManager.getInstance(FSM.instance).enqueue(uploadWork);
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  /**
   * The result reflects only whether the requests could be started. Callbacks that fail later do
   * not change it, so WorkManager sees success even when every request fails.
   */
  @NonNull
  @Override
  public ListenableWorker.Result doWork() {
    try {
      // A null result makes isEmpty throw, which the catch turns into failure.
      String modules_meta = PermissionUtils.getSyncData("Modules_Meta_New");
      // With cached module metadata only a partial refresh is needed
      if (!modules_meta.isEmpty()) {
        // The partial path skips the current user, org details and syncAll; it starts users, tax
        // data, per-module layouts, module settings, user records, image cleanup and integrations.
        syncUsers();
        loadTaxData();
        // A parse error here returns failure, but syncUsers and loadTaxData have already been
        // started by then.
        syncModuleLayouts(new JSONArray(modules_meta));
        syncModulesMeta();
        loadUsers();
        // clearImages runs right after loadUsers has started its image downloads, not after they
        // finish.
        clearImages();
        loadIntegrations();
      } else {
        runFullSync();
      }
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
      // On failure, FieldsSingleton.reset is skipped.
      return ListenableWorker.Result.failure();
    }
    // The reset runs after both paths have started their requests, not after those requests
    // complete.
    FieldsSingleton.reset();
    return ListenableWorker.Result.success();
  }
}
