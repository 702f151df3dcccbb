package com.zoho.desk.asap.api;

import java.util.HashMap;

/**
 * The portal's community calls. Each one answers its callback once; when the SDK is not
 * initialised the callback hears that.
 */
public class ZDPortalCommunityAPI {

    public static void downloadTopicAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String topicId,
                                               String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadTopicAttachment(topicId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }

    public static void downloadTopicCommentAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String topicId,
                                                      String commentId, String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadTopicCommentAttachment(topicId, commentId, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }
}
