package com.zoho.desk.platform.binder.core.data

/**
 * Open class holding content data and section for a pattern.
 */
open class ZPlatformContentPatternData(
    uniqueId: String,
    var data:Any? = null,
    patternKey: String? = null,
    var section: String? = null,
) : ZPlatformPatternData(uniqueId, patternKey)
