/*
 * Builds SimpleSQLiteQuery objects over the RalriLor table for status, owner and date-window
 * listings. Each public method supplies a WHERE fragment and its leading bind args to buildQuery.
 * buildQuery adds an optional three-part date overlap filter and an optional LIMIT/OFFSET. Bind
 * args are appended in exactly the order their ? placeholders appear in the final SQL, so text and
 * args must stay in step.
 */
package app.notes

import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Builds parameterized RalriLor queries for the offline database.
 */
object OfflineAppointmentQuery {

    // Appends the bind args for one start/end field pair and returns its overlap clause.
    private fun buildDateRangeClause(
        startField: String,
        endField: String,
        dateRange: AppointmentDateRange,
        bindArgs: MutableList<Any>,
        includeScheduledGuard: Boolean = true,
    ): String {
        // These are six args for the three start/end pairs below, in text order. The third pair
        // matches rows that start before the range start and end after the range end, so they span
        // it.
        bindArgs.addAll(
            listOf(
                dateRange.start, dateRange.end,
                dateRange.start, dateRange.end,
                dateRange.start, dateRange.end,
            ),
        )
        // The guard's arg comes after the six above because its placeholder is last in the clause:
        // 7 placeholders when enabled, otherwise 6.
        val scheduledGuard = if (includeScheduledGuard) {
            bindArgs.add(dateRange.end)
            "OR (julianday($startField) < julianday(?) AND $endField IS NULL)"
        } else {
            ""
        }
        // julianday() gives NULL for a null or unparseable start, so such rows never match this
        // clause.
        return """
            julianday($startField) IS NOT NULL AND (
                julianday($startField) BETWEEN julianday(?) AND julianday(?)
                OR julianday($endField) BETWEEN julianday(?) AND julianday(?)
                OR (julianday($startField) < julianday(?) AND julianday($endField) > julianday(?))
                $scheduledGuard
            )
        """.trimIndent()
    }

    /**
     * Returns rows with one status for one owner, earliest actual start first. With limit 20 and
     * offset 2, the page skips 40 rows.
     */
    fun queryByStatus(
        ownerId: String,
        status: String,
        limit: Int,
        offset: Int,
        dateRange: AppointmentDateRange? = null,
    ): SimpleSQLiteQuery = buildQuery(
        whereClause = "status = ? AND Owner_id = ?",
        bindArgs = listOf(status, ownerId),
        orderBy = "actualStartDateTime ASC",
        dateRange = dateRange,
        limit = limit,
        offset = offset,
    )

    /**
     * Forwards unchanged to queryByStatus.
     */
    fun queryByStatusForOwner(
        ownerId: String,
        status: String,
        limit: Int,
        offset: Int,
        dateRange: AppointmentDateRange? = null,
    ): SimpleSQLiteQuery = queryByStatus(ownerId, status, limit, offset, dateRange)

    fun queryByStatuses(
        ownerId: String,
        statuses: List<String>,
        currentTime: String,
        limit: Int,
        offset: Int,
        dateRange: AppointmentDateRange? = null,
    ): SimpleSQLiteQuery {
        // An empty status list throws IllegalArgumentException.
        require(statuses.isNotEmpty())

        // Three statuses give "?, ?, ?".
        val placeholders = statuses.joinToString(", ") { "?" }

        // A row is overdue if it has not started while any scheduled time or its appointmentDate
        // is before currentTime. It is also overdue if it has started but not ended while a
        // scheduled time is before it. These are plain comparisons, not julianday.
        val whereClause = """
            status IN ($placeholders) AND Owner_id = ?
            AND (
                (actualStartDateTime IS NULL AND (
                    scheduledStartDateTime < ? OR scheduledEndDateTime < ? OR appointmentDate < ?
                ))
                OR (actualEndDateTime IS NULL AND actualStartDateTime IS NOT NULL AND (
                    scheduledEndDateTime < ? OR scheduledStartDateTime < ?
                ))
            )
        """.trimIndent()

        // Order follows the placeholders: statuses, owner, then currentTime three times and then
        // twice. Three statuses give 9 args.
        val bindArgs = statuses + ownerId + List(5) { currentTime }

        return buildQuery(
            whereClause = whereClause,
            bindArgs = bindArgs,
            orderBy = "scheduledStartDateTime DESC",
            dateRange = dateRange,
            limit = limit,
            offset = offset,
        )
    }

    /**
     * 1 = 1 applies no status or owner condition. Without a limit, every row (within the date
     * range, if given) is returned.
     */
    fun queryPage(
        dateRange: AppointmentDateRange? = null,
        limit: Int? = null,
        offset: Int = 0,
    ): SimpleSQLiteQuery = buildQuery(
        whereClause = "1 = 1",
        bindArgs = emptyList(),
        orderBy = "scheduledStartDateTime DESC",
        dateRange = dateRange,
        limit = limit,
        offset = offset,
    )

    /**
     * Composes the base WHERE clause with optional date filter and pagination.
     * Does NOT include status/ownerId — caller provides those as the whereClause
     * and bindArgs prefix.
     *
     * Pagination is optional for local filtering use cases.
     * When no limit is provided, returns all matching records.
     */
    private fun buildQuery(
        whereClause: String,
        bindArgs: List<Any>,
        orderBy: String,
        dateRange: AppointmentDateRange?,
        limit: Int?,
        offset: Int,
    ): SimpleSQLiteQuery {
        // A negative offset or a non-positive limit throws IllegalArgumentException.
        require(offset >= 0)
        limit?.let { require(it > 0) }

        // Copied so date and pagination args follow the caller's args, matching the order of the
        // SQL text.
        val allBindArgs = bindArgs.toMutableList()
        val dateFilterClause: String

        // A row passes if its actual times, its scheduled times or its appointmentDate fall in the
        // range. The three parts add 7, 6 and 2 args.
        if (dateRange != null) {
            // Range A: actualStartDateTime / actualEndDateTime
            val rangeAClause = buildDateRangeClause(
                startField = "actualStartDateTime",
                endField = "actualEndDateTime",
                dateRange = dateRange,
                bindArgs = allBindArgs,
            )

            // Range B: scheduledStartDateTime / scheduledEndDateTime
            val rangeBClause = buildDateRangeClause(
                startField = "scheduledStartDateTime",
                endField = "scheduledEndDateTime",
                dateRange = dateRange,
                bindArgs = allBindArgs,
                includeScheduledGuard = false,
            )

            // Range C: appointmentDate
            allBindArgs.add(dateRange.startDate)
            allBindArgs.add(dateRange.endDate)
            // Compared directly, without julianday, and inclusive at both ends.
            val rangeCClause = "appointmentDate >= ? AND appointmentDate <= ?"

            dateFilterClause = """
                AND (
                    ($rangeAClause)
                    OR ($rangeBClause)
                    OR ($rangeCClause)
                )
            """.trimIndent()
        } else {
            dateFilterClause = ""
        }

        // Pagination is conditional — arguments only added when limit is provided
        val paginationClause = if (limit != null) {
            // offset counts pages, so the row offset is limit * offset as a Long. Limit 25 and
            // offset 4 skip 100 rows.
            allBindArgs.add(limit)
            allBindArgs.add(limit * offset.toLong())
            "LIMIT ? OFFSET ?"
        } else {
            ""
        }

        // Parentheses keep ORs inside the caller's clause from escaping the date AND. The id ASC
        // tiebreak gives rows a fixed order across pages.
        val sql = "SELECT * FROM RalriLor WHERE ($whereClause) $dateFilterClause ORDER BY $orderBy, id ASC $paginationClause"

        return SimpleSQLiteQuery(sql, allBindArgs.toTypedArray())
    }
}
