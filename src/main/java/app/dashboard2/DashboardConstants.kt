/*
 * Holds dashboard keys and tokens, the ordered date-range labels, and the checks that map or
 * recognise module names.
 */
package app.dashboard2

import com.zoho.platform.fsm.R

object DashboardConstants {
    const val dashboardApiName = "fsm_dashboard"
    const val dashboardTitle = "Dashboard"
    const val moduleKey = "module"
    const val recordIdKey = "record_id"
    const val thisMonthToken = "\${THISMONTH}"
    const val defaultLimit = 5
    /**
     * A LinkedHashMap keeps tokens in the order listed, so anything iterating it sees today first
     * and last six months last.
     */
    private val dateRangeLabels = linkedMapOf(
        "\${TODAY}" to R.string.common_action_today,
        "\${YESTERDAY}" to R.string.common_text_yesterday,
        "\${THISWEEK}" to R.string.common_text_this_week,
        "\${THISMONTH}" to R.string.common_text_this_month,
        "\${LASTWEEK}" to R.string.common_text_last_week,
        "\${LASTMONTH}" to R.string.common_text_last_month,
        "\${THISYEAR}" to R.string.common_text_this_year,
        "\${LASTYEAR}" to R.string.common_text_last_year,
        "\${LAST6MONTHS}" to R.string.common_text_last_6_months
    )

    /**
     * Case-sensitive: "Contacts" gives "contacts", but "contacts" or any unlisted name gives null.
     */
    fun mapModuleApiName(moduleApiName: String): String? {
        return when (moduleApiName) {
            "Contacts" -> "contacts"
            "Accounts" -> "companies"
            else -> null
        }
    }

    /**
     * Returns the same map instance each time, so changes made through it are seen by every later
     * caller.
     */
    fun getDateRangeLabels(): LinkedHashMap<String, Int> {
        return dateRangeLabels
    }

    /**
     * True for the exact name "fsm_dashboard" or any casing of "Dashboard", such as "DASHBOARD";
     * "FSM_DASHBOARD" is false.
     */
    fun isDashboardModule(apiName: String): Boolean {
        if (apiName == dashboardApiName) {
            return true
        }
        return dashboardTitle.equals(apiName, ignoreCase = true)
    }
}
