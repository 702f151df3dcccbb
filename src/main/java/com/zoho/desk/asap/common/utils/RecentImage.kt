package com.zoho.desk.asap.common.utils

/** An image of the device's gallery offered for upload, and whether the user picked it. */
class RecentImage(val attachment: Attachment, var selected: Boolean = false)
