/*
 * Declares the result interfaces of the portal's API calls: each extends ZDPortalCallback,
 * inheriting its single failure method, and adds one success method, except ASAPSyncCallback and
 * UploadAttachmentCallback, which add two. An implementer must handle both the success method and
 * onException. In the community calls shown, success methods are passed as method references to
 * the repository's enqueue, calls with no data answer through ActionCallback, and raw downloads go
 * through DownloadAttachmentCallback.
 */
package com.zoho.desk.asap.api;

import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.response.ASAPAccounts;
import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.asap.api.response.ASAPContacts;
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha;
import com.zoho.desk.asap.api.response.DordaToList;
import com.zoho.desk.asap.api.response.TicketConversation;
import com.zoho.desk.asap.api.response.ASAPBadges;
import com.zoho.desk.asap.api.response.ASAPCommunityUser;
import com.zoho.desk.asap.api.response.ASAPGameAchievement;
import com.zoho.desk.asap.api.response.ASAPScoreBoards;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.response.CommunityCategoriesList;
import com.zoho.desk.asap.api.response.CommunityCategory;
import com.zoho.desk.asap.api.response.CommunityPreference;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;
import com.zoho.desk.asap.api.response.ArticleCommentsList;
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.asap.api.response.ASAPImageCaptcha;
import com.zoho.desk.asap.api.response.ASAPWidget;
import com.zoho.desk.asap.api.response.DepartmentsList;
import com.zoho.desk.asap.api.response.DeskUserProfile;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.response.KBCategoriesList;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.api.response.KBPrevNextArticlesList;
import com.zoho.desk.asap.api.response.Layouts;
import com.zoho.desk.asap.api.response.ProductsList;
import com.zoho.desk.asap.api.response.TicketTemplate;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.response.TicketComment;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.api.response.ValidationRulesList;
import com.zoho.desk.asap.api.response.ZDPHCPreferences;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The callbacks of the portal's API calls: each call answers once, with its result or with the
 * exception that ended it.
 */
public interface ZDPortalCallback {

    /**
     * The failure path every sub-interface inherits; in the shown callers it carries an
     * uninitialised SDK, an HTTP error code or a network failure.
     */
    void onException(ZDPortalException exception);

    /**
     * Has two non-failure methods, so an implementer must handle the fetch notice as well as the
     * final success.
     */
    interface ASAPSyncCallback extends ZDPortalCallback {
        void onASAPSyncSuccess();

        /** The configuration is being fetched from the server. */
        void serverHitNeeded();
    }

    interface WidgetsListCallback extends ZDPortalCallback {
        void onWidgetsListDownloaded(List<ASAPWidget> widgets);
    }

    interface HCPrefCallback extends ZDPortalCallback {
        void onHCPrefDownloaded(ZDPHCPreferences preferences);
    }

    interface UserDetailsCallback extends ZDPortalCallback {
        void onUserDetailsSuccess(DeskUserProfile profile);
    }

    interface LayoutsCallback extends ZDPortalCallback {
        void onLayoutsDownloaded(Layouts layouts);
    }

    interface DepartmensCallback extends ZDPortalCallback {
        void onDepartmentsDownloaded(DepartmentsList departmentsList);
    }

    interface AccountsCallback extends ZDPortalCallback {
        void onAccountsDownloaded(ASAPAccounts accounts);
    }

    /**
     * The search result comes as a raw Gson JsonObject, not a typed response, so the receiver
     * reads its fields itself.
     */
    interface GlobalSearchCallback extends ZDPortalCallback {
        void onSearchCompleted(JsonObject result);
    }

    interface ContactCallback extends ZDPortalCallback {
        void onContactDownloaded(ASAPContact contact);
    }

    /**
     * ContactsCallback takes ASAPContacts while ContactCallback above takes a single ASAPContact;
     * the two names differ by one letter.
     */
    interface ContactsCallback extends ZDPortalCallback {
        void onContactsDownloaded(ASAPContacts contacts);
    }

    interface ProductsCallback extends ZDPortalCallback {
        void onProductsDownloaded(ProductsList productsList);
    }

    interface TicketsCallback extends ZDPortalCallback {
        void onTicketsListDownloaded(TicketsList ticketsList);
    }

    interface TicketDetailsCallback extends ZDPortalCallback {
        void onTicketDetailsCallback(Ticket ticket);
    }

    interface CreateTicketCallback extends ZDPortalCallback {
        void onTicketCreated(Ticket ticket);
    }

    interface ThreadDetailsCallback extends ZDPortalCallback {
        void onThreadDetailsCallback(TicketThread ticketThread);
    }

    interface TicketCommentCallback extends ZDPortalCallback {
        void onTicketComment(TicketComment ticketComment);
    }

    /**
     * Templates arrive as an ArrayList of TicketTemplate, not as a wrapping list type such as
     * TicketsList.
     */
    interface TemplatesListCallback extends ZDPortalCallback {
        void onTemplatesListDownloaded(ArrayList<TicketTemplate> templatesList);
    }

    interface ValidationRulesCallback extends ZDPortalCallback {
        void onValidationRulesDownloaded(ValidationRulesList validationRulesList);
    }

    /**
     * Uses org.json's JSONObject, whereas GlobalSearchCallback uses Gson's JsonObject; the two
     * types do not convert into each other implicitly.
     */
    interface FieldsTranslatedValuesCallback extends ZDPortalCallback {
        void onFieldsTranslatedValuesDownloaded(JSONObject data);
    }

    interface ImageCaptchaCallback extends ZDPortalCallback {
        void onImageCaptchaDownloaded(ASAPImageCaptcha captcha);
    }

    interface AudioCaptchaCallback extends ZDPortalCallback {
        void onAudioCaptchaDownloaded(ASAPAudioCaptcha captcha);
    }

    /** The layout rules (which fields a field's value shows, hides or makes mandatory). */
    interface DordaToCallback extends ZDPortalCallback {
        void onDordaToDownloaded(DordaToList dordaToList);
    }

    /** A ticket template's field values, by field name. */
    interface TemplateDetailsCallback extends ZDPortalCallback {
        /**
         * Values are typed Object, so the receiver must check or cast each one.
         */
        void onTemplateDetailsDownloaded(HashMap<String, Object> templateDetails);
    }

    interface TicketConversationCallback extends ZDPortalCallback {
        void onTicketConversationDownloaded(TicketConversation conversation);
    }

    /**
     * ZDPortalAttachmentDownload.enqueue calls this only for a 2xx reply with a body, passing that
     * body's byte stream directly.
     */
    interface DownloadAttachmentCallback extends ZDPortalCallback {
        void onAttachmentDownloaded(InputStream file);
    }

    /**
     * Adds a progress method next to the result; ZDPortalCommunityAPI.filePart hands the callback
     * to the upload's ProgressFileRequestBody.
     */
    interface UploadAttachmentCallback extends ZDPortalCallback {
        /** How much of the file was sent, in percent. */
        void attachProgress(float progress);

        /**
         * Receives the server's upload response; ZDPortalCommunityAPI.uploadAttachment passes it
         * to the repository as a method reference.
         */
        void onAttachmentUploaded(ASAPAttachmentUploadResponse response);
    }

    interface AttachmentDeleteCallback extends ZDPortalCallback {
        /**
         * ZDPortalCommunityAPI.deleteAttachment reaches this through an ActionCallback adapter, so
         * a delete ends here or in onException.
         */
        void onAttachmentDeleted();
    }

    /* ------------------ knowledge base ------------------ */

    interface KBCategoriesCallback extends ZDPortalCallback {
        void onKBCategoriesDownloaded(KBCategoriesList categoriesList);
    }

    /** A category with its tree of sub-categories. */
    interface KBCategoryCallback extends ZDPortalCallback {
        void onKBCategoryDownloaded(KBCategory category);
    }

    /**
     * ZDPortalCommunityAPI also uses this type for articles related to a community topic.
     */
    interface ArticlesCallback extends ZDPortalCallback {
        void onArticlesDownloaded(KBArticlesList articlesList);
    }

    interface ArticleCallback extends ZDPortalCallback {
        void onArticleDownloaded(KBArticle article);
    }

    interface ArticleCommentsCallback extends ZDPortalCallback {
        void onArticleCommentsDownloaded(ArticleCommentsList commentsList);
    }

    interface AttachmentsCallback extends ZDPortalCallback {
        void onAttachmentsDownloaded(ASAPAttachmentsList attachmentsList);
    }

    interface PrevNextArticlesCallback extends ZDPortalCallback {
        void onPrevNextArticlesDownloaded(KBPrevNextArticlesList articlesList);
    }

    /** The like, dislike or feedback an article was given was stored. */
    interface ArticleReactionCallback extends ZDPortalCallback {
        /**
         * Separate from ActionCallback though it also carries no payload, so the two are not
         * interchangeable as parameter types.
         */
        void onReactionSent();
    }

    /** A call that answers with no data (follow, unfollow, vote, move, delete) succeeded. */
    interface ActionCallback extends ZDPortalCallback {
        /**
         * Carries no payload; ZDPortalCommunityAPI sends its no-data calls (follows, votes, moves,
         * deletes) through the repository's enqueueAction with this type.
         */
        void onActionSuccess();
    }

    /* ------------------ community ------------------ */

    interface CommunityCategoriesCallback extends ZDPortalCallback {
        void onCommunityCategoriesDownloaded(CommunityCategoriesList categoriesList);
    }

    interface CommunityCategoryCallback extends ZDPortalCallback {
        void onCommunityCategoryDownloaded(CommunityCategory category);
    }

    /**
     * DeskTopicsList serves every topic listing in ZDPortalCommunityAPI: all topics, unreplied, by
     * user, search, drafts, most popular and most discussed.
     */
    interface CommunityTopicsCallback extends ZDPortalCallback {
        void onCommunityTopicsDownloaded(DeskTopicsList topicsList);
    }

    /**
     * One topic comes back for get, perma-link lookup, add and update alike, so the receiver
     * cannot tell from the type which call answered.
     */
    interface CommunityTopicCallback extends ZDPortalCallback {
        void onCommunityTopicDownloaded(CommunityTopic topic);
    }

    /**
     * A topic's comments come as a plain List, not a wrapper type.
     */
    interface CommunityTopicCommentsCallback extends ZDPortalCallback {
        void onTopicCommentsDownloaded(List<CommunityTopicComment> comments);
    }

    /**
     * Answers adding, replying to and editing a comment or reply, each with one
     * CommunityTopicComment.
     */
    interface CommunityTopicCommentCallback extends ZDPortalCallback {
        void onTopicCommentDownloaded(CommunityTopicComment comment);
    }

    interface CommunityPreferenceCallback extends ZDPortalCallback {
        void onCommunityPreferenceDownloaded(CommunityPreference preference);
    }

    /* ------------------ users ------------------ */

    interface UsersListCallback extends ZDPortalCallback {
        /**
         * Shared by category followers, topic participants and top contributors in
         * ZDPortalCommunityAPI.
         */
        void onUsersListDownloaded(ASAPUsersList usersList);
    }

    interface CommunityUserDetailsCallback extends ZDPortalCallback {
        void onUserDetailsDownloaded(ASAPCommunityUser user);
    }

    interface GameAchievementCallback extends ZDPortalCallback {
        void onGameAchievementDownloaded(ASAPGameAchievement achievement);
    }

    interface BadgesCallback extends ZDPortalCallback {
        void onBadgesDownloaded(ASAPBadges badges);
    }

    interface ScoreBoardCallback extends ZDPortalCallback {
        void onScoreBoardDownloaded(ASAPScoreBoards scoreBoards);
    }
}
