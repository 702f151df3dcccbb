package com.zoho.desk.platform.binder.core.data

import java.util.Date

/**
 * A date picked in or shown by a date input.
 */
data class ZPlatformDate(val date: Date)
