/*
 * Handles the reply to an appointment-limit query. It saves the resource form when the scheduled
 * days fit in the plan's remaining allowance, offers credits when plan plus credits cover them,
 * and shows a usage popup otherwise.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import app.analytics3.ZennonixTracker
import app.notes.MultiDayUtils
import app.callback.ResultCallback
import kotlin.math.max
import org.json.JSONObject

class AppointmentLimitCallback(private val activity: CreateAppointmentActivity) : ResultCallback<JSONObject> {
  override fun onError(error: ZennonixTracker) {
    // On error it falls back to the same save path as the within-limit case. showSaveConfirmation
    // runs only when the call chain yields null, for example when viewModel14 or resourceForm is
    // null.
    activity.viewModel14?.resourceForm?.saveForm() ?: activity.showSaveConfirmation()
  }

  override fun onSuccess(result: JSONObject?) {
    try {
      val count = MultiDayUtils.getScheduledDayCount(activity.viewModel14?.apptRecordData)

      val appointmentLimit = result?.optInt("limit", 0) ?: 0
      // The remainder is clamped at zero. With a limit of 10 and a count of 12, it gives 0 rather
      // than -2.
      val appointmentRemaining = max((appointmentLimit - (result?.optInt("count", 0) ?: 0)).toDouble(), 0.0).toInt()

      if (count <= appointmentRemaining) {
        activity.viewModel14?.resourceForm?.saveForm() ?: activity.showSaveConfirmation() // Use existing limit
        return
      }

      // limit exceeds -- check credit limit

      val creditLimit = result?.optInt("credit_limit", 0) ?: 0
      val creditRemaining = creditLimit - (result?.optInt("credit_count", 0) ?: 0)

      // Example: 5 days needed, 2 appointments remaining, a credit limit of 5 and 1 credit used.
      // That gives 4 credits remaining, and 5 <= 6, so the credit dialog shows.
      if (count <= (appointmentRemaining + creditRemaining)) {
        activity.showCreditLimitDialog(creditRemaining)
      } else {
        activity.showUsagePopup(appointmentLimit, creditLimit)
      }
    } catch (e: Exception) {
      ZennonixTracker.e(e)
    }
  }
}
