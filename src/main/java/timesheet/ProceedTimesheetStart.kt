/*
 * Starts a timesheet for one SLA and record as a suspending call. It logs the inputs, asks the
 * owning alert to start the timesheet, and only when that reports success closes both the alert's
 * progress dialog and the list's shared progress dialog. Failures other than coroutine
 * cancellation are logged and reported instead of propagating.
 */
package timesheet

import app.analytics3.ZennonixTracker
import logging.Logger
import app.notes.LoadingDialogs
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

internal class ProceedTimesheetStart(
    private val logEntry: Logger.LogEntry,
    private val slaId: String,
    private val recordData: JSONObject,
    private val owner: TimeSheetStartAlert
) {

    suspend operator fun invoke() {
        logEntry.info("Proceeding with timesheet start for SLA ID: $slaId, Record Data: ${recordData.toString()}")
        try {
            // An unset appointment id becomes an empty id rather than null.
            val appointmentId = owner.viewModel.appointmentIdLive.value ?: ""

            val started = owner.startTimesheet(recordData, appointmentId, true)
            if (started) {
                owner.dismissProgressDialog()

                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the caller's coroutine still sees it and stops.
            if (e is CancellationException) throw e
            // Any other failure while starting is logged and reported, not rethrown.
            logEntry.error(e)
            ZennonixTracker.logErrorWithMessage(
                e, "Error closing progress dialog"
            )
        }

    }
}
