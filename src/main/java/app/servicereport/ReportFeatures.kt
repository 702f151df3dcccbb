package app.servicereport

import app.util.AppSettings

/**
 * The service report format of the org: sectioned notes (the report's Config split into sections,
 * as the changed report API sends them) or the flat legacy notes.
 */
object ReportFeatures {
    fun isSectionedNotesEnabled(): Boolean = AppSettings.getBooleanSetting("SERVICE_REPORT_API_CHANGE")
}
