package com.zoho.desk.asap.api;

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
}
