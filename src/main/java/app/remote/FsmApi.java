/*
 * Describes a field-service REST backend's HTTP interface for Retrofit. Each abstract method maps
 * one endpoint (its path, query, headers and body) onto either a Call or, when the last parameter
 * is a Continuation, a Kotlin suspend call. Retrofit builds the implementation at runtime, so
 * nothing here sends a request by itself. Callers pass the Authorization value on every call and
 * the x-fsm-org value on all but one method, and every method adds the fixed x-fsm-client header.
 * At the end, static bridges fill Kotlin default arguments chosen by a bit mask and forward to one
 * endpoint method each, and the nested ApiDefaults class forwards to those bridges.
 */
package app.remote;

import app.analytics.TrackedApi;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

import alnotor.CannedDataModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public interface FsmApi {

    // ========== Generic modules ==========

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> listModuleRecords(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("fsm_prefer_future_release") @Nullable Boolean preferFuture,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Same GET as the listing above with an ids query added. When ids is null the parameter is
     * dropped and the request equals the plain listing. The ids string is sent exactly as the
     * caller built it, URL-encoded once by Retrofit, so any separator between ids must already be
     * in it.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> getModuleRecordsByIds(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("fsm_prefer_future_release") @Nullable Boolean preferFuture,
            @Header("x-fsm-org") @Nullable String org,
            @Query("ids") @Nullable String ids);

    /**
     * Same endpoint filtered by type. The parameter order differs from the two methods above:
     * token and org come first and module fourth, so an argument list copied from them would put
     * values in the wrong slots.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> listModuleRecordsOfType(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Header("fsm_prefer_future_release") @Nullable Boolean preferFuture,
            @Path("module") @Nullable String module,
            @Query("type") @Nullable String type);

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> getModuleRecordFields(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Query("fields") @NotNull String fields,
            @Query("ids") @Nullable String ids);

    /**
     * Fetches one record by id. Both path values are URL-encoded as single segments, so an id that
     * contains a slash is sent as %2F and never splits the path. include_html goes out as true or
     * false, and only when it is non-null.
     */
    @GET("/fsm/v1/{module}/{record_id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getRecord(
            @Path("module") @Nullable String module,
            @Path("record_id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("fsm_prefer_future_release") @Nullable Boolean preferFuture,
            @Header("x-fsm-org") @Nullable String org,
            @Query("include_html") @Nullable Boolean includeHtml);

    /**
     * Suspend form of getRecord without include_html. The result type is the body itself rather
     * than a Response, so Retrofit resumes the coroutine with an HttpException on any non-2xx
     * status, and a caller that wants the status code must catch it. The Object return carries
     * either the value or the coroutine-suspended marker.
     */
    @GET("/fsm/v1/{module}/{record_id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getRecordAsync(
            @Path("module") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("fsm_prefer_future_release") @Nullable Boolean preferFuture,
            @Header("x-fsm-org") @Nullable String org,
            @NotNull Continuation<? super JsonElement> continuation);

    /**
     * Suspend fetch of selected fields of one record. Like getRecordAsync it throws HttpException
     * on a non-2xx answer. A null fields drops the query parameter, and the preferFuture header is
     * not sent here at all.
     */
    @GET("/fsm/v1/{module}/{record_id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getRecordFieldsAsync(
            @Path("module") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("fields") @Nullable String fields,
            @NotNull Continuation<? super JsonElement> continuation);

    /**
     * POST to a module's collection. The RequestBody goes out as built, with its own media type.
     * form_id and force_create are each omitted when null, so this one method can send every
     * request that the two create methods after it send.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> createModuleRecord(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("form_id") @Nullable String formId,
            @Query("force_create") @Nullable Boolean forceCreate,
            @Body @Nullable RequestBody body);

    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> createModuleRecordWithForm(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("form_id") @Nullable String formId,
            @Body @Nullable RequestBody body);

    /**
     * Same POST as createModuleRecordWithForm, with no form id.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> createRecords(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * PUT of one record by id. An overload of updateRecord near the end of this interface adds the
     * blueprint proceed parameters. Java picks between them by argument count: five here, eight
     * there.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module}/{id}")
    @Nullable
    Call<JsonObject> updateRecord(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * PUT to the module's collection path, with no record id in the URL, unlike updateRecord. The
     * body is the only place left to name the target.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module}")
    @Nullable
    Call<JsonObject> updateModuleRecord(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Suspend form of the collection PUT. With Response<Object> as the result, Retrofit does not
     * throw on error statuses, so the caller must check isSuccessful before using the body. The
     * body's Java shape depends on the converter that handles Object.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module}")
    @Nullable
    Object updateModuleRecordAsync(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @NotNull Continuation<? super Response<Object>> continuation);

    /**
     * DELETE of one record addressed by module and id. No body is sent, and the server's JSON
     * answer is parsed into the JsonObject.
     */
    @DELETE("/fsm/v1/{module}/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> deleteRecord(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * POST to an action named as the last path segment. The action is encoded as one segment, so a
     * value meant to reach a deeper path through slashes would be sent as %2F instead.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}/{id}/{action}")
    @Nullable
    Call<JsonObject> performModuleAction(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Path("action") @Nullable String action,
            @Body @Nullable RequestBody body);

    /**
     * PUT to the record's actions collection, with the action chosen by the type query. In this
     * signature id comes before module, the reverse of most record methods, so positional callers
     * must keep the order.
     */
    @PUT("/fsm/v1/{module}/{id}/actions")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> performAction(
            @Path("id") @Nullable String id,
            @Path("module") @Nullable String module,
            @Query("type") @Nullable String type,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Same idea as performAction, but the action is a path segment after actions instead of a type
     * query. id again precedes module in the Java parameters.
     */
    @PUT("/fsm/v1/{module}/{id}/actions/{action}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> performRecordAction(
            @Path("id") @Nullable String id,
            @Path("module") @Nullable String module,
            @Path("action") @Nullable String action,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * GET of the module's next_count action. associated_record_id is dropped when null, and the
     * module is the only required path value.
     */
    @GET("/fsm/v1/{module}/actions/next_count")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getNextCount(
            @Path("module") @Nullable String module,
            @Query("associated_record_id") @Nullable String associatedRecordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/{module}/{recId}/SalesOrders")
    @Nullable
    Call<JsonObject> createSalesOrders(
            @Path("module") @NotNull String module,
            @Path("recId") @NotNull String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    // ========== Single record fields ==========

    @GET("/fsm/v1/{module}/{id}/actions/blueprint/transitions")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBlueprintTransitions(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * The transitions GET of getBlueprintTransitions with a fieldname query. When fieldName is
     * null the query is dropped and the request is identical to getBlueprintTransitions.
     */
    @GET("/fsm/v1/{module}/{id}/actions/blueprint/transitions")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBlueprintTransitionsField(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("fieldname") @Nullable String fieldName);

    /**
     * PUT that applies a blueprint transition to a record. proceed, skip_beforecriteria and
     * proceed_token are each omitted when null. The same method therefore sends a plain transition
     * when all three are null and a repeated request when they carry values.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module_name}/{record_id}/actions/blueprint")
    @Nullable
    Call<JsonObject> updateBlueprint(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @Query("proceed") @Nullable Boolean proceed,
            @Query("skip_beforecriteria") @Nullable Boolean skipCriteria,
            @Query("proceed_token") @Nullable String proceedToken);

    /**
     * Blueprint PUT scoped by a fieldname query. Here the body is the last parameter, while
     * updateBlueprint places it before its queries; this matters only to positional callers.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module_name}/{record_id}/actions/blueprint")
    @Nullable
    Call<JsonObject> updateBlueprintField(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("fieldname") @Nullable String fieldName,
            @Body @Nullable RequestBody body);

    /**
     * Blueprint PUT on a record related to another. The path has four values: parent module and
     * id, then related module and id. A null in any of them throws, and fieldname is dropped when
     * null.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module}/{id}/{relModule}/{relId}/actions/blueprint")
    @Nullable
    Call<JsonObject> updateRelatedBlueprint(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Path("relModule") @Nullable String relatedModule,
            @Path("relId") @Nullable String relatedId,
            @Query("fieldname") @Nullable String fieldName,
            @Body @Nullable RequestBody body);

    /**
     * POST whose answer stays a raw ResponseBody. The caller must read and close it, or the
     * connection is not released. fetchTransitionTasksWithDefaults forwards here and defaults
     * action_type to null, which drops it.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}/{id}/actions/transitiontasks")
    @Nullable
    Call<ResponseBody> getTransitionTasks(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @Query("action_type") @Nullable String actionType);

    // ========== Email ==========

    @POST("/fsm/v1/{module}/{id}/actions/send_mail")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> sendModuleEmail(
            @Path("id") @Nullable String id,
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Blueprint PUT on one email under a record. module_name, record_id and email_id are all path
     * segments, so each one is required.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module_name}/{record_id}/Emails/{email_id}/actions/blueprint")
    @Nullable
    Call<JsonObject> updateEmailBlueprint(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("email_id") @Nullable String emailId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Reads the blueprint transitions of one email under a record, on the same Emails segment that
     * updateEmailBlueprint writes to.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}/{id}/Emails/{emailId}/actions/blueprint/transitions")
    @Nullable
    Call<JsonObject> getEmailBlueprintTransitions(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Path("emailId") @Nullable String emailId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    // ========== Relationships & layouts ==========

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module_name}/{record_id}/{realated_module}")
    @Nullable
    Call<JsonObject> getRelatedRecords(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("realated_module") @Nullable String relatedModule,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("per_page") @Nullable String limit,
            @Query("page") int page,
            @Query("sort_by") @Nullable String sortBy,
            @Query("sort_order") @Nullable String sortOrder,
            @Query("layout") @Nullable String layout,
            @Query("record_type") @Nullable String recordType,
            @Query("status") @Nullable String status
            );
    /**
     * Layouts of a module under the _core settings path. preference, layout and old are each
     * omitted when null, and old goes out as true or false when given. The next four methods reuse
     * this path with extra queries.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_core/settings/layouts")
    @Nullable
    Call<JsonObject> getLayouts(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("preference") @Nullable String preference,
            @Query("layout") @Nullable String layout,
            @Query("old") @Nullable Boolean old);

    /**
     * The layouts query of getLayouts plus record_id, dropped when null, which turns the request
     * back into getLayouts.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_core/settings/layouts")
    @Nullable
    Call<JsonObject> getLayoutsForRecord(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("preference") @Nullable String preference,
            @Query("layout") @Nullable String layout,
            @Query("old") @Nullable Boolean old,
            @Query("record_id") @Nullable String recordId);

    /**
     * The layouts query plus invoice_id and ret_invoice_id. Each is dropped independently when
     * null, so either, both or neither may be sent.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_core/settings/layouts")
    @Nullable
    Call<JsonObject> getLayoutsForInvoice(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("preference") @Nullable String preference,
            @Query("layout") @Nullable String layout,
            @Query("old") @Nullable Boolean old,
            @Query("invoice_id") @Nullable String invoiceId,
            @Query("ret_invoice_id") @Nullable String retInvoiceId);

    /**
     * The layouts query plus extra_layouts and serviceReportAction. Query keys go out exactly as
     * written, so the camel-case serviceReportAction key must stay as it is.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_core/settings/layouts")
    @Nullable
    Call<JsonObject> getLayoutsExtended(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("preference") @Nullable String preference,
            @Query("layout") @Nullable String layout,
            @Query("old") @Nullable Boolean old,
            @Query("extra_layouts") @Nullable Boolean extraLayouts,
            @Query("serviceReportAction") @Nullable Boolean serviceReportAction);

    /**
     * One layout addressed by id in the path, with module, old and feature as optional queries.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_core/settings/layouts/{id}")
    @Nullable
    Call<JsonObject> getLayoutDetail(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("old") @Nullable Boolean old,
            @Query("feature") @Nullable String feature);

    /**
     * Picks a layout through the layoutid query on the collection path, while getLayoutDetail puts
     * the id in the path and takes feature instead. Both requests exist side by side.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_core/settings/layouts")
    @Nullable
    Call<JsonObject> getLayoutById(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("layoutid") @Nullable String layoutId,
            @Query("old") @Nullable Boolean old);

    /**
     * Rules of one layout. This path has no _core segment, unlike the other layout calls.
     * sysDefined is omitted when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/layouts/{layout_id}/rules")
    @Nullable
    Call<JsonObject> getDordaTo(
            @Path("layout_id") @Nullable String layoutId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("sysDefined") @Nullable Boolean sysDefined);

    /**
     * POST without a body, so Retrofit sends an empty one. The notes value travels in the query,
     * URL-encoded by Retrofit.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}/{id}/pinNotes")
    @Nullable
    Call<JsonObject> pinNotes(
            @Path("module") @NotNull String module,
            @Path("id") @NotNull String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("notes") @NotNull String notes);

    /**
     * DELETE on the same path and query as pinNotes. Pinning and unpinning differ only in the HTTP
     * method.
     */
    @Headers("x-fsm-client: mobile-android")
    @DELETE("/fsm/v1/{module}/{id}/pinNotes")
    @Nullable
    Call<JsonObject> unpinNotes(
            @Path("module") @NotNull String module,
            @Path("id") @NotNull String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("notes") @NotNull String notes);

    /**
     * Email template lookup by module and type, where type is a String and dropped when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/templates/emailTemplate")
    @Nullable
    Call<JsonObject> getEmailTemplateByType(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("type") @Nullable String type);

    /**
     * Template list filtered by module, type and form_id, each omitted when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/templates")
    @Nullable
    Call<JsonObject> getTemplates(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("type") @Nullable String type,
            @Query("form_id") @Nullable String formId);

    /**
     * Same path as getEmailTemplateByType, but type is a primitive int and is always sent; zero
     * goes out as type=0. The int and String parameter types keep the two methods' call sites
     * apart.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/templates/emailTemplate")
    @Nullable
    Call<JsonObject> getEmailTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("type") int type,
            @Query("sort") @Nullable String sort);

    /**
     * Merge of a template with a record, answered as a raw body that the caller must read and
     * close.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/templates/mergeTemplateWithRecord")
    @Nullable
    Call<ResponseBody> mergeTemplateWithRecord(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("templateId") @Nullable String templateId,
            @Query("entId") @Nullable String entId,
            @Query("module") @Nullable String module,
            @Query("type") @Nullable String type);

    /**
     * GET whose templateType path segment chooses the action endpoint under the record. The raw
     * body must be read and closed by the caller.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}/{record}/actions/{templateType}")
    @Nullable
    Call<ResponseBody> downloadRecordTemplate(
            @Path("module") @Nullable String module,
            @Path("record") @Nullable String recordId,
            @Path("templateType") @Nullable String templateType,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("templateId") @Nullable String templateId,
            @Query("type") @Nullable String type);

    /**
     * Terms and conditions of a module, addressed only by the module path segment.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/termsandconditions/{module}")
    @Nullable
    Call<JsonObject> getTermsAndConditions(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Suspend GET with a Response result, so an error status comes back for the caller to inspect
     * instead of being thrown. Besides the endpoint annotations it carries a TrackedApi id.
     */
    @TrackedApi(apiId = 1005L)
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/custom_views/{id}")
    @NotNull
    Object getCustomViewData(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @NotNull String viewId,
            @Query("module") @NotNull String module,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    @TrackedApi(apiId = 1006L)
    @GET("/fsm/v1/{module}")
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    Object getModuleRecordsPage(
            @Header("Authorization") @Nullable String authHeader,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Query("cvid") @NotNull String cvid,
            @Query("per_page") int limit,
            @Query("page") int page,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * POST on the same Analytics metadata path that getAnalyticsMetadata reads with a GET. Errors
     * return as a Response instead of an exception.
     */
    @TrackedApi(apiId = 1007L)
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Analytics/metadata")
    @NotNull
    Object postAnalyticsMetadata(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    @TrackedApi(apiId = 1008L)
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}/actions/count")
    @Nullable
    Call<JsonObject> countModuleRecords(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Query("cvid") @NotNull String cvid);

    /**
     * POST that starts a time sheet. The body is required and the id is a path segment, so a null
     * id throws while the URL is built.
     */
    @TrackedApi(apiId = 1009L)
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Time_Sheets/{id}/actions/start")
    @NotNull
    Call<JsonObject> startTimeSheet(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @Nullable String id,
            @Body @NotNull RequestBody body);

    /**
     * POST that stops a time sheet. The three proceed-related queries are each omitted when null,
     * and stopTimeSheetWithDefaults can fill them with null by mask.
     */
    @TrackedApi(apiId = 10010L)
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Time_Sheets/{id}/actions/stop")
    @NotNull
    Call<JsonObject> stopTimeSheetCall(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @Nullable String id,
            @Body @NotNull RequestBody body,
            @Query("proceed") @Nullable Boolean proceed,
            @Query("skip_beforecriteria") @Nullable Boolean skipCriteria,
            @Query("proceed_token") @Nullable String proceedToken);

    // ========== Users ==========

    @GET("/fsm/v1/users?type=CurrentUser")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getCurrentUser(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * One user by id, as a path segment.
     */
    @GET("/fsm/v1/users/{user_id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getUser(
            @Path("user_id") @Nullable String userId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * PUT of one user by id, with a required body.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/users/{user_id}")
    @Nullable
    Call<JsonObject> updateUser(
            @Path("user_id") @Nullable String userId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Users offered for tagging. Only the two common headers are sent.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/userlistfortagging")
    @Nullable
    Call<JsonObject> getUserListForTagging(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Reads the user preference for one feature, where feature is dropped when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/users/preference")
    @Nullable
    Call<JsonObject> getUserPreference(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("feature") @Nullable String feature);

    /**
     * PUT on the same preference path and feature query that getUserPreference reads, with the new
     * value in the body.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/users/preference")
    @Nullable
    Call<JsonObject> updateUserPreference(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("feature") @Nullable String feature,
            @Body @Nullable RequestBody body);

    /**
     * Suspend paged user list. type is dropped when null, while per_page and page are always sent.
     * The raw body inside the Response must be closed by the caller, and errors are returned, not
     * thrown.
     */
    @GET("/fsm/v1/users")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object listUsers(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("type") @Nullable String type,
            @Query("per_page") int perPage,
            @Query("page") int page,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The same users path with no type or paging query at all, also answered as a Response around
     * a raw body.
     */
    @GET("/fsm/v1/users")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object fetchUsers(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    // ========== Check-in / Check-out ==========

    @POST("/fsm/v1/user/actions/checkin")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> checkIn(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("force_checkin") @Nullable Boolean forceCheckin,
            @Body @Nullable RequestBody body);

    /**
     * POST that checks the user out. Unlike checkIn it has no force flag.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/user/actions/checkout")
    @Nullable
    Call<JsonObject> checkOut(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Suspend form of checkOut. The Response<Object> result leaves status checks to the caller.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/user/actions/checkout")
    @Nullable
    Object checkOutAsync(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @NotNull Continuation<? super Response<Object>> continuation);

    /**
     * GET on the same path that checkIn POSTs to.
     */
    @GET("/fsm/v1/user/actions/checkin")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getCheckInStatus(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    // ========== Org & settings ==========

    @GET("/fsm/v1/org")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getOrg(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Module settings. The path is written without a leading slash, as are the next two, so
     * Retrofit resolves each against the base URL's path.
     */
    @GET("fsm/v1/settings/modules")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getModuleSettings(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Field settings, optionally narrowed to one module.
     */
    @GET("fsm/v1/settings/fields")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getFieldSettings(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module);

    /**
     * Related-list settings, optionally narrowed to one module.
     */
    @GET("fsm/v1/settings/related_lists")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getRelatedListSettings(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module);

    /**
     * Settings variables, optionally narrowed by the variable query.
     */
    @GET("/fsm/v1/settings/variables")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getVariables(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("variable") @Nullable String variable);

    /**
     * Holiday settings, with only the two common headers.
     */
    @GET("/fsm/v1/settings/holidays")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getHolidays(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Valid sender addresses for email, with only the two common headers.
     */
    @GET("/fsm/v1/settings/emails/valid_sender_address")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getValidSenderAddresses(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Trip costing settings, with only the two common headers.
     */
    @GET("/fsm/v1/settings/job_costing/trip_costing")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getTripCostingSettings(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Conversion mapping between two modules given as the from and to queries. Here the queries
     * come before the headers in the Java signature.
     */
    @GET("/fsm/v1/settings/convertion/mapping")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getConversionMapping(
            @Query("from") @Nullable String from,
            @Query("to") @Nullable String to,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * One profile's settings by id.
     */
    @GET("/fsm/v1/settings/profiles/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getProfileSettings(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Record template settings for a module, with optional query_string, sort_by and sort_order.
     */
    @GET("/fsm/v1/settings/recordTemplate")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getRecordTemplateSettings(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @NotNull String module,
            @Query("query_string") @Nullable String query,
            @Query("sort_by") @Nullable String sortBy,
            @Query("sort_order") @Nullable String sortOrder);

    /**
     * One record template by id.
     */
    @GET("/fsm/v1/settings/recordTemplate/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getRecordTemplateSetting(
            @Path("id") @NotNull String templateId,
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Custom views of a module.
     */
    @GET("/fsm/v1/settings/custom_views")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getCustomViews(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @NotNull String module);

    /**
     * Blocking Call form of the request that getCustomViewData makes as a suspend call. Here the
     * view id is the first parameter.
     */
    @GET("/fsm/v1/settings/custom_views/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getCustomView(
            @Path("id") @NotNull String viewId,
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @NotNull String module);

    /**
     * Service report customization settings.
     */
    @GET("/fsm/v1/settings/Service_Reports/customize")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getServiceReportCustomization(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Feature access for a feature name, with prefer_core dropped when null.
     */
    @GET("/fsm/v1/settings/featureaccess")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getFeatureAccess(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("featurename") @Nullable String featureName,
            @Query("prefer_core") @Nullable Boolean preferCore);

    /**
     * The same feature-access request without prefer_core. It matches getFeatureAccess called with
     * a null preferCore.
     */
    @GET("/fsm/v1/settings/featureaccess")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getFeatureAccessByName(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("featurename") @Nullable String featureName);

    /**
     * Org data on the books path, where orgId is dropped when null.
     */
    @GET("/fsm/v1/books/org")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksOrg(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("orgId") @Nullable String orgId);

    /**
     * Takes only the Authorization header. It is the only method here without an x-fsm-org
     * parameter, so it can be called before an org is chosen.
     */
    @GET("fsm/v1/organizations")
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    Call<JsonObject> getOrganizations(
            @Header("Authorization") @Nullable String token);

    /**
     * Org info for a named service. getWhatsappOrgInfoWithDefaults supplies a fixed serviceName
     * when its mask bit is set.
     */
    @GET("/fsm/v1/im/org")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getImOrg(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("serviceName") @NotNull String serviceName);

    /**
     * PUT whose body is a JsonElement, not a prebuilt RequestBody, so the installed converter
     * serializes it with the media type it chooses.
     */
    @PUT("/fsm/v1/im/org")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> updateImOrg(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @NotNull JsonElement body);

    /**
     * Org info where the service is a path segment instead of the serviceName query that getImOrg
     * uses.
     */
    @GET("fsm/v1/{service}/org")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getServiceOrg(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("service") @NotNull String service);

    /**
     * Integration settings on the books settings path.
     */
    @GET("fsm/v1/settings/books/integrate")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksIntegration(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * POST without a body (sent empty) that approves downgraded permissions.
     */
    @POST("fsm/v1/settings/downgraded_permissions/approve")
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    Call<JsonObject> approveDowngradedPermissions(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * PUT under the _internal prefix. edition is dropped when null.
     */
    @PUT("/_internal/fsm/v1/settings/subscription")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> updateSubscription(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("edition") @Nullable String edition,
            @Body @Nullable RequestBody body);

    /**
     * Subscription details.
     */
    @GET("/fsm/v1/subscription_details")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getSubscriptionDetails(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * POST of a log payload under the _internal prefix.
     */
    @POST("/_internal/fsm/v1/log")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> sendLog(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Picklist values map under the _internal prefix.
     */
    @GET("/_internal/fsm/v1/picklistValuesMap")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getPicklistValuesMap(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    // ========== Tasks, notes, attachments ==========

    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module_name}/{record_id}/Notes")
    @Nullable
    Call<JsonObject> createRecordNote(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Notes of a record, with optional sort_by and sort_order.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module_name}/{record_id}/Notes")
    @Nullable
    Call<JsonObject> listRecordNotes(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("sort_by") @Nullable String sortBy,
            @Query("sort_order") @Nullable String sortOrder);

    /**
     * One note of a record, with module, record and note ids all in the path.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module_name}/{record_id}/Notes/{notes_id}")
    @Nullable
    Call<JsonObject> getRecordNote(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("notes_id") @Nullable String noteId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * PUT of one note of a record, addressed like getRecordNote.
     */
    @PUT("/fsm/v1/{module_name}/{record_id}/Notes/{notes_id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> updateRecordNote(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("notes_id") @Nullable String noteId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Updates notes in bulk: the body is the "$notes" object of a service report's save.
     */
    @PUT("/fsm/v1/Notes")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<ResponseBody> updateNotes(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * DELETE on the top-level Notes path, which needs only the note id, not the parent record.
     */
    @DELETE("/fsm/v1/Notes/{Notes_ID}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> deleteNote(
            @Path("Notes_ID") @Nullable String noteId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * DELETE of one attachment of a note. Both ids are path segments.
     */
    @DELETE("/fsm/v1/Notes/{Notes_ID}/Attachments/{Attachment_ID}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> deleteNoteAttachment(
            @Path("Notes_ID") @Nullable String noteId,
            @Path("Attachment_ID") @Nullable String attachmentId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * The Java parameters list the attachment id before the note id, the reverse of their order in
     * the path; Retrofit binds them by name. The raw body must be closed by the caller.
     */
    @GET("/fsm/v1/Notes/{record_id}/Attachments/{attachment_id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<ResponseBody> downloadNoteAttachment(
            @Path("attachment_id") @Nullable String attachmentId,
            @Path("record_id") @Nullable String noteId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * POST of an attachment to a note. avert_notify is dropped when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/Notes/{record_id}/Attachments")
    @Nullable
    Call<JsonObject> uploadNoteAttachment(
            @Path("record_id") @Nullable String noteId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @Query("avert_notify") @Nullable Boolean avertNotify);

    /**
     * PUT of one related record under a parent, with four path values and a required body.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module_name}/{record_id}/{related_module}/{related_record_id}")
    @Nullable
    Call<JsonObject> updateRelatedRecord(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("related_module") @Nullable String relatedModule,
            @Path("related_record_id") @Nullable String relatedRecordId,
            @Body @Nullable RequestBody body);

    /**
     * POST that adds a related record. force_create is dropped when null, and
     * createRelatedRecordsWithDefaults can set it to null by mask.
     */
    @POST("/fsm/v1/{module_name}/{record_id}/{related_module}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> addRelatedRecord(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("related_module") @Nullable String relatedModule,
            @Body @Nullable RequestBody body,
            @Query("force_create") @Nullable Boolean forceCreate);

    /**
     * Bulk POST for a custom view, with the body forwarded as given.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}/bulk")
    @Nullable
    Call<JsonObject> bulkUpdateRecords(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Query("cvid") @NotNull String cvid,
            @Body @Nullable RequestBody body);

    /**
     * The same bulk path with a fields query and no body, so Retrofit sends an empty body. The
     * answer stays raw and must be closed.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/{module}/bulk")
    @Nullable
    Call<ResponseBody> bulkUploadRecords(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Query("cvid") @NotNull String cvid,
            @Query("fields") @NotNull String fields);

    /**
     * per_page and page are always sent. geocode_address is omitted only when null, but
     * getJalbeVanWithDefaults defaults it to false.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/{module}/bulk")
    @Nullable
    Object bulkFetchRecords(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Query("cvid") @NotNull String cvid,
            @Query("fields") @NotNull String fields,
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("sort_by") @Nullable String sortBy,
            @Query("sort_order") @Nullable String sortOrder,
            @Body @Nullable RequestBody body,
            @Query("geocode_address") @Nullable Boolean geocodeAddress,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    // ========== Inventory & parts ==========

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/Service_Line_Item/{id}/Quantity")
    @Nullable
    Call<JsonObject> getLineItemQuantity(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @NotNull String id);

    /**
     * Parts linked to one work type.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/Work_Types/{id}/Work_Type_X_Parts")
    @Nullable
    Call<JsonObject> getWorkTypeParts(
            @Path("id") @NotNull String workTypeId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Skills linked to one work type, on the same path shape as getWorkTypeParts.
     */
    @GET("/fsm/v1/Work_Types/{id}/Work_Type_X_Skills")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getWorkTypeSkills(
            @Path("id") @NotNull String workTypeId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    // ========== Service reports ==========

    @POST("/fsm/v1/Service_Reports")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> createServiceReport(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * PUT that changes a record's territory. getRelation is a primitive boolean and is always
     * sent, including false.
     */
    @PUT("/fsm/v1/{module}/{id}/changeTerritory")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> changeTerritory(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("getRelation") boolean getRelation,
            @Body @Nullable RequestBody body);

    /**
     * PUT action that changes a service report's template.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/Service_Reports/{id}/actions/change_template")
    @Nullable
    Call<JsonObject> changeServiceReportTemplate(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * POST asking for a compressed file size. The caller builds the body.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Service_Reports/attachments/compressedFileSize")
    @Nullable
    Call<JsonObject> getCompressedFileSize(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * POST whose type=custom query is fixed in the path, so every call carries it.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Service_Reports/template?type=custom")
    @Nullable
    Call<ResponseBody> createCustomServiceReportTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * POST on the template path with type, action and template_id as optional queries. The raw
     * answer must be closed.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Service_Reports/template")
    @Nullable
    Call<ResponseBody> saveServiceReportTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("type") @Nullable String type,
            @Query("action") @Nullable String action,
            @Query("template_id") @Nullable String templateId,
            @Body @Nullable RequestBody body);

    /**
     * PUT of a named action on a service report. recordID and actionName are both path segments.
     */
    @PUT("/fsm/v1/Service_Reports/{recordID}/actions/{actionName}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> performServiceReportAction(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("recordID") @NotNull String recordId,
            @Path("actionName") @NotNull String action,
            @Body @Nullable RequestBody body);

    /**
     * PUT that changes a record's owner. The body carries the change.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module_name}/{record_id}/changeOwner")
    @Nullable
    Call<JsonObject> changeRecordOwner(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * PUT resend action on a service report by id.
     */
    @PUT("/fsm/v1/ServiceReports/{id}/actions/resend")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> resendServiceReport(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * POST preview whose raw answer the caller must read and close.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Service_Reports/attachments/preview")
    @Nullable
    Call<ResponseBody> previewServiceReportAttachment(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    // ========== Invoices / finance / books ==========

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/books/invoice/{record_id}")
    @Nullable
    Call<JsonObject> getBooksInvoice(
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("fsm_prefer_future_release") @Nullable Boolean preferFuture,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Invoice detail on the books path. namespace, invoiceId and accept are each dropped when
     * null.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/books/get_invoice")
    @Nullable
    Call<JsonObject> getBooksInvoiceDetail(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace,
            @Query("invoiceId") @Nullable String invoiceId,
            @Query("accept") @Nullable String accept);

    /**
     * Invoice list filtered by the name query.
     */
    @GET("fsm/v1/books/getInvoices")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksInvoiceList(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("name") @Nullable String invoiceName);

    /**
     * Invoices by an invoiceIds string sent as given, with an optional namespace.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/books/get_invoices")
    @Nullable
    Call<JsonObject> getBooksInvoices(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace,
            @Query("invoiceIds") @Nullable String invoiceIds);

    /**
     * Suspend form of getBooksInvoices without the namespace query. The Response wraps a raw body
     * that must be closed.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/books/get_invoices")
    @Nullable
    Object getBooksInvoicesAsync(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("invoiceIds") @Nullable String invoiceIds,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    /**
     * POST whose data travels entirely in queries, so the body is sent empty.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/books/update_invoice_status")
    @Nullable
    Call<JsonObject> updateBooksInvoiceStatus(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace,
            @Query("invoiceId") @Nullable String invoiceId,
            @Query("status") @Nullable String status);

    /**
     * POST that emails an invoice, with a required body.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/books/email_invoice")
    @Nullable
    Call<JsonObject> emailInvoice(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Email template for an invoice, with optional namespace and invoiceId.
     */
    @GET("fsm/v1/books/email_template")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksEmailTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace,
            @Query("invoiceId") @Nullable String invoiceId);

    /**
     * Invoice HTML by invoiceId.
     */
    @GET("fsm/v1/books/invoice_html")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getInvoiceHtml(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("invoiceId") @Nullable String invoiceId);

    /**
     * DELETE that unlinks an invoice by path id.
     */
    @DELETE("fsm/v1/invoice/{invoiceId}/unlink")
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    Call<JsonObject> unlinkInvoice(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("invoiceId") @Nullable String invoiceId);

    /**
     * PUT of invoices in bulk. The body names them.
     */
    @PUT("/fsm/v1/Invoices")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> updateInvoices(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * POST that applies credits to an invoice record.
     */
    @POST("/fsm/v1/invoice/{record_id}/apply_credits")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> applyInvoiceCredits(
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * POST of a payment. The body is the third Java parameter and the module and invoice path
     * values come last; Retrofit binds them by name.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module}/{invoiceId}/payments_received")
    @Nullable
    Call<JsonObject> recordInvoicePayment(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @Path("module") @NotNull String module,
            @Path("invoiceId") @Nullable String invoiceId);

    /**
     * One received payment by id, with an optional require query.
     */
    @GET("/fsm/v1/Payments_Received/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getPaymentReceived(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("require") @Nullable String require);

    /**
     * Customer receivables. The preferFuture header is dropped when null, and type and invoice_id
     * are optional queries.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/books/customer/{record_id}/receivables")
    @Nullable
    Call<JsonObject> getCustomerReceivables(
            @Header("Authorization") @Nullable String token,
            @Header("fsm_prefer_future_release") @Nullable Boolean preferFuture,
            @Header("x-fsm-org") @Nullable String org,
            @Path("record_id") @Nullable String recordId,
            @Query("type") @Nullable String type,
            @Query("invoice_id") @Nullable String invoiceId);

    /**
     * Retainer email template keyed by rendaRoId and namespace, both optional.
     */
    @GET("fsm/v1/books/retainer_email_template")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getRetainerEmailTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("rendaRoId") @Nullable String rendaRoId,
            @Query("namespace") @Nullable String namespace);

    /**
     * POST that emails a retainer, with a required body.
     */
    @POST("/fsm/v1/retainer_invoice/email")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> emailRendaRo(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * POST mapping an invoice to a work order. invoiceId is a query, and the body is sent empty.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/Work_Orders/{wo_id}/mapInvoice")
    @Nullable
    Call<JsonObject> mapWorkOrderInvoice(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("wo_id") @Nullable String woId,
            @Query("invoiceId") @Nullable String invoiceId);

    /**
     * Form-encoded POST: each map entry becomes one form field. Retrofit throws for a null map, a
     * null key or a null value. validate_non_integrated_records, validate_client_payment_gateways
     * and sort_order are optional queries.
     */
    @FormUrlEncoded
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Work_Orders/multiwoInvoice")
    @Nullable
    Call<JsonObject> createMultiInvoice(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Nullable @FieldMap Map<String, String> payload,
            @Query("validate_non_integrated_records") @Nullable Boolean validateNonIntegratedRecords,
            @Query("validate_client_payment_gateways") @Nullable Boolean validateClientPaymentGateways,
            @Query("sort_order") @Nullable String sortOrder);

    /**
     * Single work-order form of createMultiInvoice, with the same form and query rules and the
     * work order id in the path.
     */
    @FormUrlEncoded
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/Work_Orders/{id}/createInvoice")
    @Nullable
    Call<JsonObject> createInvoice(
            @Nullable @Path("id") String id,
            @Nullable @Header("Authorization") String token,
            @Nullable @Header("x-fsm-org") String org,
            @Nullable @FieldMap Map<String,String> payload,
            @Query("validate_non_integrated_records") @Nullable Boolean validateNonIntegratedRecords,
            @Query("validate_client_payment_gateways") @Nullable Boolean validateClientPaymentGateways,
            @Query("sort_order") @Nullable String sortOrder
    );

    /**
     * Taxes, optionally filtered by id.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/finance/taxes")
    @Nullable
    Call<JsonObject> getTaxes(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("id") @Nullable String taxId);

    /**
     * The path fixes page=1 and per_page=200, and Retrofit appends name after them when it is
     * non-null. Results past the first 200 cannot be reached through this method.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/finance/taxes?page=1&per_page=200")
    @Nullable
    Call<JsonObject> searchTaxes(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("name") @Nullable String name);

    /**
     * Tax rules.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/finance/tax_rules")
    @Nullable
    Call<JsonObject> getTaxRules(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * One tax rule by id.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/finance/tax_rules/{id}")
    @Nullable
    Call<JsonObject> getTaxRule(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Tax treatment codes.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/taxes/tax_treatment_codes")
    @Nullable
    Call<JsonObject> getTaxTreatmentCodes(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Integration settings for a service named as a path segment.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/settings/{service}/integrate")
    @Nullable
    Call<JsonObject> getIntegrationSettings(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("service") @NotNull String service);

    /**
     * All serial numbers of an item.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/books/all_serial_numbers_list")
    @Nullable
    Call<JsonObject> getAllSerialNumbers(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("itemId") @Nullable String itemId);

    /**
     * Serial numbers of an item, optionally within a warehouse.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/books/serial_numbers_list")
    @Nullable
    Call<JsonObject> getSerialNumbers(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("itemId") @Nullable String itemId,
            @Query("warehouseId") @Nullable String warehouseId);

    /**
     * Serial number locations of an item, optionally within a warehouse.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("fsm/v1/books/serial_numbers_locations")
    @Nullable
    Call<JsonObject> getSerialNumberLocations(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("itemId") @Nullable String itemId,
            @Query("warehouseId") @Nullable String warehouseId);

    /**
     * Taxes on the books path, with an optional namespace.
     */
    @GET("fsm/v1/books/taxes")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksTaxes(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace);

    /**
     * Tax authorities on the books path, with an optional namespace.
     */
    @GET("fsm/v1/books/taxauthorities")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getTaxAuthorities(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace);

    /**
     * Tax exemptions on the books path, with an optional namespace.
     */
    @GET("fsm/v1/books/taxexemptions")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getTaxExemptions(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace);

    /**
     * States for a country code, with an optional namespace.
     */
    @GET("fsm/v1/books/states")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksStates(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace,
            @Query("countryCode") @Nullable String countryCode);

    /**
     * Locations on the books path.
     */
    @GET("fsm/v1/books/locations")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksLocations(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * One item on the books path by id.
     */
    @GET("fsm/v1/books/items/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksItem(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Invoice edit fields, with an optional namespace.
     */
    @GET("fsm/v1/books/invoice_edit_fields")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getInvoiceEditFields(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("namespace") @Nullable String namespace);

    /**
     * Contact edit page data.
     */
    @GET("fsm/v1/books/contact_edit_page")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getContactEditPage(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * One contact on the books path by id.
     */
    @GET("/fsm/v1/books/contacts/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksContact(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * One payment by paymentId, with an optional accept query.
     */
    @GET("/fsm/v1/books/get_payment")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getBooksPayment(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("paymentId") @Nullable String paymentId,
            @Query("accept") @Nullable String accept);

    /**
     * gartelor is dropped when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/settings/job_sheets/services")
    @Nullable
    Call<JsonObject> updateGarteLorServices(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("gartelor") @Nullable String gartelorId,
            @Body @Nullable RequestBody body);

    /**
     * Job sheet settings filtered by services and status, each dropped when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/job_sheets")
    @Nullable
    Call<JsonObject> getGarteLorSettings(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("services") @Nullable String services,
            @Query("status") @Nullable String status);

    /**
     * The same job sheet path filtered only by status. It matches getGarteLorSettings called with
     * a null services.
     */
    @GET("/fsm/v1/settings/job_sheets")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getJobSheetsByStatus(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("status") @Nullable String status);

    /**
     * One job sheet setting by id.
     */
    @GET("/fsm/v1/settings/job_sheets/{id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getGarteLorSetting(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * PUT with the new status as a query and no body, so the body is sent empty.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/Job_Sheets/{id}/actions/changeStatus")
    @Nullable
    Call<JsonObject> changeGarteLorStatus(
            @Path("id") @NotNull String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("status") @Nullable String status);

    /**
     * Services still waiting for a job sheet, for an optional appointment.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/Job_Sheets/jobsheetsYetToBeCreatedServices")
    @Nullable
    Call<JsonObject> getJobSheetsYetToBeCreatedServices(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("appointment") @Nullable String appointmentId);

    /**
     * Suspend offline-sync read of job sheet layouts. last_synced_time is a primitive long and is
     * always sent, so zero goes out as 0.
     */
    @GET("_internal/fsm/v1/offline_sync/layouts/Job_Sheets")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getOfflineGarteLorLayouts(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("last_synced_time") long lastSyncedTime,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend offline-sync read of job sheets changed since last_synced_time for the given
     * appointment ids, which are required.
     */
    @GET("_internal/fsm/v1/offline_sync/data/Job_Sheets")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getOfflineJobSheets(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("last_synced_time") long lastSyncedTime,
            @Query("appointment_ids") @NotNull String appointmentIds,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend offline-sync read of service appointments with a raw body inside the Response. The
     * caller must close it.
     */
    @GET("_internal/fsm/v1/offline_sync/data/Service_Appointments")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getOfflineAppointments(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    // ========== Work orders ==========

    @GET("/fsm/v1/Work_Orders/{woId}/relatedWorkorders")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getRelatedWorkOrders(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @NotNull String org,
            @Path("woId") @NotNull String woId,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    @GET("/fsm/v1/Work_Orders/workorderLineitems")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getWorkOrderLineItems(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @NotNull String org,
            @Query("workorder_ids") @NotNull String woIds,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Suspend POST that starts a trip, answered as a Response of JsonObject.
     */
    @POST("/fsm/v1/Trips/start")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object startTrip(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend PUT that ends a trip. The result type is Response<Object>, unlike startTrip's
     * Response<JsonObject>.
     */
    @PUT("/fsm/v1/Trips/end")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object endTrip(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @NotNull Continuation<? super Response<Object>> continuation);

    // ========== Files ==========

    @Headers({"Content-Type: image/png", "x-fsm-client: mobile-android"})
    @GET("/fsm/v1/stratus/downloadObject")
    @Nullable
    Call<ResponseBody> downloadStratusObject(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @NotNull String org,
            @Query("file_id") @NotNull String fileId);

    @FormUrlEncoded
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/stratus/downloadObject")
    @Nullable
    Call<ResponseBody> downloadObject(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @NotNull String org,
            @Field("file_id") @NotNull String fileId);

    /**
     * POST of an object upload, with the body built by the caller.
     */
    @POST("fsm/v1/stratus/uploadObject")
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    Call<JsonObject> uploadObject(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * GET of an upload signature.
     */
    @GET("fsm/v1/stratus/uploadSignature")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getUploadSignature(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Download whose answer is parsed into a JsonObject. accept is dropped when null.
     */
    @GET("/fsm/v1/{module}/{moduleId}/download")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> downloadModuleFile(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @Nullable String module,
            @Path("moduleId") @Nullable String moduleId,
            @Query("accept") @Nullable String accept);

    /**
     * The same download, with the answer left as the raw body for the caller to read.
     */
    @GET("/fsm/v1/{module}/{moduleId}/download")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<ResponseBody> downloadModuleFileRaw(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @Nullable String module,
            @Path("moduleId") @Nullable String moduleId,
            @Query("accept") @Nullable String accept);

    /**
     * The thumbnail size is fixed at 240 by 240 in the path, and Retrofit adds the x-cli-msg query
     * after it. This path lies outside the /fsm/v1 prefix.
     */
    @GET("/thumbnail/FSM/{id}?width=240&height=240")
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    Call<ResponseBody> getThumbnail(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @NotNull String id,
            @Query("x-cli-msg") @NotNull String clientMsg);

    /**
     * Attachments of a record, with optional sort_by and sort_order.
     */
    @GET("/fsm/v1/{module_name}/{record_id}/Attachments")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> listRecordAttachments(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("sort_by") @Nullable String sortBy,
            @Query("sort_order") @Nullable String sortOrder);

    /**
     * Links an attachment already uploaded (its id) to the record, as the related-record link
     * does for other modules; the answer is the linked row.
     */
    @PUT("/fsm/v1/{module_name}/{record_id}/Attachments/{attach_id}")
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    Call<JsonObject> addAttachmentLink(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("attach_id") @Nullable String attachmentId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * DELETE of one attachment of a record. All three ids are path segments.
     */
    @DELETE("/fsm/v1/{module_name}/{record_id}/Attachments/{attach_id}")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> deleteRecordAttachment(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Path("attach_id") @Nullable String attachmentId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * POST of an attachment to a record, with the body built by the caller.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module_name}/{record_id}/Attachments")
    @Nullable
    Call<JsonObject> uploadRecordAttachment(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Deletes several attachments of a record at once: the body is {"ids":[...]}, the answer
     * {"data":[{"code":"success"}]}.
     */
    @HTTP(method = "DELETE", path = "/fsm/v1/{module_name}/{record_id}/Attachments", hasBody = true)
    @Headers("x-fsm-client: mobile-android")
    Call<JsonObject> deleteRecordAttachments(
            @Path("module_name") String module,
            @Path("record_id") String recordId,
            @Header("Authorization") String token,
            @Header("x-fsm-org") String org,
            @Body RequestBody body);

    /**
     * Suspend form of uploadRecordAttachment. Errors return in the Response instead of being
     * thrown.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/{module_name}/{record_id}/Attachments")
    @Nullable
    Object uploadRecordAttachmentAsync(
            @Path("module_name") @Nullable String module,
            @Path("record_id") @Nullable String recordId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    // ========== Analytics (TrackedApi) ==========

    @TrackedApi(apiId = 1002L)
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    @GET("/fsm/v1/Analytics")
    Object getAnalytics(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("type") @Nullable String type,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend read of one analytics entry by id, with an optional name query.
     */
    @TrackedApi(apiId = 1003L)
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    @GET("/fsm/v1/Analytics/{id}")
    Object getAnalyticsById(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @NotNull String analyticsId,
            @Query("name") @Nullable String name,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend GET that runs one component of an analytics entry.
     */
    @TrackedApi(apiId = 1004L)
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    @GET("/fsm/v1/Analytics/{id}/Components/{componentId}/actions/run")
    Object runAnalyticsComponent(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @NotNull String analyticsId,
            @Path("componentId") @NotNull String componentId,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * POST to the same run path as runAnalyticsComponent, with a required body and an optional
     * refresh query. Both methods carry the TrackedApi id 1004.
     */
    @TrackedApi(apiId = 1004L)
    @Headers({"x-fsm-client: mobile-android"})
    @Nullable
    @POST("/fsm/v1/Analytics/{id}/Components/{componentId}/actions/run")
    Object runAnalyticsComponentRefresh(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @NotNull String analyticsId,
            @Path("componentId") @NotNull String componentId,
            @Query("refresh") @Nullable Boolean refresh,
            @Body @NotNull RequestBody body,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend read of analytics metadata, the path that postAnalyticsMetadata POSTs to.
     */
    @TrackedApi(apiId = 1001L)
    @Headers("x-fsm-client: mobile-android")
    @NotNull
    @GET("/fsm/v1/Analytics/metadata")
    Object getAnalyticsMetadata(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    // ========== Kanban ==========

    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module}/{id}/{action}")
    @Nullable
    Call<JsonObject> updateKanbanRecord(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Path("action") @Nullable String action,
            @Body @Nullable RequestBody body);

    // ========== Availability schedule ==========

    /** The org's appointment credits: the limit and how many are used. */
    @GET("/fsm/v1/settings/appointment_limit")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getAppointmentLimit(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Coroutine form. Service resources of a territory with their free time between the two
     * dates, filtered and paged as the resource picker asks.
     */
    @GET("fsm/v1/serviceResource/availability")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getResourceAvailability(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("start_date") @Nullable String startDate,
            @Query("end_date") @Nullable String endDate,
            @Query("include_unavailable") boolean includeUnavailable,
            @Query("territory") @Nullable String territoryId,
            @Query("name") @Nullable String name,
            @Query("types") @Nullable String types,
            @Query("skills") @Nullable String skillIds,
            @Query("exempt_appointment") @Nullable String exemptAppointmentId,
            @Query("sr_ids") @Nullable String srIds,
            @Query("consider_appointments") boolean considerAppointments,
            @Query("consider_shifts") boolean considerShifts,
            @Query("consider_time_off") boolean considerTimeOff,
            @Query("consider_crews") boolean considerCrews,
            @Query("page") int page,
            @Query("per_page") int perPage,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * POST that runs a module's assignment rules. The body is required.
     */
    @NotNull
    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/{module}/actions/assignment_rules/run")
    Call<JsonObject> runAssignmentRules(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Body @NotNull RequestBody body);

    /**
     * Service resources of a territory between two dates. sr_name_like is dropped when null.
     */
    @GET("fsm/v1/serviceResource/getSrByTerritory")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getResourcesByTerritory(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("territory") @Nullable String territory,
            @Query("start_date") @Nullable String startDate,
            @Query("end_date") @Nullable String endDate,
            @Query("sr_name_like") @Nullable String nameFilter);

    /**
     * Appointments of one service resource on a date. The flags and the for query are each dropped
     * when null.
     */
    @GET("/fsm/v1/Service_Resources/{srId}/Appointments")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getResourceAppointments(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("srId") @Nullable String srId,
            @Query("date") @Nullable String date,
            @Query("include_route") @Nullable Boolean includeRoute,
            @Query("include_actual_time") @Nullable Boolean includeActualTime,
            @Query("sort_by") @Nullable String sortBy,
            @Query("for") @Nullable String purpose);

    /**
     * Appointments that overlap the given one.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/Service_Appointments/{id}/Overlapping_Appointments")
    @Nullable
    Call<JsonObject> getOverlappingAppointments(
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * This overload uses a different path and different keys from the first
     * getResourceAvailability: start_date_time, territories, exempt_appointments and
     * consider_timeoffs. Its flags and paging are boxed, so null drops them. A Java call with
     * primitive arguments resolves to the first overload, and one passing a null or boxed value
     * resolves here.
     */
    @GET("/fsm/v1/Service_Resources/availability")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getResourceAvailability(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("start_date_time") @Nullable String startDateTime,
            @Query("end_date_time") @Nullable String endDateTime,
            @Query("include_unavailable") @Nullable Boolean includeUnavailable,
            @Query("territories") @Nullable String territories,
            @Query("name") @Nullable String name,
            @Query("types") @Nullable String types,
            @Query("skills") @Nullable String skills,
            @Query("exempt_appointments") @Nullable String exemptAppointments,
            @Query("sr_ids") @Nullable String srIds,
            @Query("consider_appointments") @Nullable Boolean considerAppointments,
            @Query("consider_shifts") @Nullable Boolean considerShifts,
            @Query("consider_timeoffs") @Nullable Boolean considerTimeoffs,
            @Query("consider_crews") @Nullable Boolean considerCrews,
            @Query("page") @Nullable Integer page,
            @Query("per_page") @Nullable Integer perPage,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend read of why a service resource is unavailable in a window. Each filter is dropped
     * when null.
     */
    @GET("/fsm/v1/Service_Resources/unavailableReason")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object getUnavailableReasons(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("start_date_time") @Nullable String startDateTime,
            @Query("end_date_time") @Nullable String endDateTime,
            @Query("service_resource") @Nullable String serviceResource,
            @Query("consider_appointments") @Nullable Boolean considerAppointments,
            @Query("consider_crews") @Nullable Boolean considerCrews,
            @Query("consider_timeoffs") @Nullable Boolean considerTimeoffs,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    /**
     * Suspend search of service appointments by time window. per_page and page are always sent.
     * getSAByDateResponseWithDefaults can default geocode_address to false.
     */
    @GET("/fsm/v1/Service_Appointments/actions/search")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object searchServiceAppointments(
            @Header("Authorization") @NotNull String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("startDateTime") @NotNull String startDateTime,
            @Query("endDateTime") @NotNull String endDateTime,
            @Query("fields") @NotNull String fields,
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("sort_by") @Nullable String sortBy,
            @Query("sort_order") @Nullable String sortOrder,
            @Query("geocode_address") @Nullable Boolean geocodeAddress,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    /**
     * Each address part is its own query and is dropped when null, so a partial address sends only
     * the parts it has.
     */
    @GET("/_internal/fsm/v1/geocode")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> geocodeAddress(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("Street_1") @Nullable String street1,
            @Query("Street_2") @Nullable String street2,
            @Query("City") @Nullable String city,
            @Query("State") @Nullable String state,
            @Query("Country") @Nullable String country,
            @Query("Zip") @Nullable String zip);

    /**
     * Suspend call to the snap_to_roads endpoint. interpolate is a primitive boolean and is always
     * sent, and path is dropped when null.
     */
    @GET("/_internal/fsm/v1/snap_to_roads")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Object snapToRoads(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("path") @Nullable String path,
            @Query("interpolate") boolean interpolate,
            @NotNull Continuation<? super Response<JsonObject>> continuation);

    // ========== Search ==========

    @GET("/fsm/v1/{module}/search?page=1&per_page=100")
    @Nullable
    @Headers({"x-fsm-client: mobile-android"})
    Call<JsonObject> searchModuleRecords(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("record_id") @Nullable String recordId,
            @Query("current_record") @Nullable Boolean currentRecord,
            @Query("related_modules") @Nullable String relatedModules,
            @Query("start_date") @Nullable String startDate,
            @Query("end_date") @Nullable String endDate,
            @Query("created_by") @Nullable String createdBy,
            @Query("query") @Nullable String query);

    /**
     * Search by a criteria string. per_page and page are always sent, while criteria is dropped
     * when null.
     */
    @GET("/fsm/v1/{module}/search")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> searchRecords(
            @Path("module") @Nullable String module,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("criteria") @Nullable String criteria,
            @Query("per_page") int perPage,
            @Query("page") int page);

    /**
     * Dashboard of a sub-module under one record. All three path values are required.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}/{id}/Dashboard/{subModule}")
    @Nullable
    Call<JsonObject> getDashboard(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Path("id") @NotNull String id,
            @Path("subModule") @NotNull String subModule);

    // ========== COQL ==========

    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/coql")
    @Nullable
    Call<ResponseBody> runCoqlQueryRaw(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    /**
     * Suspend form of runCoqlQueryRaw. Errors are not thrown, and the raw body in the Response
     * must be closed.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("fsm/v1/coql")
    @Nullable
    Object runCoqlQuery(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @NotNull Continuation<? super Response<ResponseBody>> continuation);

    // ========== Messaging ==========

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/messages/templates/{id}")
    @Nullable
    Call<CannedDataModel> getMessageTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @NotNull String id);

    /**
     * Message template with its placeholders replaced for one record. The answer is converted into
     * CannedDataModel by the installed converter.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/messages/templates/replace")
    @Nullable
    Call<CannedDataModel> getReplacedMessageTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("module") @Nullable String module,
            @Query("recordId") @Nullable String recordId,
            @Query("fsmTemplateId") @Nullable String templateId);

    /**
     * Message channels.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/messages/channels")
    @Nullable
    Call<JsonObject> getMessageChannels(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Sessions of a channel, paged by from and limit, which are primitive ints and always sent.
     * The other filters are dropped when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/messages/sessions")
    @Nullable
    Call<JsonObject> getMessageSessions(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("channelId") @NotNull String channelId,
            @Query("from") int from,
            @Query("limit") int limit,
            @Query("status") @Nullable String status,
            @Query("assigneeFilter") @Nullable String assigneeFilter,
            @Query("agentId") @Nullable String agentId,
            @Query("contactExtId") @Nullable String contactExtId);

    /**
     * Sessions by profile. getWhatsappSessionsWithDefaults supplies from and limit when their mask
     * bits are set.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/messages/sessions")
    @Nullable
    Call<JsonObject> getMessageSessionsByProfile(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("profileId") @Nullable String profileId,
            @Query("from") int from,
            @Query("limit") int limit);

    /**
     * One message session by id.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/messages/sessions/{sessionId}")
    @Nullable
    Call<JsonObject> getMessageSession(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("sessionId") @NotNull String sessionId);

    /**
     * PUT of session participants, with a JsonElement body serialized by the installed converter.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/settings/messages/sessions/{sessionId}/participants")
    @Nullable
    Call<JsonObject> updateSessionParticipants(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("sessionId") @NotNull String sessionId,
            @Body @NotNull JsonElement body);

    /**
     * POST of a message into a session, with a required body.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/settings/sessions/{sessionId}/messages/send")
    @Nullable
    Call<JsonObject> sendSessionMessage(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("sessionId") @NotNull String sessionId,
            @Body @NotNull RequestBody body);

    /**
     * Posts a WhatsApp template into the chat session (body {"message_sessions":[{templateId,
     * recordId, module, channel}]}), on the path sendSessionMessage posts messages to.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/settings/sessions/{sessionId}/messages/send")
    @Nullable
    Call<ResponseBody> sendTemplateMessage(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("sessionId") @NotNull String sessionId,
            @Body @NotNull RequestBody body);

    /**
     * The record update of updateRecord, sent again after a blueprint's before-criteria prompt:
     * proceed, skip_beforecriteria and proceed_token are dropped when null.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/{module}/{id}")
    @Nullable
    Call<JsonObject> updateRecord(
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body,
            @Query("proceed") @Nullable Boolean proceed,
            @Query("skip_beforecriteria") @Nullable Boolean skipBeforeCriteria,
            @Query("proceed_token") @Nullable String proceedToken);

    /**
     * The same update on a service appointment, by its id.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/Service_Appointments/{id}")
    @Nullable
    Call<JsonObject> proceedAppointment(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("id") @Nullable String id,
            @Body @Nullable RequestBody body,
            @Query("proceed") @Nullable Boolean proceed,
            @Query("skip_beforecriteria") @Nullable Boolean skipBeforeCriteria,
            @Query("proceed_token") @Nullable String proceedToken);

    /**
     * The summary of a record's related records of one module (an appointment's Time_Sheets or
     * Trips), answered as one object under "data".
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/{module}/{id}/{related}")
    @Nullable
    Call<JsonObject> fetchRalriLor(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @Nullable String module,
            @Path("id") @Nullable String id,
            @Path("related") @Nullable String related);

    /**
     * POST mapping a session, with a JsonElement body serialized by the installed converter.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/settings/sessions/{sessionId}/map")
    @Nullable
    Call<JsonObject> mapSession(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("sessionId") @NotNull String sessionId,
            @Body @NotNull JsonElement body);

    // ========== Notifications & approvals ==========

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/notifications?per_page=50&page_no=1")
    @Nullable
    Call<JsonElement> getNotifications(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("view") @Nullable String view,
            @Query("status") @Nullable String status,
            @Query("query_string") @Nullable String query);

    /**
     * PUT without a body (sent empty) that marks a notification read. The JsonElement result
     * accepts any JSON root.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/notifications/{notification_id}/markAsRead")
    @Nullable
    Call<JsonElement> markNotificationAsRead(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("notification_id") @Nullable String notificationId);

    /**
     * POST whose data travels entirely in queries, so the body is empty. The device token goes in
     * the token query, separate from the Authorization header.
     */
    @Headers("x-fsm-client: mobile-android")
    @POST("/fsm/v1/notifications/register")
    @Nullable
    Call<JsonObject> registerNotifications(
            @Query("user_id") @Nullable String userId,
            @Query("instance_id") @Nullable String instanceId,
            @Query("type") @Nullable String type,
            @Query("token") @Nullable String deviceToken,
            @Query("bundleId") @Nullable String bundleId,
            @Query("platform") @Nullable String platform,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * DELETE by instance id. The device data goes in queries, and the last flag is sent as a
     * String, not a Boolean.
     */
    @DELETE("/fsm/v1/notifications/{instance_id}/unregister")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> unregisterNotifications(
            @Path("instance_id") @Nullable String instanceId,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("token") @Nullable String deviceToken,
            @Query("bundleId") @Nullable String bundleId,
            @Query("platform") @Nullable String platform,
            @Query("firebase_enabled") @Nullable String firebaseEnabled);

    /**
     * PUT of an approval task action named as a path segment.
     */
    @Headers("x-fsm-client: mobile-android")
    @PUT("/fsm/v1/ApprovalTasks/{action}")
    @Nullable
    Call<JsonObject> performApprovalTaskAction(
            @Path("action") @Nullable String action,
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Body @Nullable RequestBody body);

    // ========== Misc ==========

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/settings/web_tabs")
    @Nullable
    Call<JsonObject> getWebTabs(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Email template for estimates under _internal, answered as a raw body the caller must close.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_internal/templates/email_templates/Estimates")
    @Nullable
    Call<ResponseBody> getEstimateEmailTemplate(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("id") @Nullable String id);

    /**
     * Email template of any module under the same _internal path, where module and id are both
     * required.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/_internal/templates/email_templates/{module}")
    @Nullable
    Call<ResponseBody> getEmailTemplates(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Path("module") @NotNull String module,
            @Query("id") @NotNull String id);

    /**
     * Currency preferences.
     */
    @GET("/fsm/v1/settings/currency_preferences")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getCurrencyPreferences(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Currencies.
     */
    @GET("/fsm/v1/currencies")
    @Headers("x-fsm-client: mobile-android")
    @Nullable
    Call<JsonObject> getCurrencies(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * The user type is fixed in the path query, and no other filters are sent.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/users?type=ActiveUsers")
    @Nullable
    Call<JsonObject> getActiveUsers(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * Fixed ActiveConfirmedUsers type with no other filters.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/users?type=ActiveConfirmedUsers")
    @Nullable
    Call<JsonObject> getActiveConfirmedUsers(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    /**
     * The fixed type plus filters and paging. per_page and page are always sent, and
     * searchActiveConfirmedUsersWithDefaults supplies them by mask.
     */
    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/users?type=ActiveConfirmedUsers")
    @Nullable
    Call<JsonObject> searchActiveConfirmedUsers(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org,
            @Query("filters") @Nullable String filters,
            @Query("per_page") int perPage,
            @Query("page") int page);

    @Headers("x-fsm-client: mobile-android")
    @GET("/fsm/v1/users?type=AllUsers")
    @Nullable
    Call<JsonObject> getAllUsers(
            @Header("Authorization") @Nullable String token,
            @Header("x-fsm-org") @Nullable String org);

    // Kotlin default-argument bridges: a set bit in mask means the matching parameter takes its default value.

    static Call stopTimeSheetWithDefaults(FsmApi api, String token, String org, String timeSheetId, RequestBody body,
                                          Boolean proceed, Boolean skipCriteria, String proceedToken, int mask, Object marker) {
        // A non-null marker asks for a super call with defaults, which a static bridge cannot
        // serve. The bridge fails before it reads any argument.
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: stopTimeSheet");
        }
        // Mask bits count the parameters after api, starting at 1: token 1, org 2, timeSheetId 4,
        // body 8, so bit 16 is proceed. Bits 1 to 8 are ignored. Mask 112 (16 plus 32 plus 64)
        // nulls all three optional values.
        if ((mask & 16) != 0) {
            // Null drops the proceed query, so the defaulted request sends no proceed value.
            proceed = null;
        }
        // Bit 32 is skipCriteria, the sixth parameter after api.
        if ((mask & 32) != 0) {
            skipCriteria = null;
        }
        // Bit 64 is proceedToken. With mask 64 alone, proceed and skipCriteria pass through as
        // given and only proceed_token is dropped.
        if ((mask & 64) != 0) {
            proceedToken = null;
        }
        // Forwards in the endpoint's own parameter order, which matches the bridge's order after
        // api.
        return api.stopTimeSheetCall(token, org, timeSheetId, body, proceed, skipCriteria, proceedToken);
    }

    /**
     * Order after api: token 1, org 2, payload 4, the two validate flags 8 and 16, sortOrder 32.
     * Only sortOrder has a default, so the validate flags always go out as given.
     */
    static Call createMultiInvoiceWithDefaults(FsmApi api, String token, String org, Map payload,
                                               Boolean validateNonIntegrated, Boolean validatePaymentGateways, String sortOrder, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createMultiInvoice");
        }
        // A set bit 32 nulls sortOrder, so sort_order is dropped. Mask 32 with sortOrder "x" still
        // sends no sort_order.
        if ((mask & 32) != 0) { sortOrder = null; }
        // The payload is not defaulted, so a null map still makes Retrofit throw when the form is
        // built.
        return api.createMultiInvoice(token, org, payload, validateNonIntegrated, validatePaymentGateways, sortOrder);
    }

    /**
     * Order after api: token 1, org 2, profileId 4, from 8, limit 16.
     */
    static Call getWhatsappSessionsWithDefaults(FsmApi api, String token, String org, String profileId, int from, int limit, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWhatsappSessions");
        }
        // With bit 8 set, from becomes 1 whatever the caller passed.
        if ((mask & 8) != 0) {
            from = 1;
        }
        // With bit 16 set, limit becomes 1. Mask 24 therefore sends from=1 and limit=1.
        if ((mask & 16) != 0) {
            limit = 1;
        }
        // Forwards to the by-profile sessions call; getMessageSessions is not used here.
        return api.getMessageSessionsByProfile(token, org, profileId, from, limit);
    }

    /**
     * Order after api: module 1, id 2, token 4, org 8, body 16, actionType 32.
     */
    static Call fetchTransitionTasksWithDefaults(FsmApi api, String module, String id, String token, String org,
                                                 RequestBody body, String actionType, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchTransitionTasks");
        }
        // Bit 32 nulls actionType, which drops the action_type query.
        if ((mask & 32) != 0) { actionType = null; }
        // Forwards to the POST that returns a raw body, so the caller still owns closing it.
        return api.getTransitionTasks(module, id, token, org, body, actionType);
    }

    /**
     * woId comes first here, so sortOrder is bit 64 instead of the 32 used by
     * createMultiInvoiceWithDefaults.
     */
    static Call createInvoiceWithDefaults(FsmApi api, String woId, String token, String org, Map fields, Boolean validateNonIntegrated, Boolean validatePaymentGateways, String sortOrder, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createInvoice");
        }
        // Bit 64 nulls sortOrder, so sort_order is dropped.
        if ((mask & 64) != 0) {
            sortOrder = null;
        }
        // The fields map is not defaulted, so a null map still throws when the form is built.
        return api.createInvoice(woId, token, org, fields, validateNonIntegrated, validatePaymentGateways, sortOrder);
    }

    /**
     * Order after api: token, org, module, recordId, relatedModule and body take bits 1 to 32, and
     * forceCreate is 64.
     */
    static Call createRelatedRecordsWithDefaults(FsmApi api, String token, String org, String module, String recordId, String relatedModule,
                                                 RequestBody body, Boolean forceCreate, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createRelatedRecords");
        }
        // Bit 64 nulls forceCreate, which drops force_create.
        if ((mask & 64) != 0) { forceCreate = null; }
        // Forwards the three path values unchanged, so each must be non-null.
        return api.addRelatedRecord(token, org, module, recordId, relatedModule, body, forceCreate);
    }

    /**
     * Ten parameters precede the continuation, with geocodeAddress tenth, so its bit is 512.
     */
    static Object getSAByDateResponseWithDefaults(FsmApi api, String token, String org, String startDateTime, String endDateTime, String fields, int perPage, int page, String sortBy, String sortOrder,
                                                  Boolean geocodeAddress, Continuation continuation, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSAByDateResponse");
        }
        // The default is false, not null, so geocode_address=false is sent instead of dropped.
        // Mask 512 with geocodeAddress null still sends false.
        if ((mask & 512) != 0) {
            geocodeAddress = Boolean.FALSE;
        }
        // The continuation is passed through, so the coroutine resumes with the search's Response.
        return api.searchServiceAppointments(token, org, startDateTime, endDateTime, fields, perPage, page, sortBy, sortOrder, geocodeAddress, continuation);
    }

    /**
     * Order after api: token 1, org 2, filters 4, perPage 8, page 16.
     */
    static Call searchActiveConfirmedUsersWithDefaults(FsmApi api, String token, String org, String filters,
                                                       int perPage, int page, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: searchActiveConfirmedUsers");
        }
        // Bit 4 nulls filters, which drops that query.
        String defaultFilters = (mask & 4) != 0 ? null : filters;
        // Bit 8 sets per_page to 200. Mask 24 with perPage 10 and page 5 sends per_page=200 and
        // page=1.
        int defaultPer = (mask & 8) != 0 ? 200 : perPage;
        // Bit 16 sets page to 1, the first page.
        int defaultPage = (mask & 16) != 0 ? 1 : page;
        // Forwards to the filtered search. The fixed type query in its path is always sent.
        return api.searchActiveConfirmedUsers(token, org, defaultFilters, defaultPer, defaultPage);
    }

    /**
     * Order after api: token 1, org 2, analyticsId 4, componentId 8, refresh 16. Body and
     * continuation have no default bit.
     */
    static Object runKpiComponentWithDefaults(FsmApi api, String token, String org, String analyticsId, String componentId, Boolean refresh, RequestBody body, Continuation continuation, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: runKpiComponent");
        }
        // Bit 16 nulls refresh, which drops the refresh query. The body is still required.
        if ((mask & 16) != 0) {
            refresh = null;
        }
        // Forwards to the POST run form, not the GET runAnalyticsComponent.
        return api.runAnalyticsComponentRefresh(token, org, analyticsId, componentId, refresh, body, continuation);
    }

    /**
     * Order after api: token 1, org 2, serviceName 4.
     */
    static Call getWhatsappOrgInfoWithDefaults(FsmApi api, String token, String org, String serviceName, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWhatsappOrgInfo");
        }
        // Bit 4 replaces serviceName with the fixed literal, whatever the caller passed.
        if ((mask & 4) != 0) { serviceName = "whatsapp"; }
        return api.getImOrg(token, org, serviceName);
    }

    /**
     * Eleven parameters precede the continuation, with geocodeAddress eleventh, so its bit is
     * 1024.
     */
    static Object getJalbeVanWithDefaults(FsmApi api, String token, String org, String module, String cvid, String fields,
                                             int perPage, int page, String sortBy, String sortOrder, RequestBody body,
                                             Boolean geocodeAddress, Continuation continuation, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getJalbeVan");
        }
        // Bit 1024 sets geocodeAddress to false. Mask 1024 with null geocodeAddress sends
        // geocode_address=false.
        if ((mask & 1024) != 0) {
            geocodeAddress = Boolean.FALSE;
        }
        // Forwards to the suspend bulk POST. per_page and page are always sent there.
        return api.bulkFetchRecords(token, org, module, cvid, fields, perPage, page, sortBy, sortOrder, body, geocodeAddress, continuation);
    }

    /**
     * Order after api: token 1, org 2, type 4.
     */
    static Object getAnalyticsListWithDefaults(FsmApi api, String token, String org, String type, Continuation continuation, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAnalyticsList");
        }
        // Bit 4 nulls type, which drops the type query and lists analytics unfiltered by type.
        if ((mask & 4) != 0) { type = null; }
        return api.getAnalytics(token, org, type, continuation);
    }

    /**
     * A class nested in an interface is implicitly public and static. Its methods pass every
     * argument unchanged to the bridge whose exception message names the same function, so the
     * mask and marker rules are those of the bridges.
     */
    final class ApiDefaults {
        /**
         * Same arguments as getSAByDateResponseWithDefaults, including the continuation.
         */
        public static Object getSAByDateResponse(FsmApi api, String token, String org, String startDateTime, String endDateTime, String fields, int perPage, int page, String sortBy, String sortOrder,
                                                 Boolean geocodeAddress, Continuation continuation, int mask, Object marker) {
            return FsmApi.getSAByDateResponseWithDefaults(api, token, org, startDateTime, endDateTime, fields, perPage, page, sortBy, sortOrder, geocodeAddress, continuation, mask, marker);
        }

        /**
         * Forwards to stopTimeSheetWithDefaults, where bits 16, 32 and 64 apply.
         */
        public static Call stopTimeSheet(FsmApi api, String token, String org, String timeSheetId, RequestBody body,
                                         Boolean proceed, Boolean skipCriteria, String proceedToken, int mask, Object marker) {
            return FsmApi.stopTimeSheetWithDefaults(api, token, org, timeSheetId, body, proceed, skipCriteria, proceedToken, mask, marker);
        }

        /**
         * Forwards to getJalbeVanWithDefaults, where bit 1024 applies.
         */
        public static Object getJalbeVan(FsmApi api, String token, String org, String module, String cvid, String fields,
                                            int perPage, int page, String sortBy, String sortOrder, RequestBody body,
                                            Boolean geocodeAddress, Continuation continuation, int mask, Object marker) {
            return FsmApi.getJalbeVanWithDefaults(api, token, org, module, cvid, fields, perPage, page, sortBy, sortOrder, body, geocodeAddress, continuation, mask, marker);
        }
        /**
         * Forwards to runKpiComponentWithDefaults, where bit 16 applies.
         */
        public static Object runKpiComponent(FsmApi api, String token, String org, String analyticsId, String componentId, Boolean refresh, RequestBody body, Continuation continuation, int mask, Object marker) {
            return FsmApi.runKpiComponentWithDefaults(api, token, org, analyticsId, componentId, refresh, body, continuation, mask, marker);
        }
        /**
         * Forwards to getWhatsappOrgInfoWithDefaults, where bit 4 applies.
         */
        public static Call getWhatsappOrgInfo(FsmApi api, String token, String org, String serviceName, int mask, Object marker) {
            return FsmApi.getWhatsappOrgInfoWithDefaults(api, token, org, serviceName, mask, marker);
        }

        /**
         * Forwards to getWhatsappSessionsWithDefaults, where bits 8 and 16 apply.
         */
        public static Call getWhatsappSessions(FsmApi api, String token, String org, String profileId, int from, int limit, int mask, Object marker) {
            return FsmApi.getWhatsappSessionsWithDefaults(api, token, org, profileId, from, limit, mask, marker);
        }

        /**
         * Forwards to createMultiInvoiceWithDefaults, where bit 32 applies.
         */
        public static Call createMultiInvoice(FsmApi api, String token, String org, Map payload,
                                              Boolean validateNonIntegrated, Boolean validatePaymentGateways, String sortOrder, int mask, Object marker) {
            return FsmApi.createMultiInvoiceWithDefaults(api, token, org, payload, validateNonIntegrated, validatePaymentGateways, sortOrder, mask, marker);
        }

        /**
         * Forwards to searchActiveConfirmedUsersWithDefaults, where bits 4, 8 and 16 apply.
         */
        public static Call searchActiveConfirmedUsers(FsmApi api, String token, String org, String filters,
                                                      int perPage, int page, int mask, Object marker) {
            return FsmApi.searchActiveConfirmedUsersWithDefaults(api, token, org, filters, perPage, page, mask, marker);
        }

        /**
         * Forwards to createInvoiceWithDefaults, where bit 64 applies.
         */
        public static Call createInvoice(FsmApi api, String woId, String token, String org, Map fields, Boolean validateNonIntegrated, Boolean validatePaymentGateways, String sortOrder, int mask, Object marker) {
            return FsmApi.createInvoiceWithDefaults(api, woId, token, org, fields, validateNonIntegrated, validatePaymentGateways, sortOrder, mask, marker);
        }

        /**
         * Forwards to getAnalyticsListWithDefaults, where bit 4 applies.
         */
        public static Object getAnalyticsList(FsmApi api, String token, String org, String type, Continuation continuation, int mask, Object marker) {
            return FsmApi.getAnalyticsListWithDefaults(api, token, org, type, continuation, mask, marker);
        }

        /**
         * Forwards to fetchTransitionTasksWithDefaults, where bit 32 applies.
         */
        public static Call fetchTransitionTasks(FsmApi api, String module, String id, String token, String org,
                                                RequestBody body, String actionType, int mask, Object marker) {
            return FsmApi.fetchTransitionTasksWithDefaults(api, module, id, token, org, body, actionType, mask, marker);
        }

        /**
         * Forwards to createRelatedRecordsWithDefaults, where bit 64 applies.
         */
        public static Call createRelatedRecords(FsmApi api, String token, String org, String module, String recordId, String relatedModule,
                                                RequestBody body, Boolean forceCreate, int mask, Object marker) {
            return FsmApi.createRelatedRecordsWithDefaults(api, token, org, module, recordId, relatedModule, body, forceCreate, mask, marker);
        }

    }
}
