/*
 * A pattern entry naming a page by pageKey, with optional Bundle data and title.
 */
package com.zoho.desk.platform.binder.core.data

import android.os.Bundle

class ZPlatformPageContentPatternData(uniqueId: String, var pageKey: String, var data: Bundle? = null, var pageTitle: String? = null) :
        ZPlatformPatternData(uniqueId) {
}
