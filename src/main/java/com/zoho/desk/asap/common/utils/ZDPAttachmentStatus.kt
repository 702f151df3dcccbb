package com.zoho.desk.asap.common.utils

/** Where the download of an attachment stands; its views show the download icon, progress or tick by it. */
enum class ZDPAttachmentStatus { DOWNLOAD_NOT_STARTED, DOWNLOADING, DOWNLOADED }

typealias AttachmentStatus = ZDPAttachmentStatus
