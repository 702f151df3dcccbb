package com.zoho.desk.asap.api;

import java.util.HashMap;

/**
 * The portal's knowledge-base calls. Each one answers its callback once; when the SDK is not
 * initialised the callback hears that.
 */
public class ZDPortalKBAPI {

    /** An article's attachment in the given locale of the article. */
    public static void downloadArticleAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String articleId,
                                                 String locale, String attachmentId, HashMap<String, String> params) {
        ZohoDeskNetworkInterface network = ZDPortalAttachmentDownload.network(callback);
        if (network != null) {
            ZDPortalAttachmentDownload.enqueue(network.downloadArticleAttachment(articleId, locale, attachmentId,
                    ZDPortalAttachmentDownload.params(params), null), callback);
        }
    }
}
