package com.zoho.platform.fsm.ralriLor.saListPage

/** Hands the logout status to the activity, run on the main dispatcher */
class LogoutRedirectCoroutine(
    private val activity: ScheduleActivity,
    private val status: String
) {

    /** Passes the status on to the activity */
    fun execute() {
        // Called from LogoutFlowCoroutine inside the main dispatcher, so it runs on the UI thread.
        ScheduleActivity.forwardStatus(activity, status)
    }
}
