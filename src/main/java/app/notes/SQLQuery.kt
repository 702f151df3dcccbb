/*
 * Builds offline appointment queries, reading the current user id from preferences through
 * AesUtils.decryptFromJson. overdueQueryOffline writes its own SQL, with page size and offset
 * placed directly in the text. forFilter and queryForTimeRange map a filter name or a time window
 * onto OfflineAppointmentQuery builders. Status values pass through
 * PickListSingleton.getLocalValue before binding.
 */
package app.notes

import app.analytics3.ZennonixTracker
import androidx.sqlite.db.SimpleSQLiteQuery
import logging.Logger
import app.notes.AppointmentStatus.AppointmentStatusCode.DISPATCHED
import app.notes.AppointmentStatus.AppointmentStatusCode.IN_PROGRESS
import app.notes.AppointmentStatus.AppointmentStatusCode.SCHEDULED
import app.strings.PickListSingleton
import app.util.AesUtils
import java.util.Date

object SQLQuery {
    fun overdueQueryOffline(
        currentTime: String,
        pageSize: Int,
        pageOffset: Int,
    ): SimpleSQLiteQuery {
        // Opens a logging scope on this object's Logger; the inputs, the final SQL and any error
        // go through it.
        val s = log.begin("getOverdueQueryOffline")
        s.log("started")
        s.log("currentTime: $currentTime, perPage: $pageSize, page: $pageOffset")
        val builder = StringBuilder()
        val bindArgs = mutableListOf<Any>()
        // If anything below throws, the error is logged and rethrown.
        try {
            // The stored id is read with an empty default and then decrypted. It is bound last,
            // for Owner_id.
            val userId = AesUtils.decryptFromJson(
                Pref.getString(
                    "USER_ID",
                    "",
                ),
            )

            // pageOffset counts pages: pageSize 20 and pageOffset 3 give LIMIT 20 OFFSET 60.
            val comment = """
                SELECT * FROM RalriLor 
                WHERE (
                    (
                        status = ? 
                        OR status = ? 
                        OR status = ?
                    ) 
                    AND (
                        (
                            actualStartDateTime IS NULL 
                            AND (
                                scheduledStartDateTime < ? 
                                OR  scheduledEndDateTime < ? 
                                OR  appointmentDate < ? 
                            )
                        ) 
                        OR (
                            (
                                actualEndDateTime IS NULL
                                AND actualStartDateTime IS NOT NULL
                            ) 
                            AND (
                               scheduledEndDateTime < ?
                                OR   scheduledStartDateTime < ? 
                            )
                        )
                    )
                    AND Owner_id = ?
                ) 
                ORDER BY scheduledStartDateTime DESC 
                LIMIT $pageSize OFFSET ${pageSize * pageOffset}
            """

            // Values are bound in the order of the placeholders above
            bindArgs.addAll(
                listOf(
                    PickListSingleton.getLocalValue(IN_PROGRESS.value),
                    PickListSingleton.getLocalValue(SCHEDULED.value),
                    PickListSingleton.getLocalValue(DISPATCHED.value),
                    currentTime,
                    currentTime,
                    currentTime,
                    currentTime,
                    currentTime,
                    userId.toString(),
                ),
            )
            // Reached only when everything above succeeds. The catch rethrows, so callers get the
            // original exception after it is logged.
            builder.append(comment.trimIndent())
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            s.error("getOverdueQueryOffline", e)
            throw e
        }
        s.log("query: " + builder)
        val query = builder.toString()
        return SimpleSQLiteQuery(query, bindArgs.toTypedArray())
    }

    fun forFilter(
        filter: String?,
        range: AppointmentDateRange,
        pageSize: Int,
        pageOffset: Int,
    ): SimpleSQLiteQuery {
        // Each named filter asserts this with !!, so a null id throws NullPointerException there.
        // The default branch never reads it.
        val userId = AesUtils.decryptFromJson(
            Pref.getString(
                "USER_ID",
                "",
            ),
        )
        // A null or unknown filter falls to queryPage, which has no owner or status condition.
        return when (filter) {
            "My_In_Progress_Service_Appointments" -> {
                OfflineAppointmentQuery.queryByStatus(
                    ownerId = userId!!,
                    status = PickListSingleton.getLocalValue(IN_PROGRESS.value),
                    limit = pageSize,
                    offset = pageOffset,
                    dateRange = range,
                )
            }

            "My_Dispatched_Service_Appointments" -> {
                OfflineAppointmentQuery.queryByStatusForOwner(
                    ownerId = userId!!,
                    status = PickListSingleton.getLocalValue(DISPATCHED.value),
                    limit = pageSize,
                    offset = pageOffset,
                    dateRange = range,
                )
            }

            "My_Overdue_Service_Appointments" -> {
                // Uses the same three statuses as overdueQueryOffline. Here the current time is
                // taken now and formatted by DateUtils, and the date range and id tiebreak also
                // apply.
                val statuses = listOf(IN_PROGRESS.value, SCHEDULED.value, DISPATCHED.value)
                    .map { PickListSingleton.getLocalValue(it) }
                OfflineAppointmentQuery.queryByStatuses(
                    ownerId = userId!!,
                    statuses = statuses,
                    currentTime = DateUtils.formatDateTimeWithOffset(Date()),
                    limit = pageSize,
                    offset = pageOffset,
                    dateRange = range,
                )
            }

            else -> OfflineAppointmentQuery.queryPage(range, pageSize, pageOffset)
        }
    }

    /**
     * No limit is passed, so every row overlapping sTime to eTime is returned from offset 0.
     */
    fun queryForTimeRange(
        sTime: String,
        eTime: String,
    ): SimpleSQLiteQuery {
        val dateRange = AppointmentDateRange(sTime, eTime)
        return OfflineAppointmentQuery.queryPage(dateRange = dateRange)
    }

    /**
     * Initialized when the object loads, before any method here runs.
     */
    val log = Logger("SQLQuery")
}
