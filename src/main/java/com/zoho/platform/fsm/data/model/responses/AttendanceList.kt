/*
 * Gson models for an attendance response, where AttendanceResponse holds the paging info and the
 * "data" array of attendance records, each with check-in, check-out, resource and permission
 * fields, while the companion picks a log module name from an app setting.
 */
package com.zoho.platform.fsm.data.model.responses

import app.util.AppSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.Permissions
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf

class AttendanceList {
    @SerializedName("id")
    val id: String? = null

    @SerializedName("Date")
    val date: String? = null

    @SerializedName("First_Check_In")
    val firstCheckIn: String? = null

    @SerializedName("Last_Check_Out")
    val lastCheckOut: String? = null

    @SerializedName("Service_Resource")
    val serviceResource: ServiceResourceSf? = null

    @SerializedName("Attendance_ID")
    val attendanceId: String? = null

    /**
     * The backslash stops Kotlin string templating, so the JSON key is literally "$permissions".
     */
    @SerializedName("\$permissions")
    val permissions: Permissions? = null

    class AttendanceResponse {
        @Expose
        @SerializedName("info")
        var info: Info = Info()

        @Expose
        @SerializedName("data")
        var attendanceList: List<AttendanceList> = ArrayList()
    }

    companion object{
        /**
         * Read from the setting on every access, so a change applies at once: true gives
         * "Attendance_Logs", otherwise "Location_Logs"; logNameAlt returns the same result.
         */
        val logName get() = if (AppSettings.getBooleanSetting("ATTENDANCE_WEBTAB_ENABLED")) "Attendance_Logs" else "Location_Logs"
        val logNameAlt: String
            get() {
                return if (AppSettings.getBooleanSetting("ATTENDANCE_WEBTAB_ENABLED")) "Attendance_Logs" else "Location_Logs"
            }
    }

}
