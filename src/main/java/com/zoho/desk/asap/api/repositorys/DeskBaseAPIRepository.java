/*
 * Turns each portal REST call into a Retrofit call and routes its outcome into the SDK's callback
 * types. Each public method builds a Call from the interface that network() returns, with a null
 * parameter map first swapped for an empty one by params(). It then hands the call to enqueue,
 * which passes a parsed body to a ResultHandler (usually a method reference on the callback) and
 * any failure to the callback's onException. Likes, dislikes, feedback and actions go through
 * enqueueReaction instead, where any 2xx status counts as success. ZohoDeskPrefUtil supplies the
 * app and help-centre ids that some calls need, and getHCPref writes its answer back into it.
 */
package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskApiFactory;
import com.zoho.desk.asap.api.ZohoDeskNetworkInterface;
import com.zoho.desk.asap.api.response.TicketFieldsList;
import com.zoho.desk.asap.api.response.TicketForm;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The portal's shared calls: each runs on the portal's REST interface and hands the parsed answer,
 * or the error that ended the call, to its callback. Calls go out without a user's token (as a
 * guest of the portal).
 */
public class DeskBaseAPIRepository {

    /** What a call's answer is handed on with. */
    public interface ResultHandler<T> {
        /**
         * Receives only the non-null body of a successful response; errors never reach it.
         */
        void onResult(T result);
    }

    /** Hears the fields of a ticket layout. */
    public interface TicketFieldsCallback extends ZDPortalCallback {
        /**
         * getTicketFields uses this as its success target; errors arrive through the inherited
         * onException.
         */
        void onTicketFieldsDownloaded(TicketFieldsList fieldsList);
    }

    /** Hears the ticket form of a layout. */
    public interface TicketFormCallback extends ZDPortalCallback {
        void onTicketFormDownloaded(TicketForm ticketForm);
    }

    /**
     * Used to build a network interface for each call.
     */
    protected final Context context;
    /**
     * Fetched once at construction; supplies the app id and help-centre id, and stores the
     * help-centre preferences.
     */
    protected final ZohoDeskPrefUtil prefUtil;
    /**
     * Turns parameter maps into JSON request bodies.
     */
    protected final Gson gson = new Gson();

    /** The portal SDK's repository. */
    public static DeskBaseAPIRepository getInstance(Context context) {
        // Returns the repository field of the SDK implementation obtained for this context,
        // instead of constructing a new one.
        return com.zoho.desk.asap.api.util.ZohoDeskAPIImpl.getInstance(context).baseAPIRepository;
    }

    public DeskBaseAPIRepository(Context context) {
        this.context = context;
        this.prefUtil = ZohoDeskPrefUtil.getInstance(context);
    }

    /**
     * Asks the factory on every call. The ticket module's request objects also build their calls
     * through this method.
     */
    public ZohoDeskNetworkInterface network() {
        return ZohoDeskApiFactory.createNetworkInterface(context);
    }

    /**
     * A non-null map comes back as the caller's own map, not a copy, so anything a method adds (as
     * searchArticles does) lands in that map. Null becomes a fresh empty map, so the interface
     * never gets a null query.
     */
    protected static Map<String, String> params(HashMap<String, String> params) {
        return params == null ? new HashMap<>() : params;
    }

    /**
     * A 2xx response with a body goes to onResult. A 204 becomes error 104 "No data", because
     * Retrofit gives such a response no body. Any other response, including a success without a
     * body whose code is not 204, becomes an error carrying the HTTP code and message; for
     * example, a 404 "Not Found" reaches onException as code 404.
     */
    public <T> void enqueue(Call<T> call, final ZDPortalCallback callback, final ResultHandler<T> onResult) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                if (response.isSuccessful() && body != null) {
                    onResult.onResult(body);
                } else if (response.code() == 204) {
                    callback.onException(new ZDPortalException(104, "No data"));
                } else {
                    callback.onException(new ZDPortalException(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport failures such as a timeout or a lost connection arrive as IOException
                // and map to code 101; any other throwable keeps only its message.
                callback.onException(t instanceof IOException
                        ? new ZDPortalException(101, t.getMessage())
                        : new ZDPortalException(t.getMessage()));
            }
        });
    }

    public void getWidgetsList(final ZDPortalCallback.WidgetsListCallback callback, HashMap<String, String> params) {
        // The app id from preferences goes in as the first argument; the list reaches
        // onWidgetsListDownloaded.
        enqueue(network().getWidgetsList(prefUtil.getAppId(), params(params)), callback, callback::onWidgetsListDownloaded);
    }

    /** The help centre's preferences; they are stored for the modules before the callback hears them. */
    public void getHCPref(final ZDPortalCallback.HCPrefCallback callback, HashMap<String, String> params) {
        // Saving comes first, so anything onHCPrefDownloaded triggers that reads prefUtil already
        // sees the new values.
        enqueue(network().getHCPref(prefUtil.getHelpCenterId(), params(params), null), callback, preferences -> {
            prefUtil.saveHCPreferences(preferences);
            callback.onHCPrefDownloaded(preferences);
        });
    }

    /** Sends the given fields as the signed-in user's new profile. */
    public void updateProfileDetails(final ZDPortalCallback.UserDetailsCallback callback, HashMap<String, String> params) {
        // Each entry becomes a JSON string property: {name=Ann} gives {"name":"Ann"}. Null params
        // send an empty object {}.
        JsonObject body = gson.toJsonTree(params(params)).getAsJsonObject();
        enqueue(network().updateProfileInfo(body, new HashMap<>(), null), callback, callback::onUserDetailsSuccess);
    }

    public void getProfileDetails(final ZDPortalCallback.UserDetailsCallback callback) {
        // Answers through the same onUserDetailsSuccess as updateProfileDetails, so the callback
        // cannot tell the two calls apart by the method it receives.
        enqueue(network().getProfileDetails(new HashMap<>(), null), callback, callback::onUserDetailsSuccess);
    }

    public void getLayouts(final ZDPortalCallback.LayoutsCallback callback, HashMap<String, String> params) {
        enqueue(network().getLayouts(params(params), null), callback, callback::onLayoutsDownloaded);
    }

    public void getDepartments(final ZDPortalCallback.DepartmensCallback callback, HashMap<String, String> params) {
        enqueue(network().getDepartments(params(params), null), callback, callback::onDepartmentsDownloaded);
    }

    public void getAccounts(final ZDPortalCallback.AccountsCallback callback, HashMap<String, String> params) {
        enqueue(network().getAccounts(params(params), null), callback, callback::onAccountsDownloaded);
    }

    public void globalSearch(final ZDPortalCallback.GlobalSearchCallback callback, HashMap<String, String> params) {
        enqueue(network().globalSearch(params(params), null), callback, callback::onSearchCompleted);
    }

    /* ------------------ tickets ------------------ */

    public void getTicketFields(final TicketFieldsCallback callback, HashMap<String, String> params) {
        // This and getTicketForm take success interfaces declared in this class rather than ones
        // from ZDPortalCallback.
        enqueue(network().getTicketFields(params(params), null, null), callback, callback::onTicketFieldsDownloaded);
    }

    public void getTicketForm(final TicketFormCallback callback, HashMap<String, String> params) {
        enqueue(network().getTicketForm(params(params), null, null), callback, callback::onTicketFormDownloaded);
    }

    public void getTicketTemplates(final ZDPortalCallback.TemplatesListCallback callback, HashMap<String, String> params) {
        enqueue(network().getTicketTemplates(params(params), null), callback, callback::onTemplatesListDownloaded);
    }

    public void getThreadDetails(final ZDPortalCallback.ThreadDetailsCallback callback, String ticketId, String threadId,
                                 HashMap<String, String> params) {
        enqueue(network().getThreadDetails(ticketId, threadId, params(params), null), callback, callback::onThreadDetailsCallback);
    }

    /* ------------------ knowledge base ------------------ */

    public void getKBRootCategories(final ZDPortalCallback.KBCategoriesCallback callback, HashMap<String, String> params) {
        // Calls the interface's getKRootCategories; the categories reach onKBCategoriesDownloaded.
        enqueue(network().getKRootCategories(params(params), null), callback, callback::onKBCategoriesDownloaded);
    }

    public void getKBCategoriesTree(final ZDPortalCallback.KBCategoryCallback callback, String categoryId,
                                    HashMap<String, String> params) {
        // The tree call and the permalink call below both answer through onKBCategoryDownloaded,
        // so one callback can serve either.
        enqueue(network().getKBCategoriesTree(categoryId, params(params), null), callback, callback::onKBCategoryDownloaded);
    }

    public void getKBCategoryWithPermalink(final ZDPortalCallback.KBCategoryCallback callback, HashMap<String, String> params) {
        enqueue(network().getKBCategoryWithPermalink(params(params), null), callback, callback::onKBCategoryDownloaded);
    }

    public void getArticlesList(final ZDPortalCallback.ArticlesCallback callback, HashMap<String, String> params) {
        // Listing, tag search, text search and related articles all end in onArticlesDownloaded.
        enqueue(network().getKBArticles(params(params), null), callback, callback::onArticlesDownloaded);
    }

    public void articlesSearchByTag(final ZDPortalCallback.ArticlesCallback callback, HashMap<String, String> params) {
        enqueue(network().articlesSearchByTag(params(params), null), callback, callback::onArticlesDownloaded);
    }

    /** An exact match searches for the whole text, as the portal's search field sends it. */
    public void searchArticles(final ZDPortalCallback.ArticlesCallback callback, boolean exactMatch, HashMap<String, String> params) {
        Map<String, String> query = params(params);
        // Stored as the text "true" or "false" in the map the caller passed, overwriting any
        // exactMatch key already there.
        query.put("exactMatch", String.valueOf(exactMatch));
        enqueue(network().searchArticles(query, false, null), callback, callback::onArticlesDownloaded);
    }

    public void getRelatedArticles(String articleId, String locale, final ZDPortalCallback.ArticlesCallback callback,
                                   HashMap<String, String> params) {
        enqueue(network().getRelatedArticles(articleId, locale, params(params), null), callback, callback::onArticlesDownloaded);
    }

    public void getArticleDetails(final ZDPortalCallback.ArticleCallback callback, String articleId, String locale,
                                  HashMap<String, String> params) {
        // The article by id and the article by permalink both answer through onArticleDownloaded.
        enqueue(network().getArticleDetails(articleId, locale, params(params), null), callback, callback::onArticleDownloaded);
    }

    public void getArticleDetailsWithPermalink(final ZDPortalCallback.ArticleCallback callback, HashMap<String, String> params) {
        enqueue(network().getArticleDetailsWithPermalink(params(params), null), callback, callback::onArticleDownloaded);
    }

    public void getPrevNextArticles(String articleId, String locale, final ZDPortalCallback.PrevNextArticlesCallback callback,
                                    HashMap<String, String> params) {
        enqueue(network().getPrevNextArticles(articleId, locale, params(params), null), callback,
                callback::onPrevNextArticlesDownloaded);
    }

    public void getArticleComments(final ZDPortalCallback.ArticleCommentsCallback callback, String articleId, String locale,
                                   HashMap<String, String> params) {
        enqueue(network().getArticleComments(articleId, locale, params(params), null), callback,
                callback::onArticleCommentsDownloaded);
    }

    public void getArticleAttachments(final ZDPortalCallback.AttachmentsCallback callback, String articleId, String locale,
                                      HashMap<String, String> params) {
        enqueue(network().getArticleAttachments(articleId, locale, params(params), null), callback,
                callback::onAttachmentsDownloaded);
    }

    public void likeArticle(final ZDPortalCallback.ArticleReactionCallback callback, String articleId, String locale,
                            HashMap<String, String> params) {
        // Sent through enqueueReaction rather than enqueue, so an empty 204 answer counts as sent
        // instead of becoming error 104.
        enqueueReaction(network().likeArticle(articleId, locale, params(params), null), callback);
    }

    public void dislikeArticle(final ZDPortalCallback.ArticleReactionCallback callback, String articleId, String locale,
                               HashMap<String, String> params) {
        enqueueReaction(network().dislikeArticle(articleId, locale, params(params), null), callback);
    }

    /** The feedback's fields go as the request's JSON body. */
    public void articleFeedback(final ZDPortalCallback.ArticleReactionCallback callback, String articleId, String locale,
                                HashMap<String, String> data, HashMap<String, String> params) {
        // data becomes the JSON body and params the query; either may be null, giving {} or no
        // query.
        JsonObject body = gson.toJsonTree(params(data)).getAsJsonObject();
        enqueueReaction(network().articleFeedback(articleId, locale, body, params(params), null), callback);
    }

    /** The query of a call: each value as text, null values left out. */
    public static Map<String, String> query(Map<String, ?> params) {
        // Builds a new map and leaves the input untouched: {limit=10, from=null, active=true}
        // gives {limit="10", active="true"}. A null input gives an empty map.
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) query.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return query;
    }

    /** A call whose answer carries no data: any success, 204 included, is heard as done. */
    public void enqueueAction(Call<okhttp3.ResponseBody> call, final ZDPortalCallback.ActionCallback callback) {
        // Reuses the reaction path, so an action follows the same rules: any 2xx, with or without
        // a body, calls onActionSuccess, and every error is passed on unchanged to onException.
        enqueueReaction(call, new ZDPortalCallback.ArticleReactionCallback() {
            @Override
            public void onReactionSent() {
                callback.onActionSuccess();
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }

    /** A reaction's answer carries no data: any success, 204 included, is heard as sent. */
    private void enqueueReaction(Call<okhttp3.ResponseBody> call, final ZDPortalCallback.ArticleReactionCallback callback) {
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                // Only the status is checked and the body is never read, so no 2xx answer can turn
                // into an error here.
                if (response.isSuccessful()) {
                    callback.onReactionSent();
                } else {
                    callback.onException(new ZDPortalException(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                callback.onException(t instanceof IOException
                        ? new ZDPortalException(101, t.getMessage())
                        : new ZDPortalException(t.getMessage()));
            }
        });
    }
}
