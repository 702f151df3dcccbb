/*
 * Static entry points for the portal's community: categories, topics, comments, follows, votes and
 * attachments. Most methods first ask repository() for the SDK's shared repository and stop on
 * null, because the callback has already been told the SDK is not initialised. Otherwise they
 * build a request on the repository's network interface, turning params into a query with
 * DeskBaseAPIRepository.query and data into a JSON body with body(), and pass it to enqueue with a
 * method reference to the callback's success method, or to enqueueAction for calls that return
 * nothing. The two attachment downloads take a separate path through ZDPortalAttachmentDownload,
 * which yields a raw stream.
 */
package com.zoho.desk.asap.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;
import com.zoho.desk.asap.api.util.ProgressFileRequestBody;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The portal's community calls. Each one answers its callback once; when the SDK is not
 * initialised the callback hears that.
 */
public class ZDPortalCommunityAPI {

    /**
     * Takes a HashMap<String, String> rather than the Map<String, ?> of the other calls, as
     * ZDPortalAttachmentDownload.params passes it on as is and turns null into an empty map.
     */
    public static void downloadTopicAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String topicId,
                                               String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            // The trailing null fills the network method's last argument; every network call in
            // this class passes null there.
            ZDPortalAttachmentDownload.enqueue(network.downloadTopicAttachment(topicId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

    /**
     * Same path as downloadTopicAttachment, with the comment's id between the topic's and the
     * attachment's.
     */
    public static void downloadTopicCommentAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String topicId,
                                                      String commentId, String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadTopicCommentAttachment(topicId, commentId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

    /** The repository of the initialised SDK, or null after telling the callback why. */
    static DeskBaseAPIRepository repository(ZDPortalCallback callback) {
        // Same check as ZDPortalAttachmentDownload.network, but answers with the shared repository
        // instead of building a new network interface.
        if (!ZohoDeskAPIImpl.checkInit()) {
            callback.onException(new ZDPortalException("The portal SDK is not initialised."));
            return null;
        }
        return ZohoDeskAPIImpl.getInstance().baseAPIRepository;
    }

    /** A request's fields as its JSON body. */
    static JsonObject body(Map<String, ?> data) {
        // Null data becomes an empty map, so the body is {}; otherwise Gson maps each entry to a
        // field, e.g. {title=Hi, count=2} gives {"title":"Hi","count":2}.
        return new Gson().toJsonTree(data == null ? new HashMap<>() : data).getAsJsonObject();
    }

    /** The file as the multipart "file" part; the callback hears how much of it was sent. */
    static MultipartBody.Part filePart(File file, ZDPortalCallback.UploadAttachmentCallback callback) {
        // The file is sent as application/octet-stream whatever its extension; a null file throws
        // before any request is made.
        RequestBody content = RequestBody.create(file, MediaType.parse("application/octet-stream"));
        // The form holds the file under the field name "file", with the file's own name as
        // filename.
        MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), content).build();
        // The returned part carries ProgressFileRequestBody, which gets the file, the whole
        // multipart and the callback, rather than content itself.
        return MultipartBody.Part.createFormData("file", file.getName(), new ProgressFileRequestBody(file, multipart, callback));
    }

    public static void getCommunityPreference(ZDPortalCallback.CommunityPreferenceCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Each getter passes enqueue the request, the callback for failures, and the method
        // reference that receives the parsed result.
        if (r != null) r.enqueue(r.network().getCommunityPreferences(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityPreferenceDownloaded);
    }

    public static void getCommunityCategories(ZDPortalCallback.CommunityCategoriesCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // No id here: which categories are listed depends only on params.
        if (r != null) r.enqueue(r.network().getCommunityCategoriesList(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityCategoriesDownloaded);
    }

    public static void getCommunityCategory(ZDPortalCallback.CommunityCategoryCallback callback, String categoryId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getSingleCommunityCategory(categoryId, DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityCategoryDownloaded);
    }

    public static void followCategory(ZDPortalCallback.ActionCallback callback, String categoryId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // enqueueAction takes only the callback: success is onActionSuccess, with no data.
        if (r != null) r.enqueueAction(r.network().followCategory(categoryId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void unFollowCategory(ZDPortalCallback.ActionCallback callback, String categoryId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueueAction(r.network().unFollowCategory(categoryId, DeskBaseAPIRepository.query(params), null), callback);
    }

    /**
     * Unlike most methods here, the id comes before the callback; getRelatedArticlesWithTopic
     * follows the same order.
     */
    public static void getCategoryFollowers(String categoryId, ZDPortalCallback.UsersListCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getCategoryFollowers(categoryId, DeskBaseAPIRepository.query(params), null), callback, callback::onUsersListDownloaded);
    }

    public static void addNewTopic(ZDPortalCallback.CommunityTopicCallback callback, Map<String, ?> data, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // The new topic's fields go as a JSON body from data and the query from params; the answer
        // is the created topic through onCommunityTopicDownloaded.
        if (r != null) r.enqueue(r.network().addNewTopic(body(data), DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicDownloaded);
    }

    public static void updateTopic(ZDPortalCallback.CommunityTopicCallback callback, String topicId, Map<String, ?> data, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Same callback type as addNewTopic, so both answers arrive in onCommunityTopicDownloaded.
        if (r != null) r.enqueue(r.network().updateTopic(topicId, body(data), DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicDownloaded);
    }

    /** Moves a drafted topic into the given category. */
    public static void moveTopic(ZDPortalCallback.ActionCallback callback, String topicId, String categoryId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // The body is built before the repository check; its only field is categoryId, and a null
        // categoryId gives {"categoryId":null}, since Gson's addProperty stores JsonNull.
        JsonObject data = new JsonObject();
        data.addProperty("categoryId", categoryId);
        // An uninitialised SDK ends here after the body was built; the callback has already heard
        // why in repository().
        if (r != null) r.enqueueAction(r.network().moveTopic(topicId, data, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void deleteTopic(ZDPortalCallback.ActionCallback callback, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Deletion answers with no data, through enqueueAction.
        if (r != null) r.enqueueAction(r.network().deleteTopic(topicId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void getTopicDetails(ZDPortalCallback.CommunityTopicCallback callback, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getTopicDetails(topicId, DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicDownloaded);
    }

    public static void getTopicByPermaLink(ZDPortalCallback.CommunityTopicCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // No topic id: which topic is meant comes only from params, as the query.
        if (r != null) r.enqueue(r.network().getTopicByPermaLink(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicDownloaded);
    }

    public static void getTopics(ZDPortalCallback.CommunityTopicsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getTopicsList(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicsDownloaded);
    }

    public static void getUnrepliedTopics(ZDPortalCallback.CommunityTopicsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // The listing calls differ only in the network method; all answer through
        // onCommunityTopicsDownloaded.
        if (r != null) r.enqueue(r.network().getUnrepliedTopics(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicsDownloaded);
    }

    public static void getTopicsByUser(ZDPortalCallback.CommunityTopicsCallback callback, String userId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // The user's id goes as its own argument, with params as the rest of the query.
        if (r != null) r.enqueue(r.network().getTopicsListByUser(userId, DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicsDownloaded);
    }

    public static void searchTopics(ZDPortalCallback.CommunityTopicsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Search terms travel only in params, through DeskBaseAPIRepository.query.
        if (r != null) r.enqueue(r.network().searchTopics(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicsDownloaded);
    }

    public static void getTopicDraftsList(ZDPortalCallback.CommunityTopicsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Drafts come from getDraftList but answer through the same list callback as published
        // topics.
        if (r != null) r.enqueue(r.network().getDraftList(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicsDownloaded);
    }

    public static void getMostPopularTopics(ZDPortalCallback.CommunityTopicsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getMostPopularTopics(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicsDownloaded);
    }

    public static void getMostDiscussedTopics(ZDPortalCallback.CommunityTopicsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getMostDiscussedTopics(DeskBaseAPIRepository.query(params), null), callback, callback::onCommunityTopicsDownloaded);
    }

    public static void voteTopic(ZDPortalCallback.ActionCallback callback, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // A vote sends only the topic id and the query, with no body.
        if (r != null) r.enqueueAction(r.network().voteTopic(topicId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void followTopic(ZDPortalCallback.ActionCallback callback, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueueAction(r.network().followTopic(topicId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void unFollowTopic(ZDPortalCallback.ActionCallback callback, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Following and unfollowing are separate calls; neither returns the new follow state, only
        // success or an exception.
        if (r != null) r.enqueueAction(r.network().unFollowTopic(topicId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void getTopicParticipants(ZDPortalCallback.UsersListCallback callback, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Participants, followers and top contributors share onUsersListDownloaded, so one
        // receiver can serve all three.
        if (r != null) r.enqueue(r.network().getTopicParticipants(topicId, DeskBaseAPIRepository.query(params), null), callback, callback::onUsersListDownloaded);
    }

    public static void getTopContributors(ZDPortalCallback.UsersListCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getTopContributors(DeskBaseAPIRepository.query(params), null), callback, callback::onUsersListDownloaded);
    }

    public static void getRelatedArticlesWithTopic(String topicId, ZDPortalCallback.ArticlesCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getRelatedArticlesWithTopicId(topicId, DeskBaseAPIRepository.query(params), null), callback, callback::onArticlesDownloaded);
    }

    public static void getTopicComments(ZDPortalCallback.CommunityTopicCommentsCallback callback, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueue(r.network().getTopicComments(topicId, DeskBaseAPIRepository.query(params), null), callback, callback::onTopicCommentsDownloaded);
    }

    public static void addTopicComment(ZDPortalCallback.CommunityTopicCommentCallback callback, Map<String, ?> data, String topicId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // The network method takes the body before the topic id, the reverse of this method's
        // parameter order.
        if (r != null) r.enqueue(r.network().addCommunityComment(body(data), topicId, DeskBaseAPIRepository.query(params), null), callback, callback::onTopicCommentDownloaded);
    }

    public static void addTopicCommentReply(ZDPortalCallback.CommunityTopicCommentCallback callback, Map<String, ?> data, String topicId,
                                            String commentId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Replies carry the parent comment's id; the answer is one CommunityTopicComment, as for a
        // top-level comment.
        if (r != null) r.enqueue(r.network().addCommunityCommentReply(body(data), topicId, commentId, DeskBaseAPIRepository.query(params), null), callback, callback::onTopicCommentDownloaded);
    }

    public static void editTopicComment(ZDPortalCallback.CommunityTopicCommentCallback callback, Map<String, ?> data, String topicId,
                                        String commentId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // An edit sends the changed fields from data as the body.
        if (r != null) r.enqueue(r.network().editCommunityComment(body(data), topicId, commentId, DeskBaseAPIRepository.query(params), null), callback, callback::onTopicCommentDownloaded);
    }

    public static void editTopicCommentReply(ZDPortalCallback.CommunityTopicCommentCallback callback, Map<String, ?> data, String topicId,
                                             String commentId, String replyId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Editing a reply needs all three ids: topic, parent comment and reply.
        if (r != null) r.enqueue(r.network().editCommunityCommentReply(body(data), topicId, commentId, replyId, DeskBaseAPIRepository.query(params), null), callback, callback::onTopicCommentDownloaded);
    }

    public static void deleteTopicComment(ZDPortalCallback.ActionCallback callback, String topicId, String commentId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // Deleting a comment sends only ids and the query; the result is onActionSuccess.
        if (r != null) r.enqueueAction(r.network().deleteTopicComment(topicId, commentId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void deleteTopicCommentReply(ZDPortalCallback.ActionCallback callback, String topicId, String commentId, String replyId,
                                               Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        if (r != null) r.enqueueAction(r.network().deleteTopicCommentReply(topicId, commentId, replyId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void uploadAttachment(ZDPortalCallback.UploadAttachmentCallback callback, File file, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // filePart runs before enqueue, so a null file throws here and neither callback method is
        // called.
        if (r != null) r.enqueue(r.network().uploadCommunityAttachment(filePart(file, callback), DeskBaseAPIRepository.query(params), null), callback, callback::onAttachmentUploaded);
    }

    public static void deleteAttachment(ZDPortalCallback.AttachmentDeleteCallback callback, String attachmentId, Map<String, ?> params) {
        DeskBaseAPIRepository r = repository(callback);
        // The delete answers with no data, so the AttachmentDeleteCallback is wrapped by action()
        // to fit enqueueAction.
        if (r != null) r.enqueueAction(r.network().deleteCommunityAttachment(attachmentId, DeskBaseAPIRepository.query(params), null), action(callback));
    }

    /** An attachment's delete heard as an action. */
    static ZDPortalCallback.ActionCallback action(ZDPortalCallback.AttachmentDeleteCallback callback) {
        // The adapter maps onActionSuccess to onAttachmentDeleted and passes exceptions through
        // unchanged.
        return new ZDPortalCallback.ActionCallback() {
            @Override
            public void onActionSuccess() {
                callback.onAttachmentDeleted();
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
    }
}
