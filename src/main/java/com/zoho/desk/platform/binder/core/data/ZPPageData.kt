package com.zoho.desk.platform.binder.core.data

import android.os.Bundle

/**
 * Data class holding a page key and its arguments.
 */
data class ZPPageData(val pageKey: String? = null, val arguments: Bundle? = null)
