/*
 * Declares the Retrofit contract that maps each client operation for help centers, knowledge base
 * articles, tickets, contacts, community topics and user profiles to one HTTP request. Retrofit
 * builds the implementation at run time. Each method returns an unstarted Call, and nothing is
 * sent until execute or enqueue runs it; a Call instance runs once, so a retry needs clone.
 * Placeholders in each path are filled from the @Path arguments, and every entry of the @QueryMap
 * becomes a query parameter. Most methods also take an OAuth token that the caller supplies on
 * each request as the Authorization header. Bodies are Gson JsonObject values, and replies are
 * turned into the response classes by the converter the Retrofit instance was built with.
 */
package com.zoho.desk.asap.api;

import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.response.ASAPAccounts;
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha;
import com.zoho.desk.asap.api.response.ASAPBadges;
import com.zoho.desk.asap.api.response.ASAPCommunityUser;
import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.asap.api.response.ASAPContacts;
import com.zoho.desk.asap.api.response.ASAPGameAchievement;
import com.zoho.desk.asap.api.response.ASAPImageCaptcha;
import com.zoho.desk.asap.api.response.ASAPScoreBoards;
import com.zoho.desk.asap.api.response.ASAPUserStatistics;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.response.ASAPWidget;
import com.zoho.desk.asap.api.response.ArticleCommentsList;
import com.zoho.desk.asap.api.response.CommunityCategoriesList;
import com.zoho.desk.asap.api.response.CommunityCategory;
import com.zoho.desk.asap.api.response.CommunityPreference;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.response.CommunityTopicComments;
import com.zoho.desk.asap.api.response.CommunityTrendsList;
import com.zoho.desk.asap.api.response.DepartmentsList;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.response.DeskUserProfile;
import com.zoho.desk.asap.api.response.DeskUserProfileWrapper;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.response.KBCategoriesList;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.api.response.KBPrevNextArticlesList;
import com.zoho.desk.asap.api.response.DordaToList;
import com.zoho.desk.asap.api.response.Layouts;
import com.zoho.desk.asap.api.response.ProductsList;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.response.TicketComment;
import com.zoho.desk.asap.api.response.TicketConversation;
import com.zoho.desk.asap.api.response.TicketFieldsList;
import com.zoho.desk.asap.api.response.TicketForm;
import com.zoho.desk.asap.api.response.TicketResolution;
import com.zoho.desk.asap.api.response.TicketTemplate;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.api.response.TicketThreads;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.api.response.ValidationRulesList;
import com.zoho.desk.asap.api.response.ZDPHCPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.DELETE;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.Call;

/**
 * Every path except the one on getKBCategoryWithPermalink is relative, so it resolves against the
 * Retrofit base URL. The builder's base URL therefore decides the host and the API prefix for all
 * of these calls at once.
 */
public interface ZohoDeskNetworkInterface {
    /**
     * Declares no Authorization parameter, so only the appId path value and the query map are
     * sent. The reply is a bare JSON array, which is converted straight to List<ASAPWidget>.
     */
    @GET("web/inapp/{appId}/mappedWidgets")
    Call<List<ASAPWidget>> getWidgetsList(@Path("appId") String appId, @QueryMap Map<String, String> fieldsMap);

    /**
     * The return type is a raw HashMap, so the converter fills it without type arguments. Callers
     * get back whatever default value types the converter produces and must cast them themselves.
     */
    @GET("feed/installationId")
    Call<HashMap> getInsId(@QueryMap Map<String, String> fieldsMap, @Header("Authorization") String oAuthToken);

    /**
     * Shares the feed/register path with register. Only the DELETE verb and the isRegister header
     * tell the two apart; the primitive boolean header is always sent, as the text true or false.
     */
    @DELETE("feed/register")
    Call<ResponseBody> unregister(@QueryMap Map<String, String> fieldsMap, @Header("isRegister") boolean isRegister, @Header("Authorization") String oAuthToken);

    /**
     * POST to the same path as unregister. The registration parameters travel in fieldsmap as
     * query parameters, not in a body.
     */
    @POST("feed/register")
    Call<ResponseBody> register(@QueryMap Map<String, String> fieldsmap, @Header("isRegister") boolean isRegister, @Header("Authorization") String oAuthToken);

    /**
     * The {hcId} placeholder is filled from the argument named id.
     */
    @GET("helpCenters/{hcId}")
    Call<ZDPHCPreferences> getHCPref(@Path("hcId") String id, @QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken);

    @GET("kbArticles")
    Call<KBArticlesList> getKBArticles(@QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken);

    /**
     * The {categId} placeholder is filled from the argument named deptId. Retrofit binds by
     * annotation, not by Java name, so the caller must pass the root category id here. The reply
     * is a single KBCategory tree, not a list.
     */
    @GET("kbRootCategories/{categId}/categoryTree")
    Call<KBCategory> getKBCategoriesTree(@Path("categId") String deptId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Returns the flat list of root categories. Any one of them can then be expanded with
     * getKBCategoriesTree.
     */
    @GET("kbRootCategories")
    Call<KBCategoriesList> getKRootCategories(@QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken);

    /**
     * The first argument, named articlesDetails, fills {articleId}, and the second, named
     * articleId, fills {locale_id}. Callers must pass the article id first and the locale second,
     * whatever the names suggest.
     */
    @GET("kbArticles/{articleId}/locale/{locale_id}/relatedArticles")
    Call<KBArticlesList> getRelatedArticles(@Path("articleId") String articlesDetails, @Path("locale_id") String articleId, @QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken);

    /**
     * Takes the same article id and locale pair as getArticleDetails. Paging or filter values, if
     * any, go through fMap.
     */
    @GET("kbArticles/{id}/locale/{locale_id}/comments")
    Call<ArticleCommentsList> getArticleComments(@Path("id") String articleId, @Path("locale_id") String localeId, @QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken);

    /**
     * Lists attachment metadata only. The file content is fetched separately through
     * downloadArticleAttachment, using the same article id and locale plus the attachment id.
     */
    @GET("kbArticles/{id}/locale/{locale_id}/attachments")
    Call<ASAPAttachmentsList> getArticleAttachments(@Path("id") String articleId, @Path("locale_id") String localeId, @QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken);

    /**
     * Has no path placeholder, so the tag to search for must be supplied inside params.
     */
    @GET("kbArticles/searchByTag")
    Call<KBArticlesList> articlesSearchByTag(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * POST with no body, and the reply stays an unparsed ResponseBody. Argument order matches
     * getRelatedArticles: article id first, then locale.
     */
    @POST("kbArticles/{solutionId}/locale/{locale_id}/like")
    Call<ResponseBody>likeArticle(@Path("solutionId") String articleDetails, @Path("locale_id") String articleId, @QueryMap Map<String, String> fMap,@Header("Authorization") String oAuthToken);

    /**
     * Mirror of likeArticle on the dislike path, with the same argument binding.
     */
    @POST("kbArticles/{solutionId}/locale/{locale_id}/dislike")
    Call<ResponseBody>dislikeArticle(@Path("solutionId") String articleDetails, @Path("locale_id") String articleId, @QueryMap Map<String, String> fMap,@Header("Authorization") String oAuthToken);

    @GET("departments")
    Call<DepartmentsList> getDepartments(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The featureFlags string is passed through unchanged as a header; getTicketForm sends the
     * same header. Retrofit adds no header when the value is null.
     */
    @GET("ticketsFields")
    Call<TicketFieldsList> getTicketFields(@QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken, @Header("featureFlags") String featureFlags);

    @GET("dordaTo")
    Call<DordaToList> getDordaTo(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("validationRules")
    Call<ValidationRulesList> getValidationRules(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Like departments, products and validationRules, this call takes only a query map and the
     * token, so all filtering rides on params.
     */
    @GET("accounts")
    Call<ASAPAccounts> getAccounts(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("products")
    Call<ProductsList> getProducts(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * skipPlainTextConversion is a primitive boolean, so the header is always present on the
     * request, as true or false. The same applies to addTicketComment and updateTicketComment.
     */
    @GET("tickets/{ticketId}/conversations")
    Call<TicketConversation> getTicketConversations(@Path("ticketId") String ticketId, @QueryMap Map<String, String> fMap, @Header("Authorization") String oAuthToken, @Header("skipPlainTextConversion") boolean skipPlainTextConversion);

    @POST("tickets/{ticketId}/threads")
    Call<TicketThread> ticketReply(@Body JsonObject bodyGson, @Path("ticketId") String ticketId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Returns attachment metadata. Content is fetched through downloadTicketAttachment with the
     * same ticket id.
     */
    @GET("tickets/{id}/attachments")
    Call<ASAPAttachmentsList> getTicketAttachments(@Path("id") String ticketId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Targets the same uploads resource that uploadAttachment POSTs to, with the attachment id
     * placed in the path. The reply is unparsed.
     */
    @DELETE("uploads/{attachId}")
    Call<ResponseBody> deleteAttachment(@Path("attachId") String AttachId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * PUT on one thread, which needs both the ticket id and the thread id. The JsonObject body
     * carries the changed fields.
     */
    @PUT("tickets/{ticketId}/threads/{threadId}")
    Call<TicketThread> updateThread(@Body JsonObject bodyGson, @Path("ticketId") String ticketId, @Path("threadId") String threadId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * getTicketDetails and updateTicket share this path and differ only by verb. Both return
     * Ticket.
     */
    @GET("tickets/{ticketId}")
    Call<Ticket> getTicketDetails(@Path("ticketId") String ticketId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @PUT("tickets/{ticketId}")
    Call<Ticket> updateTicket(@Body JsonObject bodyGson, @Path("ticketId") String ticketId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Unlike the ticket update methods, the path argument comes before the body here. Callers must
     * follow this declared order.
     */
    @PUT("communityTopics/{topicId}")
    Call<CommunityTopic> updateTopic(@Path("topicId") String topicId, @Body JsonObject bodyGson, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * GET, PUT and POST are all declared on the same me path. This GET returns DeskUserProfile
     * directly, while the POST in getProfileInfo returns a DeskUserProfileWrapper.
     */
    @GET("me")
    Call<DeskUserProfile> getProfileDetails(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The email is inserted as a path segment. Because encoded is not set, Retrofit URL-encodes
     * the value before placing it.
     */
    @GET("contacts/email/{emailId}")
    Call<ASAPContact> getContactByEmail(@Path("emailId") String emailId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Takes no path segment, so the list of ids must be passed through params.
     */
    @GET("contactsByIds")
    Call<ASAPContacts> getContactsByIds(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Creates a contact from the JsonObject body and returns the stored ASAPContact.
     */
    @POST("contacts")
    Call<ASAPContact> createContact(@Body JsonObject bodyGson, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Updates the profile with a PUT on the same me path as getProfileDetails. The reply has the
     * same DeskUserProfile shape.
     */
    @PUT("me")
    Call<DeskUserProfile> updateProfileInfo(@Body JsonObject bodyGson, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @Multipart
    @POST("uploads")
    Call<ASAPAttachmentUploadResponse> uploadAttachment(@Part MultipartBody.Part file, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Filters and paging for the ticket list come only from params.
     */
    @GET("tickets")
    Call<TicketsList> getTicketsList(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The body is parsed into JsonObject rather than a dedicated response class, so callers read its
     * fields themselves.
     */
    @GET("ticketsCountByFieldValues")
    Call<JsonObject> getTicketsCountByFieldValues(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Declares no Authorization parameter, so a guest ticket is created from the body and params
     * alone. createTicket, just below, does the same with a token.
     */
    @POST("addTickets")
    Call<Ticket> addGuestTicket(@Body JsonObject bodyGson, @QueryMap Map<String, String> params);

    /**
     * Authenticated counterpart of addGuestTicket, posting to the tickets path instead of
     * addTickets. Both return Ticket.
     */
    @POST("tickets")
    Call<Ticket> createTicket(@Body JsonObject bodyGson, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Adds a comment from the JsonObject body. The always-sent skipPlainTextConversion header goes
     * along with it.
     */
    @POST("tickets/{ticketId}/comments")
    Call<TicketComment> addTicketComment(@Body JsonObject bodyGson, @Path("ticketId") String ticketId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken, @Header("skipPlainTextConversion") boolean skipPlainTextConversion);

    /**
     * Needs both ids in the path. The reply is left unparsed.
     */
    @DELETE("tickets/{ticketId}/comments/{commentId}")
    Call<ResponseBody> deleteTicketComment(@Path("ticketId") String ticketId, @Path("commentId") String comment_id, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * PUT on the same path as deleteTicketComment, with an edited body and the
     * skipPlainTextConversion header.
     */
    @PUT("tickets/{ticketId}/comments/{commentId}")
    Call<TicketComment> updateTicketComment(@Body JsonObject bodyGson, @Path("ticketId") String ticketId, @Path("commentId") String commentId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken, @Header("skipPlainTextConversion") boolean skipPlainTextConversion);

    /**
     * Search results come back as JsonObject because no typed response class is declared here.
     */
    @GET("search")
    Call<JsonObject> globalSearch(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Like addGuestTicket, declares no Authorization parameter, but posts to composetickets.
     */
    @POST("composetickets")
    Call<Ticket> composeTicket(@Body JsonObject bodyGson, @QueryMap Map<String, String> params);

    /**
     * The reply is a top-level JSON array, which is converted directly to
     * ArrayList<TicketTemplate>.
     */
    @GET("ticketTemplates")
    Call<ArrayList<TicketTemplate>> getTicketTemplates(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Sends the same featureFlags header as getTicketFields.
     */
    @GET("ticketForm")
    Call<TicketForm> getTicketForm(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken, @Header("featureFlags") String featureFlags);

    /**
     * Template details come back untyped as HashMap<String,Object>. Nested objects take whatever
     * default types the converter assigns, so callers must cast them.
     */
    @GET("ticketTemplates/{templateId}")
    Call<HashMap<String,Object>> getTicketTemplateDetails(@Path("templateId") String templateId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);


    // Community api's

    @GET("communityTopics/{topicId}/attachments/{attachId}/content")
    Call<ResponseBody> downloadTopicAttachment(@Path("topicId") String topicId, @Path("attachId") String attachId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Posts to communityAttachments rather than uploads, so community files and ticket files use
     * separate resources. The part must be fully built by the caller, as with uploadAttachment.
     */
    @Multipart
    @POST("communityAttachments")
    Call<ASAPAttachmentUploadResponse> uploadCommunityAttachment(@Part MultipartBody.Part file, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Creates a topic from the JsonObject body and returns the stored CommunityTopic.
     */
    @POST("communityTopics")
    Call<CommunityTopic> addNewTopic(@Body JsonObject bodyGson, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Deletes from communityAttachments, the resource that uploadCommunityAttachment posts to.
     */
    @DELETE("communityAttachments/{attachId}")
    Call<ResponseBody> deleteCommunityAttachment(@Path("attachId") String AttachId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * DELETE on the same communityTopics/{id} path that updateTopic and getTopicDetails use.
     */
    @DELETE("communityTopics/{topicId}")
    Call<ResponseBody>deleteTopic(@Path("topicId") String topicId,@QueryMap Map<String, String> params,@Header("Authorization") String oAuthToken);

    @GET("communityPreferences")
    Call<CommunityPreference> getCommunityPreferences(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Looks up a category by id in the path. getCommunityCategoryWithPermalink returns the same
     * type but takes its key from params.
     */
    @GET("communityCategory/{categoryId}")
    Call<CommunityCategory> getSingleCommunityCategory(@Path("categoryId") String categoryId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("communityCategoryByPermalink")
    Call<CommunityCategory> getCommunityCategoryWithPermalink(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The same path without an id returns the list type.
     */
    @GET("communityCategory")
    Call<CommunityCategoriesList> getCommunityCategoriesList(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Takes the permalink through params. getTopicDetails fetches the same CommunityTopic type by
     * id.
     */
    @GET("communityTopicByPermalink")
    Call<CommunityTopic> getTopicByPermaLink(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * This method and the unreplied, by-user, search, draft, most-popular and most-discussed calls
     * below all return DeskTopicsList. Only the path and the params differ between them.
     */
    @GET("communityTopics")
    Call<DeskTopicsList> getTopicsList(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Registers a like with a POST that has no body. The reply is left unparsed.
     */
    @POST("communityTopics/{topicId}/like")
    Call<ResponseBody> voteTopic(@Path("topicId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("unrepliedCommunityTopics")
    Call<DeskTopicsList> getUnrepliedTopics(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The {userId} path value selects whose topics are listed.
     */
    @GET("communityUsers/{userId}/topics")
    Call<DeskTopicsList> getTopicsListByUser(@Path("userId") String userId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("communityTopics/search")
    Call<DeskTopicsList> searchTopics(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("communityMyDraftedTopics")
    Call<DeskTopicsList> getDraftList(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("mostPopularCommunityTopics")
    Call<DeskTopicsList> getMostPopularTopics(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("mostDiscussedCommunityTopics")
    Call<DeskTopicsList> getMostDiscussedTopics(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Returns trend data for one user, keyed by the {userId} path value.
     */
    @GET("communityUsers/{userId}/topicCommentTrend")
    Call<CommunityTrendsList> getTopicCommentTrend(@Path("userId") String userId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Top contributors, topic participants, category followers and followed users all come back as
     * ASAPUsersList.
     */
    @GET("communityTopContributors")
    Call<ASAPUsersList> getTopContributors(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Returns the CommunityTopicComments wrapper, whereas getTopicComments receives a bare JSON
     * array of comments.
     */
    @GET("communityUsers/{userId}/comments")
    Call<CommunityTopicComments> getTopicCommentsListByUser(@Path("userId") String userId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("communityUsers/{userId}/statistics")
    Call<ASAPUserStatistics> getUserStatistics(@Path("userId") String userId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The {topicId} placeholder is filled from the argument named id.
     */
    @GET("communityTopics/{topicId}/participants")
    Call<ASAPUsersList> getTopicParticipants(@Path("topicId") String id, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Returns the same KBArticlesList type as getRelatedArticles, but keyed by topic instead of by
     * article and locale.
     */
    @GET("communityTopics/{topicId}/relatedArticles")
    Call<KBArticlesList> getRelatedArticlesWithTopicId(@Path("topicId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Both followed-forums and followed-categories use the me path and return
     * CommunityCategoriesList.
     */
    @GET("me/followedCommunityForums")
    Call<CommunityCategoriesList> getMyFollowedForums(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * followTopic and unFollowTopic are body-less POSTs to sibling paths. The capital F in
     * unFollow is part of the path.
     */
    @POST("communityTopics/{topicId}/follow")
    Call<ResponseBody> followTopic(@Path("topicId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @POST("communityTopics/{topicId}/unFollow")
    Call<ResponseBody> unFollowTopic(@Path("topicId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("me/followedCommunityUsers")
    Call<ASAPUsersList> myFollowedCommunityUsers(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The {categoryId} placeholder is filled from the argument named topicId. The caller must pass
     * a category id here.
     */
    @POST("communityCategory/{categoryId}/follow")
    Call<ResponseBody> followCategory(@Path("categoryId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Binds its arguments like followCategory, with the category id filled from the argument named
     * topicId.
     */
    @POST("communityCategory/{categoryId}/unFollow")
    Call<ResponseBody> unFollowCategory(@Path("categoryId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("communityCategory/{categoryId}/followers")
    Call<ASAPUsersList> getCategoryFollowers(@Path("categoryId") String categoryId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("me/followedCommunityCategories")
    Call<CommunityCategoriesList> myFollowedCommunityCategories(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("me/followedCommunityTopics")
    Call<DeskTopicsList> myFollowedTopics(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Same body-less follow and unFollow pattern as the topic and category calls, keyed by user
     * id.
     */
    @POST("communityUsers/{userId}/follow")
    Call<ResponseBody> followUser(@Path("userId") String userId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @POST("communityUsers/{userId}/unFollow")
    Call<ResponseBody> unFollowUser(@Path("userId") String userId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * isKeywordMetricsNeeded is a primitive boolean, so the header is always sent as true or
     * false. It sits before the token in the parameter list.
     */
    @GET("kbArticles/search")
    Call<KBArticlesList> searchArticles(@QueryMap Map<String, String> params, @Header("isKeywordMetricsNeeded") boolean isKeywordMetricsNeeded, @Header("Authorization") String oAuthToken);

    /**
     * A reply is addressed by topic id and parent comment id, and returns the created
     * CommunityTopicComment.
     */
    @POST("communityTopics/{topicId}/comments/{commentId}/replies")
    Call<CommunityTopicComment> addCommunityCommentReply(@Body JsonObject bodyGson, @Path("topicId") String topicId, @Path("commentId") String commentId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @POST("communityTopics/{topicId}/comments")
    Call<CommunityTopicComment> addCommunityComment(@Body JsonObject bodyGson, @Path("topicId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The reply is a top-level JSON array, which is converted straight to
     * List<CommunityTopicComment>.
     */
    @GET("communityTopics/{topicId}/comments")
    Call<List<CommunityTopicComment>> getTopicComments(@Path("topicId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The placeholder is named forumId, but the path is communityTopics. The argument named
     * topicId fills it.
     */
    @GET("communityTopics/{forumId}")
    Call<CommunityTopic> getTopicDetails(@Path("forumId") String topicId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @PUT("communityTopics/{topicId}/comments/{commentId}")
    Call<CommunityTopicComment> editCommunityComment(@Body JsonObject bodyGson, @Path("topicId") String topicId, @Path("commentId") String commentId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Editing a reply needs three path values: topic id, comment id and reply id, in that order.
     */
    @PUT("communityTopics/{topicId}/comments/{commentId}/replies/{replyId}")
    Call<CommunityTopicComment> editCommunityCommentReply(@Body JsonObject bodyGson, @Path("topicId") String topicId, @Path("commentId") String commentId, @Path("replyId") String replyId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @DELETE("communityTopics/{topicId}/comments/{commentId}")
    Call<ResponseBody>deleteTopicComment(@Path("topicId") String topicId,@Path("commentId") String commentId,@QueryMap Map<String, String> params,@Header("Authorization") String oAuthToken);

    /**
     * Deletes the reply addressed by the same three ids as editCommunityCommentReply. The reply is
     * unparsed.
     */
    @DELETE("communityTopics/{topicId}/comments/{commentId}/replies/{replyId}")
    Call<ResponseBody>deleteTopicCommentReply(@Path("topicId") String topicId,@Path("commentId") String commentId,@Path("replyId") String replyId,@QueryMap Map<String, String> params,@Header("Authorization") String oAuthToken);

    /**
     * Moves a drafted topic using a PUT with a JsonObject body. The reply is left unparsed.
     */
    @PUT("communityMyDraftedTopics/{topicId}/move")
    Call<ResponseBody>moveTopic(@Path("topicId") String topicId,@Body JsonObject bodyGson,@QueryMap Map<String, String> params,@Header("Authorization") String oAuthToken);

    @GET("products/search")
    Call<ProductsList> searchProducts(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The search terms travel entirely in params.
     */
    @GET("tickets/search")
    Call<TicketsList> searchTickets(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("contacts/searchByAccount")
    Call<ASAPContacts> searchContactsByAccount(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The {userId} placeholder is filled from the argument named accountId. getUserBadges and
     * getUserGameAchievements bind the same way.
     */
    @GET("users/{userId}/scoreBoard")
    Call<ASAPScoreBoards> getScoreBoard(@Path("userId") String accountId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("users/{userId}")
    Call<ASAPCommunityUser> getUserDetails(@Path("userId") String userId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("users/{userId}/badges")
    Call<ASAPBadges> getUserBadges(@Path("userId") String accountId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Follows the binding of getRelatedArticles: the first argument fills {id} and the second
     * fills {locale_id}.
     */
    @GET("kbArticles/{id}/locale/{locale_id}")
    Call<KBArticle> getArticleDetails(@Path("id") String articleDetails, @Path("locale_id") String articleId, @QueryMap Map<String, String> fMap,@Header("Authorization") String oAuthToken);

    /**
     * The permalink is not in the path, so it must be supplied inside fMap.
     */
    @GET("kbArticles/articleByPermalink")
    Call<KBArticle> getArticleDetailsWithPermalink(@QueryMap Map<String, String> fMap,@Header("Authorization") String oAuthToken);



    @GET("users/{userId}/gameAchievements")
    Call<ASAPGameAchievement>getUserGameAchievements(@Path("userId") String accountId,@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Declares no Authorization parameter. Both captcha calls send only their query map.
     */
    @GET("generateImageCaptcha")
    Call<ASAPImageCaptcha>generateImageCaptcha(@QueryMap Map<String, String> params);

    @GET("generateAudioCaptcha")
    Call<ASAPAudioCaptcha>generateAudioCaptcha(@QueryMap Map<String, String> params);

    @GET("tickets/{ticketId}/resolution")
    Call<TicketResolution>getTicketResolution(@Path("ticketId") String id,@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @POST("me")
    Call<DeskUserProfileWrapper>getProfileInfo(@QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * The leading slash makes the path absolute. It resolves from the host root and drops any path
     * prefix in the base URL, unlike every other method here.
     */
    @GET("/portal/api/kbCategories/categoryTreeByPermalink")
    Call<KBCategory>getKBCategoryWithPermalink(@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    /**
     * Returns the neighbouring articles for the article id and locale given in the path.
     */
    @GET("kbArticles/{articleId}/locale/{locale_id}/previousNextArticles")
    Call<KBPrevNextArticlesList>getPrevNextArticles(@Path("articleId")String articleId,@Path("locale_id")String locale_id,@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    @GET("myLayouts")
    Call<Layouts>getLayouts(@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    @GET("kbArticles/{solutionId}/locale/{locale_id}/attachments/{attachId}/content")
    Call<ResponseBody>downloadArticleAttachment(@Path("solutionId")String articleId,@Path("locale_id")String locale_id,@Path("attachId") String attachmentId,@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    /**
     * Feedback is posted as an JsonObject body. The reply is returned unparsed.
     */
    @POST("kbArticles/{solutionId}/locale/{locale_id}/feedbacks")
    Call<ResponseBody>articleFeedback(@Path("solutionId") String articleId,@Path("locale_id") String locale_id,@Body JsonObject body,@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);


    /**
     * A comment attachment download needs the ticket id, the comment id and the attachment id, in
     * that order.
     */
    @GET("tickets/{ticketId}/comments/{commentId}/attachments/{attachId}/content")
    Call<ResponseBody>downloadTicketCommentAttachment(@Path("ticketId") String ticketId,@Path("commentId") String commentId,@Path("attachId")String attachId,@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    /**
     * Downloads a ticket-level attachment; the ids come from getTicketAttachments.
     */
    @GET("tickets/{ticketId}/attachments/{attachId}/content")
    Call<ResponseBody>downloadTicketAttachment(@Path("ticketId") String ticketId,@Path("attachId")String attachId,@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    /**
     * The community counterpart of downloadTicketCommentAttachment, addressed by topic id, comment
     * id and attachment id.
     */
    @GET("communityTopics/{topicId}/comments/{commentId}/attachments/{attachId}/content")
    Call<ResponseBody>downloadTopicCommentAttachment(@Path("topicId") String topicId,@Path("commentId")String commentId,@Path("attachId")String attachId,@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    /**
     * getThreads lists the threads of a ticket, and getThreadDetails fetches one of them by adding
     * the thread id to the path.
     */
    @GET("tickets/{ticketId}/threads")
    Call<TicketThreads> getThreads(@Path("ticketId") String ticketId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    @GET("tickets/{ticketId}/threads/{threadId}")
    Call<TicketThread> getThreadDetails(@Path("ticketId") String ticketId, @Path("threadId") String threadId, @QueryMap Map<String, String> params, @Header("Authorization") String oAuthToken);

    /**
     * Needs all three ids to download a thread attachment. As with the other downloads, the caller
     * must close the ResponseBody.
     */
    @GET("tickets/{ticketId}/threads/{threadId}/attachments/{attachId}/content")
    Call<ResponseBody>downloadTicketThreadAttachment(@Path("ticketId")String ticketId,@Path("threadId")String threadId,@Path("attachId")String attachId,@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);

    /**
     * Returns JsonObject, like globalSearch; no typed model is declared for the translated values.
     */
    @GET("translatedValues")
    Call<JsonObject>getTicketFieldsTranslatedValues(@QueryMap Map<String, String> params ,@Header("Authorization") String oAuthToken);
}
