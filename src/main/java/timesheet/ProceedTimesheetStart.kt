package timesheet

import app.analytics3.ZennonixTracker
import app.logging.Logger
import app.notes.LoadingDialogs
import org.json.JSONObject

internal class ProceedTimesheetStart(
    private val logEntry: Logger.LogEntry,
    private val slaId: String,
    private val recordData: JSONObject,
    private val owner: TimeSheetStartAlert
) {

    suspend operator fun invoke() {
        logEntry.info("Proceeding with timesheet start for SLA ID: $slaId, Record Data: ${recordData.toString()}")
        try {
            // An unset project live value becomes an empty project ID rather than null.
            val projectId = owner.viewModel.stringLive.value ?: ""

            val started = owner.startTimesheet(recordData, projectId, true)
            // Both dialogs are dismissed only when the start succeeds; if it returns false, they
            // stay open.
            if (started) {
                owner.dismissProgressDialog()

                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
            }
        } catch (e: Exception) {
            // Any failure while starting is logged and reported, not rethrown.
            logEntry.failure(e)
            ZennonixTracker.logErrorWithMessage(
                e, "Error closing progress dialog"
            )
        }

    }
}
