/*
 * Sends the portal's ticket requests (lists, details, creation, threads, comments, attachments,
 * captchas and layout data) and reports each answer through the caller's callback. Three paths
 * exist. Attachment downloads get a network interface from ZDPortalAttachmentDownload and enqueue
 * the built call there. Ticket fields, form, templates and thread details use a private helper
 * that builds a fresh DeskBaseAPIRepository and call one of its methods. The rest get a repository
 * from ZDPortalCommunityAPI.repository(callback), build a request with its network(), and enqueue
 * it with the callback and the callback method that takes the result; deletes use enqueueAction
 * instead.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The portal's ticket calls. Each one answers its callback once; when the SDK is not initialised
 * the callback hears that.
 */
public class ZDPortalTicketsAPI {

    /**
     * Downloads keep the query map in ZDPortalAttachmentDownload.params form; a null network
     * interface ends the call before any request is built.
     */
    public static void downloadTicketAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String ticketId,
                                                String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadTicketAttachment(ticketId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

    /**
     * Same path as the ticket-level download with the threadId added; the three download methods
     * differ only in the network call they build.
     */
    public static void downloadTicketThreadAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String ticketId,
                                                      String threadId, String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadTicketThreadAttachment(ticketId, threadId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

    public static void downloadTicketCommentAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String ticketId,
                                                       String commentId, String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadTicketCommentAttachment(ticketId, commentId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

    /**
     * Unlike ZDPortalKBAPI's helper, this one calls no callback when the SDK is not initialised:
     * it returns null, and getTicketFields, getTicketForm, getTicketTemplates and getThreadDetails
     * then return without the callback hearing anything. When initialised it builds a new
     * DeskBaseAPIRepository from the SDK context on every call instead of reusing a shared one.
     */
    private static DeskBaseAPIRepository repository() {
        return ZohoDeskAPIImpl.checkInit() ? new DeskBaseAPIRepository(ZohoDeskAPIImpl.getInstance().getContext()) : null;
    }

    /** The fields of a department's ticket layout (params: departmentId, layoutId). */
    public static void getTicketFields(DeskBaseAPIRepository.TicketFieldsCallback callback, HashMap<String, String> params) {
        // The callback is DeskBaseAPIRepository's own TicketFieldsCallback, and the request and
        // its answer are left to the repository's getTicketFields.
        DeskBaseAPIRepository repository = repository();
        if (repository != null) repository.getTicketFields(callback, params);
    }

    /** The ticket form of a department's layout, section by section. */
    public static void getTicketForm(DeskBaseAPIRepository.TicketFormCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository();
        if (repository != null) repository.getTicketForm(callback, params);
    }

    public static void getTicketTemplates(ZDPortalCallback.TemplatesListCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository();
        if (repository != null) repository.getTicketTemplates(callback, params);
    }

    public static void getThreadDetails(ZDPortalCallback.ThreadDetailsCallback callback, String ticketId, String threadId,
                                        HashMap<String, String> params) {
        DeskBaseAPIRepository repository = repository();
        if (repository != null) repository.getThreadDetails(callback, ticketId, threadId, params);
    }

    public static void generateImageCaptcha(ZDPortalCallback.ImageCaptchaCallback callback, Map<String, ?> params) {
        // From here on each method follows one pattern. ZDPortalCommunityAPI.repository(callback)
        // may return null, and then nothing is sent. Otherwise the network call is built with the
        // query from DeskBaseAPIRepository.query(params) and enqueued with the callback and the
        // method reference that takes the result.
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().generateImageCaptcha(DeskBaseAPIRepository.query(params)), callback, callback::onImageCaptchaDownloaded);
    }

    public static void generateAudioCaptcha(ZDPortalCallback.AudioCaptchaCallback callback, Map<String, ?> params) {
        // Differs from the image captcha only in the network call and in the callback method that
        // receives the result.
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().generateAudioCaptcha(DeskBaseAPIRepository.query(params)), callback, callback::onAudioCaptchaDownloaded);
    }

    /** The layout rules of a department's layout (params: departmentId, layoutId). */
    public static void getDordaTo(ZDPortalCallback.DordaToCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getDordaTo(DeskBaseAPIRepository.query(params), null), callback, callback::onDordaToDownloaded);
    }

    public static void getValidationRules(ZDPortalCallback.ValidationRulesCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getValidationRules(DeskBaseAPIRepository.query(params), null), callback, callback::onValidationRulesDownloaded);
    }

    public static void getTemplateDetails(ZDPortalCallback.TemplateDetailsCallback callback, String templateId, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getTicketTemplateDetails(templateId, DeskBaseAPIRepository.query(params), null), callback, callback::onTemplateDetailsDownloaded);
    }

    /** The ticket fields' values in the given language (params: languageCode ...). */
    public static void getTicketFieldsTranslatedValues(ZDPortalCallback.FieldsTranslatedValuesCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // This one answers through a lambda rather than a method reference: the response is turned
        // to text with toString and parsed again as an org.json JSONObject before
        // onFieldsTranslatedValuesDownloaded gets it.
        if (r != null) r.enqueue(r.network().getTicketFieldsTranslatedValues(DeskBaseAPIRepository.query(params), null), callback, json -> {
            try {
                // If that text is not a JSON object, for example a JSON array such as [1,2], the
                // JSONObject constructor throws JSONException.
                callback.onFieldsTranslatedValuesDownloaded(new JSONObject(json.toString()));
            } catch (JSONException e) {
                // The parse failure is reported as a ZDPortalException built from the message
                // alone, so its error code is 106, the same code as a server exception.
                callback.onException(new ZDPortalException(e.getMessage()));
            }
        });
    }

    public static void getTicketsList(ZDPortalCallback.TicketsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getTicketsList(DeskBaseAPIRepository.query(params), null), callback, callback::onTicketsListDownloaded);
    }

    /**
     * Answers through onTicketsListDownloaded, the same method getTicketsList uses, so a callback
     * shared by both cannot tell from the call which request a result came from.
     */
    public static void searchTickets(ZDPortalCallback.TicketsCallback callback, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().searchTickets(DeskBaseAPIRepository.query(params), null), callback, callback::onTicketsListDownloaded);
    }

    /**
     * getTicketDetails and updateTicket both report through onTicketDetailsCallback.
     */
    public static void getTicketDetails(ZDPortalCallback.TicketDetailsCallback callback, String ticketId, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getTicketDetails(ticketId, DeskBaseAPIRepository.query(params), null), callback, callback::onTicketDetailsCallback);
    }

    public static void updateTicket(ZDPortalCallback.TicketDetailsCallback callback, String ticketId, Map<String, ?> data, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // ZDPortalCommunityAPI.body turns the data map into the request body, which goes first,
        // before ticketId; params still become the query.
        if (r != null) r.enqueue(r.network().updateTicket(ZDPortalCommunityAPI.body(data), ticketId, DeskBaseAPIRepository.query(params), null), callback, callback::onTicketDetailsCallback);
    }

    /** A ticket of the signed-in user. */
    public static void createTicket(ZDPortalCallback.CreateTicketCallback callback, Map<String, ?> data, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // All three creation calls report through onTicketCreated. They differ in the network
        // call: createTicket's takes a trailing null, while the guest and compose calls take only
        // body and query.
        if (r != null) r.enqueue(r.network().createTicket(ZDPortalCommunityAPI.body(data), DeskBaseAPIRepository.query(params), null), callback, callback::onTicketCreated);
    }

    /** A guest's ticket (the form carries the guest's captcha). */
    public static void addGuestTicket(ZDPortalCallback.CreateTicketCallback callback, Map<String, ?> data, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().addGuestTicket(ZDPortalCommunityAPI.body(data), DeskBaseAPIRepository.query(params)), callback, callback::onTicketCreated);
    }

    /** A ticket sent without sign-in and without captcha. */
    public static void composeTickets(ZDPortalCallback.CreateTicketCallback callback, Map<String, ?> data, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // Same body and query handling as addGuestTicket; only the network method differs.
        if (r != null) r.enqueue(r.network().composeTicket(ZDPortalCommunityAPI.body(data), DeskBaseAPIRepository.query(params)), callback, callback::onTicketCreated);
    }

    public static void getTicketConversation(ZDPortalCallback.TicketConversationCallback callback, String ticketId, Map<String, ?> params,
                                             boolean skipPlainTextConversion) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // skipPlainTextConversion goes last in the network call, after the null; addComment and
        // updateComment pass the same flag the same way.
        if (r != null) r.enqueue(r.network().getTicketConversations(ticketId, DeskBaseAPIRepository.query(params), null, skipPlainTextConversion), callback, callback::onTicketConversationDownloaded);
    }

    public static void getTicketAttachments(ZDPortalCallback.AttachmentsCallback callback, String ticketId, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // Reports through onAttachmentsDownloaded; AttachmentsCallback is the same type
        // ZDPortalKBAPI uses for article attachments.
        if (r != null) r.enqueue(r.network().getTicketAttachments(ticketId, DeskBaseAPIRepository.query(params), null), callback, callback::onAttachmentsDownloaded);
    }

    /** A reply (thread) on the ticket. */
    public static void addThread(ZDPortalCallback.ThreadDetailsCallback callback, String ticketId, Map<String, ?> data, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // The network's ticketReply builds the reply; addThread and updateThread both answer
        // through onThreadDetailsCallback.
        if (r != null) r.enqueue(r.network().ticketReply(ZDPortalCommunityAPI.body(data), ticketId, DeskBaseAPIRepository.query(params), null), callback, callback::onThreadDetailsCallback);
    }

    public static void updateThread(ZDPortalCallback.ThreadDetailsCallback callback, String ticketId, String threadId, Map<String, ?> data,
                                    Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().updateThread(ZDPortalCommunityAPI.body(data), ticketId, threadId, DeskBaseAPIRepository.query(params), null), callback, callback::onThreadDetailsCallback);
    }

    /**
     * addComment and updateComment share TicketCommentCallback and its onTicketComment, so one
     * callback object can serve both.
     */
    public static void addComment(ZDPortalCallback.TicketCommentCallback callback, String ticketId, Map<String, ?> data, Map<String, ?> params,
                                  boolean skipPlainTextConversion) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().addTicketComment(ZDPortalCommunityAPI.body(data), ticketId, DeskBaseAPIRepository.query(params), null, skipPlainTextConversion), callback, callback::onTicketComment);
    }

    public static void updateComment(ZDPortalCallback.TicketCommentCallback callback, String ticketId, String commentId, Map<String, ?> data,
                                     Map<String, ?> params, boolean skipPlainTextConversion) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().updateTicketComment(ZDPortalCommunityAPI.body(data), ticketId, commentId, DeskBaseAPIRepository.query(params), null, skipPlainTextConversion), callback, callback::onTicketComment);
    }

    public static void deleteTicketComment(ZDPortalCallback.ActionCallback callback, String ticketId, String commentId, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // Deletes use enqueueAction, which takes no result handler; the ActionCallback is passed
        // as given.
        if (r != null) r.enqueueAction(r.network().deleteTicketComment(ticketId, commentId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void uploadAttachment(ZDPortalCallback.UploadAttachmentCallback callback, File file, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // ZDPortalCommunityAPI.filePart, which also receives the callback, wraps the file into the
        // upload part; the upload answers through onAttachmentUploaded.
        if (r != null) r.enqueue(r.network().uploadAttachment(ZDPortalCommunityAPI.filePart(file, callback), DeskBaseAPIRepository.query(params), null), callback, callback::onAttachmentUploaded);
    }

    public static void deleteAttachment(ZDPortalCallback.AttachmentDeleteCallback callback, String attachmentId, Map<String, ?> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        // The AttachmentDeleteCallback goes through ZDPortalCommunityAPI.action before
        // enqueueAction, whereas deleteTicketComment hands its ActionCallback over directly.
        if (r != null) r.enqueueAction(r.network().deleteAttachment(attachmentId, DeskBaseAPIRepository.query(params), null), ZDPortalCommunityAPI.action(callback));
    }
}
