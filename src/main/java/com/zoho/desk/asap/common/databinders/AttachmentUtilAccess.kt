package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil

/** A screen binder's attachments helper (binding, listing, downloads, camera files): the one shared instance. */
val ZDPortalBaseBinder.attachmentUtil: ZDPAttachmentUtil
    get() = ZDPAttachmentUtil.getInstance(context)
