/*
 * Collects the program's shared constants in one class: display names, exact-match strings for
 * module, layout, relation and key names, integer request and result codes, two enums, plan tier
 * names, and two shared lists. The one piece of logic is getGarroTorLabel, a string switch that
 * turns a module name into its related lists label or an empty string. moduleNamesList holds 22
 * module names; 11 of them reach a label through that switch and the other 11 reach the empty
 * default. Many constants are aliases holding the same string or int as another, so a comparison
 * against either gives the same outcome. All members are static and are set up once when the class
 * is first used, so no call order is needed.
 */
package app.notes;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every member is static, so the class is used only through its name, for example
 * AppConstants.tasksModule; nothing here reads instance state.
 */
public class AppConstants {

    /**
     * These five are display strings; neither getGarroTorLabel nor either list in this class
     * refers to them.
     */
    public static final String appName = "Zoho FSM";
    public static final String fsmName = "FSM";
    public static final String zohoBooksName = "Zoho Books";
    public static final String zohoInvoiceName = "Zoho Invoice";
    public static final String zohoStoreName = "Zoho Store";

    // <editor-fold desc="Roles">

    public static final String developerRole = "Developer";    // </editor-fold>

    /**
     * filterModule is "Filter" with a capital F; like every string here it must match its
     * counterpart exactly, because String equality is case sensitive.
     */
    public static final String filterModule="Filter";

    // <editor-fold desc="Request codes">
    public static int requestCode137 = 137;
    /**
     * Each requestCodeN field in this block holds the number N from its name, for example
     * requestCode138 is 138. The 40 values here are all different and all lie between 100 and
     * 1231, so none equals any code in the 2001 to 2039 block further down.
     */
    public static int requestCode138 = 138;
    public static int requestCode194 = 194;
    public static int requestCode135 = 135;
    /**
     * Fields declared static final with a literal, such as requestCode1011, are compile-time
     * constants: they can be switch case labels, and other classes copy the value in when they
     * compile, so changing it needs those classes recompiled. The fields here without final are
     * not constants; they cannot be case labels, and each read fetches whatever the field holds at
     * that moment.
     */
    public static final int requestCode1011 = 1011;
    public static int requestCode145 = 145;
    public static int requestCode284 = 284;
    public static int requestCode234 = 234;
    public static int requestCode236 = 236;
    public static int requestCode237 = 237;
    public static int requestCode238 = 238;
    public static int requestCode239 = 239;
    public static final int requestCode100 = 100;
    public static final int requestCode1001 = 1001;
    public static final int requestCode183 = 183;
    public static final int requestCode182 = 182;
    public static int requestCode201 = 201;
    public static int requestCode128 = 128;
    public static int requestCode130 = 130;
    public static int requestCode245 = 245;
    public static int requestCode244 = 244;
    public static final int requestCode101 = 101;
    public static final int requestCode181 = 181;
    public static final int requestCode199 = 199;
    public static int requestCode184 = 184;
    public static int requestCode144 = 144;
    public static final int requestCode121 = 121;
    public static final int requestCode131 = 131;
    public static final int requestCode341 = 341;
    public static final int requestCode155 = 155;
    public static int requestCode133 = 133;
    public static int requestCode134 = 134;
    public static final int requestCode132 = 132;
    public static int requestCode174 = 174;
    public static int requestCode164 = 164;
    public static int requestCode127 = 127;
    public static int requestCode129 = 129;
    public static int requestCode154 = 154;
    public static final int requestCode1231 = 1231;
    public static final int requestCode123 = 123;
    // </editor-fold>

    public static final String toolbarTitleKey = "toolbarTitle";
    public static final String appPreferenceName = "appPreference";
    public static final String pathUriKey = "pathUri";
    /**
     * zgidKey "ZGID" and currentZgidKey "CURRENT_ZGID" are separate keys; a value stored under one
     * is not found under the other.
     */
    public static final String zgidKey = "ZGID";
    public static final String orgIdKey = "ORG_ID";
    public static final String roundingIncrementKey = "rounding_increment";
    public static final String currentZgidKey = "CURRENT_ZGID";
    public static final String authorizationKey = "authorization";
    /**
     * notificationIdKey is the camel-case "notificationId", while notificationIdUpperKey further
     * down is "NOTIFICATION_ID"; the two strings do not match each other.
     */
    public static final String notificationIdKey = "notificationId";
    public static final String cachedDateKey = "Cached_Date";
    public static final String isUserLoggedinKey = "isUserLoggedin";

    // <editor-fold desc="Strings">
    public static final String opaqueToken = "YOUR_APP_KEY";
    public static final String moduleKey = "module";
    public static final String orgCurrenciesKey = "ORG_CURRENCIES";
    public static final String contactTypeKey = "CONTACT_TYPE";
    /**
     * dateFormat and dateTimeFormat, like several keys here, contain a space and mixed case; both
     * are part of the key and must be reproduced exactly.
     */
    public static final String dateFormat = "Date format";
    public static final String dateTimeFormat = "DateTime format";
    public static final String productsModule = "Products";
    public static final String territoriesModule = "Territories";
    public static final String modulesMetaLayout = "Modules_Meta_New";
    public static final String partLineItemsModule = "Part_Line_Items";
    public static final String saToSrMappingKey = "SA_TO_SR_MAPPING";
    public static final String triggerFromNotificationKey = "TRIGGER_FROM_NOTIFICATION";
    public static final String numericCode = "YOUR_ORG_ID";
    public static final String currencyPrefKey = "CURRENCY_PREF";
    public static final String configsCgKey = "os_configs_cg";
    public static final String configsCgCmKey = "os_configs_cg_cm";
    public static final String unsyncDataLocalKey = "UNSYNC_DATA_LOCAL";
    public static final String fsmUrl = "http://service.example";
    public static final String baseUrlKey = "Base_url";
    public static final String storeUrlKey = "store_url";
    public static final String progressEventKey = "PROGRESS_EVENT";
    public static final String transitionTasksKey = "TRANSITION_TASKS";
    public static final String technicianCustomerLayout = "Technician Customer layout pattern";
    public static final String attendanceLogLayout = "Attendance log pattern";
    public static final String checkInLocationDeniedKey = "CHECK_IN_LOCATION_DENIED";
    public static final String formulaCgKey = "os_formula_cg";
    public static final String inventoryModule = "Inventory";
    public static final String selectedCvIdKey = "selected_cv_id";
    public static final String selectedCvNameKey = "selected_cv_name";
    public static final String taxTreatmentsKey = "tax_treatments";
    public static final String gstTreatmentsKey = "gst_treatments";
    public static final String avataxTaxCodesKey = "avatax_tax_codes";
    public static final String taxFormulaKey = "TAX FORMULA";
    /**
     * mapViewKey is "Map_VIEW" while mapViewModule is "Map_View"; because comparison is case
     * sensitive these are two different strings.
     */
    public static final String mapViewKey = "Map_VIEW";
    public static final String listViewKey = "LIST_VIEW";
    public static final String webTabsKey = "WEB_TABS";
    public static final String customViewModule = "Custom_View";
    public static final String attemptsKey = "attempts";

    public static final String mCustomViewCgKey = "os_m_custom_view_cg";
    public static final String mapViewModule = "Map_View";
    public static final String customViewsCgKey = "os_custom_views_cg";
    public static final String transactionEventMappingCgKey = "os_tansaction_event_mapping_cg";
    public static final String startupStatusKey = "startup_status";
    public static final String supportMockKey = "SUPPORT_MOCK";
    public static final String rootedDeviceAlertPromptedKey = "IS_ROOTED_DEVICE_ALERT_PROMPTED";
    public static final String loginTimeKey = "Login time";
    public static final String signInErrorKey = "SIGIN ERROR";
    public static final String tasksAndRemindersKey = "TASKS_AND_REMINDERS";
    public static final String userEmailKey = "USER_EMAIL";
    public static final String userPhoneKey = "USER_PHONE";
    public static final String zbooksOrgDetailsKey = "zbooks_org_details";
    public static final String customerSignatureMandatoryKey = "CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT";
    public static final String picklistTranslationKey = "PICKLIST_TRANSLATION";
    /**
     * startaction "start_work" and endaction "complete" are lower snake case like resumeAction and
     * voidAction further down, whereas resendAction is "Resend" with a capital R, so each action
     * string must be matched in its own case.
     */
    public static final String startaction = "start_work";
    public static final String endaction = "complete";
    public static final String tabPermissionsKey = "TAB_PERMISSIONS";
    public static final String tabNameKey = "TAB_NAME";
    public static final String userZuidKey = "USER_ZUID";
    public static final String profileCheckedKey = "PROFILE_CHECKED";
    public static final String appointmentEditLayout = "Appointment edit layout pattern";
    public static final String appointmentScheduleLayout = "Appointment schedule layout pattern_New";
    public static final String reqCvIdFilterKey = "req_cv_id_filter";
    public static final String srPdfTempKey = "SR_PDF_TEMP";
    public static final String secondIdValue = "YOUR_SECOND_ID";
    public static final String largeIdValue = "YOUR_ID";
    public static final String timesheetLayout = "Timesheet layout pattern_New";
    /**
     * timesheetsModule here and timeSheetsModule further down both hold "Time_Sheets", so either
     * one compares equal wherever that string is expected.
     */
    public static final String timesheetsModule = "Time_Sheets";
    /**
     * timeOffModule, timeOffListModule and timeOffTabModule all hold "Time_Off", so each of the
     * three reaches the timeOffModule case in getGarroTorLabel.
     */
    public static final String timeOffModule = "Time_Off";
    public static final String notesModule = "Notes";
    public static final String remindersModule = "Reminders";
    public static final String tasksModule = "Tasks";
    public static final String timeOffListModule = "Time_Off";
    public static final String addressesModule = "Addresses";
    public static final String locationFilterKey = "LOCATION_FILTER";
    public static final String filesCleanUpPeriodKey = "FILES_CLEAN_UP_PERIOD";
    public static final String allowTimeSheetOverlappingKey = "ALLOW_TIME_SHEET_OVERLAPPING";
    public static final String completePcLiKey = "$complete_pc_li";
    public static final String updateListKey = "UPDATE_LIST";
    public static final String orgTimezoneKey = "ORG_TIMEZONE";
    public static final String orgZoneTime = "Org Zone time";
    public static final String orgVersionKey = "ORG_VERSION";
    public static final String supportArabicAttachmentsKey = "SUPPORT_ARABIC_ATTACHMENTS";
	/**
	 * Each of the eleven fields named with GarroTorLabel is returned by getGarroTorLabel for one
	 * module or relation name. All but timeOffGarroTorLabel end in "_New", and that suffix is part
	 * of the label.
	 */
	public static final String contactGarroTorLabel = "Contact related lists_New";
    public static final String productGarroTorLabel = "Product related lists_New";
    public static final String companyGarroTorLabel = "Company related lists_New";
    public static final String saGarroTorLabel = "Sa related lists_New";
    public static final String tripsGarroTorLabel = "Trips related lists_New";
    public static final String equipmentsModule = "Equipments";
    public static final String notificationIdUpperKey = "NOTIFICATION_ID";
    public static final String paymentsReceivedModule = "Payments_Received";
    public static final String retainerInvoicesModule = "Retainer_Invoices";
    public static final String holidayListKey = "HOLIDAY_LIST";
    public static final String userLocaleKey = "USER_LOCALE";
    public static final String userLanguageKey = "USER_LANGUAGE";
    public static final String userTimezoneKey = "USER_TIMEZONE";
    public static final String estimateLayout = "Estimate layout pattern_New";
	public static final String estimateCustomerApprovalKey = "ESTIMATE_CUSTOMER_APPROVAL";
    public static final String woGarroTorLabel = "Wo related lists_New";
    public static final String mobileOfflineConfigKey = "MOBILE_OFFLINE_CONFIG";
    /**
     * The four overlap keys share the SERVICE_APPOINTMENT_OVERLAP_ prefix and differ only in the
     * last word, so each names its own entry.
     */
    public static final String overlapBookingKey = "SERVICE_APPOINTMENT_OVERLAP_BOOKING";
    public static final String overlapTimeOffKey = "SERVICE_APPOINTMENT_OVERLAP_TIME_OFF";
    public static final String overlapCrewKey = "SERVICE_APPOINTMENT_OVERLAP_CREW";
    public static final String overlapChangesKey = "SERVICE_APPOINTMENT_OVERLAP_CHANGES";
    public static final String invoicesModule = "Invoices";
	public static final String allAppointmentsModule = "All_Service_Appointments";
    public static final String estimateGarroTorLabel = "Estimate related lists_New";
    /**
     * usersModule is the lowercase "users", which is the form placed in moduleNamesList;
     * allUsersModule "AllUsers" is a separate value, and neither has a case in getGarroTorLabel.
     */
    public static final String usersModule = "users";
    public static final String allUsersModule = "AllUsers";
    public static final String requestGarroTorLabel = "Request related lists_New";
    public static final String contactsUrl = "Contacts_url";
    public static final String previewEngineUrl = "Preview_engine_url";
    public static final String jobCostingEnabledKey = "JOB_COSTING_ENABLED";
    public static final String appointmentJsonKey = "APPOINTMENT_JSON";
    public static final String startupErrorKey = "STARTUP_ERROR";
    public static final String newUserKey = "New_User";
    public static final String timeSheetsModule = "Time_Sheets";
    public static final String deeplinkRedirectionKey = "deeplink_redirection";
    public static final String invalidTokenKey = "INVALID_TOKEN";
    public static final String userProfileKey = "USER_PROFILE";
    public static final String deeplinkRedirectionIssueKey = "deeplink_redirection_issue";
    public static final String userIdKey = "USER_ID";
    public static final String userNameKey = "USER_NAME";
    public static final String showPriceKey = "showPrice";
    /**
     * Keys that start with "$", such as this one and completeWoKey, keep the dollar sign as part
     * of the string; leaving it out gives a different key.
     */
    public static final String allowOutsideShiftKey = "$allow_outside_shift";
    public static final String allowOverlappingKey = "$allow_overlapping";
    public static final String roundoffTransactionKey = "roundoff_transaction";
    public static final String priceBooksModule = "Price_Books";
    public static final String priceBooksListModule = "Price_Books";
    public static final String emailsModule = "Emails";
    /**
     * appointmentsServicesRelation is the only relation name getGarroTorLabel accepts; it returns
     * the same label as "Service_Appointments". The other relation names in this class fall to the
     * empty default.
     */
    public static final String appointmentsServicesRelation = "Appointments_X_Services";
    public static final String crewServiceResourcesPattern = "Crew_X_Service_Resources Pattern";
    public static final String crewServiceResourcesRelation = "Crew_X_Service_Resources";
    public static final String appointmentsUsersRelation = "Appointments_X_Users";
    public static final String appointmentReadLayout = "Appointment Read layout pattern";
    public static final String appointmentLayout = "Appointment layout pattern_New";
    public static final String gccCountriesKey = "gcccountries";
    public static final String euCountriesKey = "eucountries";
    public static final String emirateCountriesKey = "emirateCountries";
    public static final String currenciesKey = "currencies";
    public static final String taxRulesModule = "Tax_Rules";
    /**
     * The three sort keys share the "Sort_" prefix and differ only by suffix, so each stores its
     * own entry.
     */
    public static final String sortDisplayNameKey = "Sort_Display_Name";
    public static final String sortOrderKey = "Sort_Order";
    public static final String sortApiNameKey = "Sort_Api_Name";
    /**
     * The singular "Service_Report" has no case in getGarroTorLabel, so
     * getGarroTorLabel(serviceReportModule) returns an empty string, while
     * getGarroTorLabel(reportInfoModule) returns serviceGarroTorLabel.
     */
    public static final String serviceReportModule = "Service_Report";
    public static final String serviceLineItemsModule = "Service_Line_Items";
    public static final String skillLineItemsModule = "Skill_Line_Items";
    public static final String lineItemOptionsModule = "LineItemOptions";
    public static final String retainerInvoicesLayout = "Retainer_Invoices layout pattern";
    /**
     * mobileAppForceCheckinKey and forceCheckinWithLocationKey hold the same string, so a value
     * written under one name reads back under the other; forceCheckinKey "FORCE_CHECKIN" is a
     * different key.
     */
    public static final String mobileAppForceCheckinKey = "MOBILEAPP_FORCE_CHECKIN_WITHLOCATION";
    public static final String forceCheckinWithLocationKey = "MOBILEAPP_FORCE_CHECKIN_WITHLOCATION";
    public static final String forceCheckinKey = "FORCE_CHECKIN";
    public static final String pushNotificationsKey = "push notifications";
    public static final String attachmentIdKey = "attachmentId";
    public static final String attachmentFileIdKey = "attachmentFileId";
    public static final String isAdvancedFilterKey = "isAdvancedFilter";
    public static final String resultCodeKey = "result code";
    public static final String messageKey = "message";
    public static final String crewsModule = "Crews";
    public static final String assetGarroTorLabel = "Asset related lists_New";
    public static final String invoiceEditFieldsKey = "INVOICE_EDIT_FIELDS";
    public static final String codeKey = "code";
    public static final String fileNameKey = "fileName";
    public static final String partLayout = "Part layout pattern_New";
    public static final String productServiceLayout = "Product Service layout pattern";
    public static final String assetLayout = "Asset layout pattern";
    public static final String addressLayout = "Address layout pattern_New";
    public static final String requestLayout = "Request layout pattern";
    public static final String workorderLayout = "Workorder layout pattern_New";
    /**
     * The conversion layout names mix case in different ways, for example "Wo to REQUEST" against
     * "REQUEST to Wo", so each must be copied exactly as written.
     */
    public static final String woToRequestLayout = "Wo to REQUEST";
    public static final String woToEstimateLayout = "Wo to estimate_New";
    public static final String woToAppointmentLayout = "Wo to appointment_New";
    public static final String woToFollowUpWoLayout = "WO_TO_FOLLOW_UP_WO_New";
    public static final String requestToWoLayout = "REQUEST to Wo";
    public static final String estimateToWoLayout = "ESTIMATE to Wo";
    public static final String requestToEstimateLayout = "REQUEST to ESTIMATE";
    public static final String assetReadLayout = "Asset Read layout pattern_New";
    public static final String requestReadLayout = "Request Read layout pattern_New";
    public static final String workorderReadLayout = "Workorder Read layout pattern_New";
    public static final String estimateReadLayout = "Estimate Read layout pattern_New";
    public static final String tripsReadLayout = "Trips Read layout pattern_New";
    public static final String timeOffReadLayout = "Time Off Read layout pattern";
    /**
     * tripsListModule and tripsModule both hold "Trips". The switch in getGarroTorLabel can list
     * only one of them as a case label, since Java rejects two case labels with equal values.
     */
    public static final String tripsListModule = "Trips";
    public static final String attachmentsModule = "Attachments";
    public static final String skillsModule = "Skills";
    public static final String serviceResourceSkillsRelation = "Service_Resource_X_Skills";
    public static final String tripsLayout = "Trips layout pattern_New";
    public static final String tripsModule = "Trips";
    public static final String estimatesModule = "Estimates";
    public static final String assetsModule = "Assets";
    public static final String userLocationsModule = "User_Locations";
    public static final String warehouseListKey = "WAREHOUSE_LIST";
    public static final String financeLocationsWarehouseKey = "FINANCE_LOCATIONS_WAREHOUSE";
    public static final String lookupSearchPrefKey = "LOOKUP_SEARCH_PREF";
    public static final String contactLayout = "Contact layout pattern";
    public static final String companyLayout = "Company layout pattern";
    public static final String assetsTabModule = "Assets";
    public static final String userLatLongKey = "USER_LAT_LONG";
    public static final String companyReadLayout = "Company Read layout pattern_New";
    public static final String contactReadLayout = "Contact Read layout pattern_New";
    public static final String productServiceReadLayout = "Product Service Read layout pattern";
    public static final String productPartLayout = "Product Part layout pattern";
    public static final String productTaskLayout = "Product Task layout pattern";
    public static final String productPartReadLayout = "Product Part Read layout pattern";
    public static final String serviceGarroTorLabel = "Service Report related lists_New";
    public static final String tripDescriptionKey = "TRIP_DESCRIPTION";
    public static final String checkInStatusKey = "CHECK_IN_STATUS";
    public static final String checkInStatusServerKey = "CHECK_IN_STATUS_SERVER";
    public static final String tripLocationIdKey = "TRIP_LOCATION_ID";
    public static final String metaVersionKey = "META_VERSION";
    public static final String tripTransportModeKey = "TRIP_TRANSPORT_MODE";
    public static final String blueprintLocationNotMandatoryKey = "BLUEPRINT_LOCATION_NOT_MANDATORY";
    public static final String screenshotDisable = "Screenshot disable";
    public static final String serviceLayout = "Service layout pattern_New";
    public static final String textCopy = "Text copy";
    public static final String transactionRoundingTypeKey = "transaction_rounding_type";
    public static final String taxTreatmentCodeKey = "Tax_Treatment_Code";
    public static final String taxTreatmentsFromInvoiceKey = "tax_treatments_from_invoice";
    public static final String hideServiceReportAttachmentsKey = "HIDE_SERVICEREPORT_ATTACHMENTS";
    public static final String serviceTaskModule = "Service_Task";
    public static final String dashboardModule = "Dashboard";
    public static final String contactsModule = "Contacts";
    public static final String relatedIdKey = "RELATED_ID";
    public static final String saNameKey = "SA_NAME";
    public static final String woNameKey = "WO_NAME";
    public static final String profileIdKey = "PROFILE_ID";
    public static final String saIdKey = "SA_ID";
    public static final String woIdKey = "WO_ID";
    public static final String serviceResourceIdKey = "SERVICE_RESOURCE_ID";
    public static final String serviceResourceNameKey = "SERVICE_RESOURCE_NAME";
    public static final String companyNameKey = "COMPANY_NAME";
    public static final String requestsModule = "Requests";
    public static final String userDeactivatedKey = "USER_DEACTIVATED";
    public static final String adminDetailsKey = "ADMIN_DETAILS";
    public static final String listViewThemesKey = "LIST_VIEW_THEMES";
    public static final String customThemeListKey = "CUSTOM_THEME_LIST";
    public static final String jobSheetsListModule = "Job_Sheets";
    public static final String followUpWorkOrdersModule = "Follow_Up_Work_Orders";
    public static final String followUpEstimatesModule = "Follow_Up_Estimates";
    public static final String serviceLocationsModule = "Service_Locations";
    public static final String checkinStartPhaseKey = "CHECKIN_START_PHASE";
    public static final String checkinStartPhaseAtKey = "CHECKIN_START_PHASE_AT";
    public static final String tripStartPhaseKey = "TRIP_START_PHASE";
    public static final String tripStartPhaseAtKey = "TRIP_START_PHASE_AT";
    public static final String paymentGatewaysEnabledKey = "PAYMENT_GATEWAYS_ENABLED";
    public static final String groupedInvoiceKey = "GROUPED_INVOICE";
    public static final String invoiceEditLayout = "Invoice edit layout pattern";
    public static final String invoiceLayout = "Invoice layout pattern_New";
    /**
     * serviceTasksItemsModule and serviceTasksLineItemsModule hold the same
     * "Service_Tasks_Line_Items". serviceTasksModule "Service_Tasks" and serviceTaskModule, the
     * singular "Service_Task", are two different strings.
     */
    public static final String serviceTasksItemsModule = "Service_Tasks_Line_Items";
    public static final String serviceTasksLineItemsModule = "Service_Tasks_Line_Items";
    public static final String isInvoiceOrgKey = "IS_INVOICE_ORG";
    public static final String timeOffGarroTorLabel = "Time Off related lists";
    public static final String picklistDefaultInAdvLookupKey = "PICKLIST_DEFAULT_IN_ADVLOOKUP";
    public static final String serviceTasksModule = "Service_Tasks";
    public static final String downgradedPermissionsKey = "downgraded_permissions";
    public static final String hasStandardOldEstKey = "HAS_STANDARD_OLD_EST";
    public static final String workOrdersModule = "Work_Orders";
    public static final String timeOffLayout = "Time Off layout pattern";
    public static final String mobileCheckForGartelorKey = "GARTELOR_NEW_MODULE_MOBILE_CHECK";
    public static final String checkInAlreadyDetailsKey = "CHECKIN_ALREADY_DETAILS";
    public static final String checkinStartErrorMsgKey = "CHECKIN_START_ERROR_MSG";
    public static final String tripStartErrorMsgKey = "TRIP_START_ERROR_MSG";
    public static final String srAttachmentsGroupKey = "SR_ATTACHMENTS_GROUP";
    public static final String agentQueueKey = "AGENT_QUEUE";
    public static final String distanceUnitLabel = "Distance unit";
    public static final String userTimeFormatKey = "User Time Format";
    public static final String userDateFormatKey = "User Date Format";
    public static final String selectedCvApiNameKey = "selected_cv_api_name";
    public static final String userFirebaseInstanceIdKey = "USER_FIREBASE_INSTANCE_ID";
    public static final String inventoryEnabledKey = "INVENTORY_ENABLED";
    public static final String resendAction = "Resend";
    public static final String timeSheetsStartStopKey = "TIMESHEETS_START_STOP";
    public static final String hasSnapToRoadsTripsKey = "HAS_SNAP_TO_ROADS_TRIPS";
    public static final String completeWoKey = "$complete_wo";
    public static final String completeSaKey = "$complete_sa";
    public static final String forceCompleteKey = "$force_complete";
    public static final String allowOverlappingTimeOffKey = "$allow_overlapping_time_off";
    public static final String allowOverlappingCrewKey = "$allow_overlapping_crew";
    public static final String promptBeforeCompletingWoKey = "PROMPT_BEFORE_COMPLETING_WO";
    public static final String serviceTaskLayout = "Service task layout pattern";
    public static final String notificationsModule = "Notifications";
    public static final String pushNotificationPreference = "Push Notification prefernce";
    public static final String reauthorizeDoneKey = "REAUTHORIZE_DONE";
    public static final String lineItemAmountWithoutTaxKey = "LINE_ITEM_AMOUNT_WITHOUT_TAX";
    public static final String actionsGeotaggingKey = "ACTIONS_GEOTAGGING";
    public static final String profileOtherPermissionsKey = "PROFILE_OTHER_PERMISSIONS";
    /**
     * The annotation makes the compiler warn at each use of this field in other code; the string
     * value itself is unchanged and still matches anything stored under it.
     */
    @Deprecated
    public static final String signatureFieldNewFlowKey = "SIGNATURE_FIELD_NEW_FLOW";
    public static final String serviceReportGartelorLimitKey = "SERVICE_REPORT_GARTELOR_LIMIT";
    public static final String noCrmAccountKey = "NO_CRM_ACCOUNT";
    public static final String inactiveUserKey = "INACTIVE_USER";
    public static final String noFsmAccountKey = "NO_FSM_ACCOUNT";
    public static final String orgSwitchedKey = "ORG_SWITCHED";
    public static final String addressRemoteSearchKey = "ADDRESS_REMOTE_SEARCH";
    public static final String serviceLineItemsListModule = "Service_Line_Items";
    public static final String autoAssignTerritoriesKey = "AUTO_ASSIGN_TERRITORIES";
    public static final String enableRoutePlannerKey = "ENABLE_ROUTE_PLANNER";
    public static final String serviceDownUnderMaintenanceKey = "SERVICE_DOWN_UNDER_MAINTENANCE";
    public static final String locationSettingsDeniedKey = "LOCATION_SETTINGS_DENIED";
    public static final String locationPermissionDeniedKey = "LOCATION_PERMISSION_DENIED";
    public static final String multiDayAppointmentsModule = "Multi_Day_Appointments";
    public static final String attendanceModule = "Attendance";
    public static final String listKey = "list";
    public static final String locationTrackingInProgressKey = "IS_LOCATION_TRACKING_IN_PROGRESS";
    public static final String attendanceWebtabEnabledKey = "ATTENDANCE_WEBTAB_ENABLED";
    public static final String customListViewModule = "Custom_List_View";
    public static final String customListFieldsModule = "Custom_List_Fields";
    public static final String workSequencePrefKey = "WORK_SEQUENCE_PREF";
    public static final String resumeAction = "resume";
    public static final String voidAction = "void";
    public static final String partiallyCompleteAction = "partially_complete";
    public static final String nonBillableAction = "non_billable";
    public static final String retainerInvoicesOperationsModule = "Retainer_Invoices_Operations";
    /**
     * shiftsModule is all upper case, "SHIFTS", unlike the mixed-case module names around it, so
     * it does not equal "Shifts".
     */
    public static final String shiftsModule = "SHIFTS";
    public static final String shouldUseShiftsKey = "SHOULD_USE_SHIFTS";
    public static final String outOfShiftSchedulingKey = "SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING";
    public static final String userLocationsListModule = "User_Locations";
    public static final String locationLogsModule = "Location_Logs";
    public static final String attendanceLogsModule = "Attendance_Logs";
    public static final String workTypesModule = "Work_Types";
    public static final String myInProgressAppointmentsModule = "My_In_Progress_Service_Appointments";
    public static final String myDispatchedAppointmentsModule = "My_Dispatched_Service_Appointments";
    public static final String myOverdueAppointmentsModule = "My_Overdue_Service_Appointments";
    public static final String jobSheetsModule = "Job_Sheets";
    public static final String autocompleteWoKey = "AUTOCOMPLETE_WO";
    public static final String notificationPermissionDeniedKey ="NOTIFICATION_PERMISSION_DENIED";
    public static final String overlapWarningOptionsKey = "SA_OVERLAP_WARNING_OPTIONS";
    public static final String saSchedulePermissionChangeKey = "SA_SCHEDULE_PERMISSION_CHANGE";
    public static final String saUserLimitKey = "SA_USER_LIMIT";
    public static final String durationApiNameChangesKey = "DURATION_APINAME_CHANGES";
    public static final String partLineItemsListModule = "Part_Line_Items";
    public static final String skillsTabModule = "Skills";
    public static final String territoriesTabModule = "Territories";
    public static final String serviceResourcesModule = "Service_Resources";
    public static final String timeOffTabModule = "Time_Off";
    /**
     * ralriLorResourcesRelation holds "Service_Appointment_X_Service_Resources", so code matching
     * that relation name must use this field.
     */
    public static final String ralriLorResourcesRelation = "Service_Appointment_X_Service_Resources";
    public static final String serviceResourceTerritoryRelation = "Service_Resource_X_Territory";
    public static final String optionalLineItemsModule = "Optional_Line_Items";
    public static final String optionalPartLineItemsModule = "Optional_Part_Line_Items";
    public static final String multiOptionEstimateEnabledKey = "MULTI_OPTION_ESTIMATE_ENABLED";
    public static final String multiOptionEstimateKey = "MULTI_OPTION_ESTIMATE";
    /**
     * The three pattern names differ in case, "XTerritory", "Xterritory" and "X_skill"; matching
     * is exact, so each must be used as written.
     */
    public static final String resourceTerritoryShiftPattern = "ResourceXTerritory shift pattern";
    public static final String resourceXTerritoryPattern = "ResourceXterritory pattern";
    public static final String resourceSkillPattern = "Resource_X_skill pattern";
    public static final String imageCompressionQualityKey = "imageCompressionQuality";
    public static final String pricebookProductRelations = "Pricebook_Product_Relations";
    public static final String serviceReportApiChangeKey = "SERVICE_REPORT_API_CHANGE";
    public static final String saModuleKey = "SA_MODULE";
    public static final String whatsAppModule = "WhatsApp";
    public static final String hasStandardOldSrKey = "HAS_STANDARD_OLD_SR";
    public static final String isUserCheckedInKey = "IS_USER_CHECKED_IN";
    public static final String editionDetailsKey = "EDITION_DETAILS";
    public static final String loadProfileKey = "LOAD_PROFILE";
    public static final String fcmTokenKey = "Fcm_Token";
    public static final String notesListModule = "Notes";
    public static final String termsAndConditionsRte = "Terms_And_Conditions_RTE";
    public static final String serviceReportAttachmentLimitKey = "SERVICE_REPORT_ATTACHMENT_LIMIT";
    public static final String removeCxSignatureKey = "REMOVE_CX_SIGNATURE";
    public static final String customEstimateEmailTemplateKey = "CUSTOM_ESTIMATE_EMAIL_TEMPLATE";
    public static final String userLocationIdKey = "USER_LOCATION_ID";
    public static final String relatedListVmKey = "RELATED_LIST_VM_KEY";
    public static final String scopePreference = "Scope preference";
    public static final String openGarteLorEditKey = "OPEN_JOB_SHEET_EDIT";

    /**
     * This is plural, "Service_Reports". It is the one used by moduleNamesList and
     * getGarroTorLabel, and it is not equal to serviceReportModule.
     */
    public static final String reportInfoModule = "Service_Reports";

    public static final String termsAndConditionsKey = "TERMS_AND_CONDITIONS";
    public static final String userDcLocationKey = "USER_DC_LOCATION";

    public static final String organizationsKey = "ORGANIZATIONS";

    /**
     * The four status strings are upper case words; comparison is case sensitive, so "Ongoing"
     * would not equal ongoingStatus.
     */
    public static final String ongoingStatus = "ONGOING";
    public static final String overdueStatus = "OVERDUE";
    public static final String posStatus = "POS";
    public static final String upcomingStatus = "UPCOMING";

    /**
     * This is built once when the class loads. It is a real ArrayList copied from Arrays.asList,
     * so add and remove work on it. Any such change is seen by every user of this shared instance,
     * because only the reference is final. Entries keep the order written here. "Accounts" and
     * "Service_Appointments" are given as literals because this class has no constant for them.
     * Entries given through the List and Tab aliases, such as tripsListModule and
     * timeOffListModule, hold the same strings as the names getGarroTorLabel switches on. A
     * lookup for them therefore finds the same case.
     */
    public static final ArrayList<String> moduleNamesList = new ArrayList<String>(Arrays.asList(dashboardModule, contactsModule, "Accounts", requestsModule, estimatesModule, workOrdersModule, "Service_Appointments", reportInfoModule, tripsListModule, productsModule, assetsModule, timeOffListModule, crewsModule, equipmentsModule, usersModule, invoicesModule, paymentsReceivedModule, attendanceModule, whatsAppModule, retainerInvoicesModule, tasksModule, remindersModule));

    // Related lists layout name for the given module, or an empty string when the module has none
    public static String getGarroTorLabel(String module) {
        // A String switch matches with equals, so matching is exact and case sensitive: "Accounts"
        // gives companyGarroTorLabel but "accounts" gives an empty string. A null module throws
        // NullPointerException before any case is tried. Every case label must be a compile-time
        // constant and no two labels may hold the same string, so an alias with a value already
        // listed cannot be added as a second label.
        switch (module) {
            // "Accounts" maps to the company label; contactsModule has its own case further down
            // that returns the contact label.
            case "Accounts":
                return companyGarroTorLabel;
            // This case also catches timeOffListModule and timeOffTabModule, which hold the same
            // "Time_Off" string.
            case timeOffModule:
                return timeOffGarroTorLabel;
            // Here the relation name "Appointments_X_Services" and "Service_Appointments" from
            // moduleNamesList both select the Sa related lists label.
            case "Service_Appointments":
            case appointmentsServicesRelation:
                return saGarroTorLabel;
            // Each remaining case returns the label named after its module, for example
            // getGarroTorLabel("Work_Orders") returns "Wo related lists_New" and
            // getGarroTorLabel("Assets") returns "Asset related lists_New".
            case productsModule:
                return productGarroTorLabel;
            case contactsModule:
                return contactGarroTorLabel;
            case requestsModule:
                return requestGarroTorLabel;
            case tripsModule:
                return tripsGarroTorLabel;
            case workOrdersModule:
                return woGarroTorLabel;
            case reportInfoModule:
                return serviceGarroTorLabel;
            case estimatesModule:
                return estimateGarroTorLabel;
            case assetsModule:
                return assetGarroTorLabel;
            // Unknown names get an empty string rather than null, so a caller can test the result
            // with isEmpty. For example getGarroTorLabel("Dashboard") lands here, as do 10 other
            // entries of moduleNamesList, such as "Crews" and "Tasks".
            default:
                return "";
        }
    }


    /**
     * Ordinals follow declaration order, CACHE_TIME 0 and SUBSCRIPTION_CACHE_TIME 1, so reordering
     * the constants changes ordinal() and the order values() returns.
     */
    public enum CacheType {
        CACHE_TIME,
        SUBSCRIPTION_CACHE_TIME;

        /**
         * Builds a new two-element array on each call, in declaration order, so a caller can
         * change its array without affecting another caller's.
         */
        public static CacheType[] allValues() {
            return new CacheType[]{CACHE_TIME, SUBSCRIPTION_CACHE_TIME};
        }

    }

    /**
     * Ordinals follow declaration order: NEAREST_INCREMENTAL_ROUNDING 0,
     * NEAREST_WHOLE_NUMBER_ROUNDING 1, NO_ROUNDING 2.
     */
    public enum RoundingType {
        NEAREST_INCREMENTAL_ROUNDING,
        NEAREST_WHOLE_NUMBER_ROUNDING,
        NO_ROUNDING;

        /**
         * Returns a fresh three-element array on each call, in the same order as the declarations.
         */
        public static RoundingType[] allValues() {
            return new RoundingType[]{NEAREST_INCREMENTAL_ROUNDING, NEAREST_WHOLE_NUMBER_ROUNDING, NO_ROUNDING};
        }
    }

    public static final String taxRegimesKey = "tax_regimes";


    /**
     * The tier names are capitalised words under a nested static class, reached as
     * AppConstants.PlanTier.premium; they compare case sensitively like the other strings here.
     */
    public static class PlanTier {
        public static final String premium = "Premium";
        public static final String professional = "Professional";
        public static final String standard = "Standard";
        public static final String free = "Free";
        public static final String beta = "Beta";
    }

    /**
     * A shared, growable list like moduleNamesList, holding four lower snake case operator names
     * in this order; only the reference is final, so a change by one user is seen by all.
     */
    public static final ArrayList<String> textFilterOperators = new ArrayList<>(Arrays.asList("starts_with", "ends_with", "contains", "not_contains"));

    /**
     * Each limit holds the number in its name, limit6 is 6 through limit9 is 9, though they are
     * declared out of numeric order.
     */
    public static final int limit7 = 7;
    public static final int limit6 = 6;
    public static final int limit8 = 8;
    public static final int limit9 = 9;

    // Activity result codes, sent and read in the "result code" extra. Names that stand for the
    // same result share one value (the sender uses one name, its readers another).
    public static final int RESULT_WORK_ORDER = 2001;
    /**
     * Aliases such as WORK_ORDER_RESULT_CODE are defined from the base constant rather than by a
     * second literal, so changing RESULT_WORK_ORDER moves every alias with it. Two aliases of one
     * value cannot both be case labels in one switch.
     */
    public static final int WORK_ORDER_RESULT_CODE = RESULT_WORK_ORDER;
    public static final int RESULT_FOLLOW_UP_WORK_ORDER = 2002;
    public static final int RESULT_ESTIMATE = 2003;
    public static final int ESTIMATE_RESULT_CODE = RESULT_ESTIMATE;
    public static final int RESULT_REQUEST = 2004;
    public static final int RESULT_CODE_REQUESTED = 2005;
    public static final int RESULT_CODE_DEFAULT = 2006;
    public static final int RESULT_CODE_TASKS = 2007;
    /**
     * RESULT_CODE_TASKS has five names in all, counting the three aliases here and requestCodeTask
     * below, so a result compared with any of them matches 2007.
     */
    public static final int RESULT_TASK = RESULT_CODE_TASKS;
    public static final int TASK_RESULT_CODE = RESULT_CODE_TASKS;
    public static final int RESULT_TASK_CREATED = RESULT_CODE_TASKS;
    public static final int RESULT_CODE_REMINDERS = 2008;
    /**
     * Likewise 2008 has five names: RESULT_CODE_REMINDERS, the three aliases here and
     * requestCodeReminder.
     */
    public static final int RESULT_REMINDER = RESULT_CODE_REMINDERS;
    public static final int REMINDER_RESULT_CODE = RESULT_CODE_REMINDERS;
    public static final int RESULT_REMINDER_CREATED = RESULT_CODE_REMINDERS;
    public static final int RESULT_CODE_CREWS = 2009;
    public static final int RESULT_CODE_EQUIPMENTS = 2010;
    public static final int RESULT_CODE_RETAINER_INVOICES = 2011;
    public static final int RETAINER_INVOICE_RESULT_CODE = RESULT_CODE_RETAINER_INVOICES;
    public static final int RESULT_RECORD_UPDATED = 2012;
    public static final int RECORD_UPDATED_RESULT_CODE = RESULT_RECORD_UPDATED;
    public static final int RESULT_UPDATED = RESULT_RECORD_UPDATED;
    /**
     * RECORD_CHANGED_RESULT_CODE is its own value, 2013, not an alias of RESULT_RECORD_UPDATED at
     * 2012, so a check for one does not accept the other.
     */
    public static final int RECORD_CHANGED_RESULT_CODE = 2013;
    public static final int RESULT_RECORD_SAVED = 2014;
    public static final int RESULT_SAVED = RESULT_RECORD_SAVED;
    public static final int RESULT_REFRESH = 2015;
    /**
     * RESULT_REFRESH, 2015, has five names counting requestCodeRefresh and resultCodeRefresh
     * below.
     */
    public static final int DETAIL_REFRESH_RESULT_CODE = RESULT_REFRESH;
    public static final int detailResultCode = RESULT_REFRESH;
    /**
     * The list refresh, reload and reload-after-save codes are 2016, 2017 and 2018, each separate
     * from RESULT_REFRESH at 2015; TIME_OFF_REFRESH_RESULT_CODE at 2020 is separate from
     * TIME_OFF_RESULT_CODE at 2019.
     */
    public static final int LIST_REFRESH_RESULT_CODE = 2016;
    public static final int RELOAD_RESULT_CODE = 2017;
    public static final int RELOAD_AFTER_SAVE_RESULT_CODE = 2018;
    public static final int TIME_OFF_RESULT_CODE = 2019;
    public static final int RESULT_TIME_OFF_CREATED = TIME_OFF_RESULT_CODE;
    public static final int TIME_OFF_REFRESH_RESULT_CODE = 2020;
    public static final int RESULT_TRIP_CREATED = 2021;
    public static final int RESULT_APPOINTMENT_UPDATED = 2022;
    public static final int RESULT_SERVICE_APPOINTMENT = 2023;
    /** What the appointment create page returns in "result code" (an appointment was created). */
    public static final int requestCodeE4 = RESULT_SERVICE_APPOINTMENT;
    /**
     * deleteResultCode equals RESULT_DELETED, 2024, while CREW_DELETED_RESULT_CODE is its own
     * value, 2025.
     */
    public static final int RESULT_DELETED = 2024;
    public static final int deleteResultCode = RESULT_DELETED;
    public static final int CREW_DELETED_RESULT_CODE = 2025;
    public static final int FORWARD_RESULT_CODE = 2026;
    public static final int INVOICE_RESULT_CODE = 2027;
    public static final int RESULT_CONTACT = 2028;
    public static final int RESULT_COMPANY = 2029;
    public static final int RESULT_ASSET = 2030;
    public static final int RESULT_ASSET_CREATED = RESULT_ASSET;
    public static final int RESULT_PRODUCT = 2031;
    public static final int RESULT_CODE_ADDRESS = 2032;
    /**
     * The requestCode names in this group reuse result values, so for example requestCodeWorkOrder
     * and RESULT_WORK_ORDER are both 2001 and compare equal.
     */
    public static final int requestCodeWorkOrder = RESULT_WORK_ORDER;
    public static final int requestCodeAsset = RESULT_ASSET;
    public static final int requestCodeRecordUpdate = RESULT_RECORD_UPDATED;
    public static final int requestCodeRecordChanged = RECORD_CHANGED_RESULT_CODE;
    public static final int requestCodeRequest = RESULT_REQUEST;
    public static final int requestCodeEstimate = RESULT_ESTIMATE;
    public static final int requestCodeTask = RESULT_CODE_TASKS;
    public static final int requestCodeReminder = RESULT_CODE_REMINDERS;
    public static final int requestCodeProduct = RESULT_PRODUCT;
    public static final int requestCodeProducts = RESULT_PRODUCT;
    /**
     * requestCodeServices has its own value, 2033, while requestCodeProduct and
     * requestCodeProducts both equal RESULT_PRODUCT, 2031.
     */
    public static final int requestCodeServices = 2033;
    public static final int requestCodeRefresh = RESULT_REFRESH;
    public static final int resultCodeRefresh = RESULT_REFRESH;
    /**
     * resultCodeBack, 2034, and resultCodeBarcodeScanned, 2035, are new values with no alias.
     */
    public static final int resultCodeBack = 2034;
    public static final int resultCodeBarcodeScanned = 2035;
    public static final int requestCodeAddress = RESULT_CODE_ADDRESS;
    public static final int requestCodeContact = RESULT_CONTACT;
    /**
     * requestCodeContact and CONTACT_REQUEST_CODE both equal RESULT_CONTACT, 2028; the company
     * pair below equals RESULT_COMPANY, 2029.
     */
    public static final int CONTACT_REQUEST_CODE = RESULT_CONTACT;
    public static final int requestCodeCompany = RESULT_COMPANY;
    public static final int COMPANY_REQUEST_CODE = RESULT_COMPANY;
    /**
     * The billing codes, 2036 and 2037, are separate from the contact and company codes, so
     * requestCodeBillingContact never equals requestCodeContact.
     */
    public static final int requestCodeBillingContact = 2036;
    public static final int BILLING_CONTACT_REQUEST_CODE = requestCodeBillingContact;
    public static final int requestCodeBillingCompany = 2037;
    public static final int BILLING_COMPANY_REQUEST_CODE = requestCodeBillingCompany;
    /**
     * Every number from 2001 to 2039 is now assigned, so a new code that keeps this block free of
     * clashes would take 2040.
     */
    public static final int requestCodeNewContact = 2038;
    public static final int requestCodeLookupCreate = 2039;

}
