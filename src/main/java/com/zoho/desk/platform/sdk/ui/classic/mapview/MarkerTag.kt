package com.zoho.desk.platform.sdk.ui.classic.mapview

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/** The tag of a marker: the pattern key it was added under and the data of its info window. */
class MarkerTag(val key: String, var data: ZPlatformContentPatternData? = null)
