/*
 * Forwards each knowledge-base request to the SDK's shared DeskBaseAPIRepository, passing the
 * caller's callback and params through as given. Every repository-backed method first calls the
 * private repository helper. When initialisation is missing, that helper reports a
 * ZDPortalException to the callback and yields null, so the method stops there. The attachment
 * download takes a separate path: it gets a network interface from ZDPortalAttachmentDownload,
 * builds the call with that helper's params, and hands the call back to the same helper to
 * enqueue.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.util.HashMap;

/**
 * The portal's knowledge-base calls. Each one answers its callback once; when the SDK is not
 * initialised the callback hears that.
 */
public class ZDPortalKBAPI {

    /** An article's attachment in the given locale of the article. */
    public static void downloadArticleAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String articleId,
                                                 String locale, String attachmentId, HashMap<String, String> params) {
        // The download never touches the repository; a null network interface ends the call here
        // before any request is built.
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            // The query map goes through ZDPortalAttachmentDownload.params rather than
            // DeskBaseAPIRepository.query, and the built call is enqueued with the callback by the
            // same helper.
            ZDPortalAttachmentDownload.enqueue(network.downloadArticleAttachment(articleId, locale, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

    /** The repository of the initialised SDK, or null after telling the callback why. */
    private static DeskBaseAPIRepository repository(ZDPortalCallback callback) {
        // The check runs on every call, so a method used before initialisation reports through
        // onException instead of reaching the repository; an exception made from a message alone
        // carries error code 106.
        if (!ZohoDeskAPIImpl.checkInit()) {
            callback.onException(new ZDPortalException("The portal SDK is not initialised."));
            return null;
        }
        // When initialised, the helper reads the baseAPIRepository field of
        // ZohoDeskAPIImpl.getInstance() on each call rather than creating a repository of its own.
        return ZohoDeskAPIImpl.getInstance().baseAPIRepository;
    }

    /**
     * Like each method below, this forwards callback and params untouched; the null test is what
     * stops the request once the helper has already reported the missing initialisation.
     */
    public static void geRootKBCategories(ZDPortalCallback.KBCategoriesCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getKBRootCategories(callback, params);
    }

    public static void getKBCategoriesTree(ZDPortalCallback.KBCategoryCallback callback, String categoryId,
                                           HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getKBCategoriesTree(callback, categoryId, params);
    }

    public static void getKBCategoryWithPermalink(ZDPortalCallback.KBCategoryCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getKBCategoryWithPermalink(callback, params);
    }

    public static void getArticlesList(ZDPortalCallback.ArticlesCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getArticlesList(callback, params);
    }

    public static void articlesSearchByTag(ZDPortalCallback.ArticlesCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.articlesSearchByTag(callback, params);
    }

    /**
     * exactMatch is handed straight to the repository's search along with the params.
     */
    public static void searchArticles(ZDPortalCallback.ArticlesCallback callback, boolean exactMatch, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.searchArticles(callback, exactMatch, params);
    }

    /**
     * Unlike most methods here, articleId and locale come before the callback, and the repository
     * call keeps that same order.
     */
    public static void getRelatedArticles(String articleId, String locale, ZDPortalCallback.ArticlesCallback callback,
                                          HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getRelatedArticles(articleId, locale, callback, params);
    }

    public static void getArticleDetails(ZDPortalCallback.ArticleCallback callback, String articleId, String locale,
                                         HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getArticleDetails(callback, articleId, locale, params);
    }

    public static void getArticleDetailsWithPermalink(ZDPortalCallback.ArticleCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getArticleDetailsWithPermalink(callback, params);
    }

    /**
     * Same argument order as getRelatedArticles: ids first, then the callback, then params.
     */
    public static void getPrevNextArticles(String articleId, String locale, ZDPortalCallback.PrevNextArticlesCallback callback,
                                           HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getPrevNextArticles(articleId, locale, callback, params);
    }

    public static void getArticleComments(ZDPortalCallback.ArticleCommentsCallback callback, String articleId, String locale,
                                          HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getArticleComments(callback, articleId, locale, params);
    }

    public static void getArticleAttachments(ZDPortalCallback.AttachmentsCallback callback, String articleId, String locale,
                                             HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.getArticleAttachments(callback, articleId, locale, params);
    }

    /**
     * likeArticle, dislikeArticle and articleFeedback share ArticleReactionCallback; like and
     * dislike send only ids, locale and params.
     */
    public static void likeArticle(ZDPortalCallback.ArticleReactionCallback callback, String articleId, String locale,
                                   HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.likeArticle(callback, articleId, locale, params);
    }

    public static void dislikeArticle(ZDPortalCallback.ArticleReactionCallback callback, String articleId, String locale,
                                      HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.dislikeArticle(callback, articleId, locale, params);
    }

    /**
     * The only call here with two maps of the same type: data goes over as the feedback content
     * and params as the query, so swapping them still compiles.
     */
    public static void articleFeedback(ZDPortalCallback.ArticleReactionCallback callback, String articleId, String locale,
                                       HashMap<String, String> data, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository(callback);
        if (repository != null) repository.articleFeedback(callback, articleId, locale, data, params);
    }
}
