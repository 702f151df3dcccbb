package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.util.HashMap;

/**
 * The portal's ticket calls. Each one answers its callback once; when the SDK is not initialised
 * the callback hears that.
 */
public class ZDPortalTicketsAPI {

    public static void downloadTicketAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String ticketId,
                                                String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadTicketAttachment(ticketId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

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

    private static DeskBaseAPIRepository repository() {
        return ZohoDeskAPIImpl.checkInit() ? new DeskBaseAPIRepository(ZohoDeskAPIImpl.getInstance().getContext()) : null;
    }

    /** The fields of a department's ticket layout (params: departmentId, layoutId). */
    public static void getTicketFields(DeskBaseAPIRepository.TicketFieldsCallback callback, HashMap<String, String> params) {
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
}
