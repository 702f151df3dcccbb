/*
 * Shows a bottom sheet that warns about timesheet conflicts: either a timesheet that is still
 * open, or timesheets that overlap. Each show method follows the same steps. It sets the header,
 * then builds a summary block with one row per timesheet and puts it in the sheet's middle layout.
 * It decides whether a proceed action appears and wires cancel and dismiss to the listener. Only
 * then does it call showDialog. Set the listener before the user can act, because it hears both
 * proceed and every dismissal.
 */
package app.conflict

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.ViewUtils
import app.strings.ModulesSingleton
import app.ui.binding2.BottomSheetWarnAlertBinding
import app.ui.binding2.TimesheetAlertBinding
import app.ui.binding2.TimesheetErrorAlertItemBinding
import app.util.AppSettings
import org.json.JSONArray
import org.json.JSONObject

/**
 * anchorView is read only for its height, which decides whether the close button shows; with a
 * null anchor, every state change hides the close button.
 */
class TimesheetConflictBottomDialog(
    val activity: FragmentActivity,
    val anchorView: View?
) {
    private val dialog = BottomSheetDialog(activity)
    /**
     * Stays null if inflation in init fails, and every later use goes through safe calls.
     */
    private var binding: BottomSheetWarnAlertBinding? = null
    /**
     * Assigned only in showDialog, after the dialog is shown; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomBehaviour: BottomSheetBehavior<View>
    /**
     * Gets onProceed from the proceed action and onDismiss from every dismissal, so a proceed is
     * always followed by onDismiss too.
     */
    var listener: Listener? = null

    init {
        try {
            binding = BottomSheetWarnAlertBinding.inflate(activity.layoutInflater)
            binding?.let {
                // Clears the middle layout so that only the alert block added by a show method
                // sits under the header.
                it.midLay.removeAllViews()

                it.closeSheet.setOnClickListener { dialog.dismiss() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface Listener {
        fun onProceed()
        fun onDismiss()
    }

    fun showDialog() {
        // The parent of the root, read just below as the sheet container, exists only once this
        // call attaches the root to the dialog and it is shown.
        binding?.let { dialog.setContentView(it.root) }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        // The bottom sheet container is the parent of the inflated root view
        bottomBehaviour = BottomSheetBehavior.from(binding?.root?.parent as View)

        bottomBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                try {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Example: a sheet 1200 px tall with a 1000 px anchor shows the close
                            // button, while an 800 px sheet hides it.
                            if (anchorView?.height != null && bottomSheet.height >= anchorView.height) {
                                // Show close button when fully expanded
                                binding?.closeSheet?.visibility = View.VISIBLE
                            } else {
                                // Hide close button when not fully expanded
                                binding?.closeSheet?.visibility = View.GONE
                            }
                        }
                        else -> {
                            // Hide close button in all other states
                            binding?.closeSheet?.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Not needed for this implementation
            }
        })
    }

    /**
     * Adds one row per timesheet, with the appointment name, the sheet name and the time.
     * Start_Date_Time and a Service_Appointment with id and Name are required. If one is missing,
     * getString throws and the catch ends the loop, but the rows already added stay.
     */
    fun addTimesheetRows(list: JSONArray?, timesheetList: LinearLayout) {
        try {
            if (list != null) {
                for (i in 0 until list.length()) {
                    val item: JSONObject = list.getJSONObject(i)
                    val errorBinding: TimesheetErrorAlertItemBinding =
                        TimesheetErrorAlertItemBinding.inflate(activity.layoutInflater)

                    val startDateTime = item.getString("Start_Date_Time")
                    val endDateTime = DataFormatter.getStringField(item, "End_Date_Time", "")
                    val saObj = item.getJSONObject("Service_Appointment")
                    val saId = saObj.getString("id")
                    val saName = saObj.getString("Name")
                    errorBinding.saName.text = saName
                    errorBinding.sheetName.text = item.optString("Name")
                    // Both click listeners share this one intent, so each sets or removes TAB_NAME
                    // itself. Without removeExtra, tapping the appointment after the sheet name
                    // would still open the Time_Sheets tab.
                    val intent = Intent(activity, ScheduleDetailActivity::class.java)
                    intent.putExtra("SA_ID", saId)
                    intent.putExtra("SA_NAME", saName)
                    errorBinding.saName.setOnClickListener { view: View? ->
                        intent.removeExtra("TAB_NAME")
                        activity.startActivity(intent)
                    }
                    errorBinding.sheetName.setOnClickListener { view: View? ->
                        intent.putExtra("TAB_NAME", "Time_Sheets")
                        activity.startActivity(intent)
                    }

                    // An absent or empty End_Date_Time (the default is empty) means the label
                    // names only the start time and the value is the start alone. Otherwise both
                    // ends are shown as a range through ConflictSABottomDialog.formatTimeRange.
                    errorBinding.timeLabel.text = if (endDateTime.isEmpty()) StringUtils.getStringValue(
                        FSM.getApplicationInstance(), R.string.common_text_start_time
                    ) else StringUtils.getStringValue(
                        FSM.getApplicationInstance(), R.string.common_text_start_end_time
                    )
                    errorBinding.time.text = if (endDateTime.isEmpty()) DateUtils.convertDateString(
                        startDateTime,
                        DateUtils.getDateTimePattern(),
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ) else ConflictSABottomDialog.formatTimeRange(
                        startDateTime,
                        endDateTime
                    )
                    timesheetList.addView(errorBinding.getRoot())
                    // Dividers go only between rows: three timesheets get two dividers, and a
                    // single timesheet gets none.
                    if (i < (list.length() - 1)) ViewUtils.addDivider(timesheetList, activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For a timesheet that is still open; the header and the summary both use the module label
     * fetched with the true flag.
     */
    fun showTimesheetOpenConflict(list: JSONArray?) {
        try {
            val moduleLabelInGivenStyle = ModulesSingleton.getModuleName("Time_Sheets", true)
            val header = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_timesheet_already_open_header,
                moduleLabelInGivenStyle
            )
            binding?.header?.text = header
            val alertBinding: TimesheetAlertBinding =
                TimesheetAlertBinding.inflate(activity.layoutInflater)
            val summary = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_timesheet_already_open_summary,
                moduleLabelInGivenStyle
            )
            alertBinding.summary.text = summary
            // The proceed action appears only when the setting allows overlapping timesheets;
            // otherwise the user can only cancel or close the sheet.
            if (AppSettings.getBooleanSetting("ALLOW_TIME_SHEET_OVERLAPPING")) {
                binding?.action?.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_proceed
                )
                binding?.action?.visibility = View.VISIBLE
                binding?.action?.setOnClickListener { view: View? ->
                    if (listener != null) listener!!.onProceed()
                    dialog.dismiss()
                }
            } else {
                binding?.action?.visibility = View.GONE
            }
            addTimesheetRows(list, alertBinding.timesheetList)
            binding?.midLay?.addView(alertBinding.getRoot())
            binding?.cancel?.setOnClickListener { view: View? -> dialog.dismiss() }
            // Set before showing, so onDismiss fires on cancel, the close button, a touch outside,
            // back and after proceed alike.
            dialog.setOnDismissListener { dialog: DialogInterface? -> if (listener != null) listener!!.onDismiss() }
            showDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as showTimesheetOpenConflict, but with the overlap texts: the header uses the
     * module label with the false flag and the summary with the true flag.
     */
    fun showTimesheetOverlapConflict(list: JSONArray?) {
        try {
            val header = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_timesheet_overlap_header,
                ModulesSingleton.getModuleName("Time_Sheets", false)
            )
            binding?.header?.text = header
            val alertBinding: TimesheetAlertBinding =
                TimesheetAlertBinding.inflate(activity.layoutInflater)
            val summary = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_timesheet_overlap_summary,
                ModulesSingleton.getModuleName("Time_Sheets", true)
            )
            alertBinding.summary.text = summary
            if (AppSettings.getBooleanSetting("ALLOW_TIME_SHEET_OVERLAPPING")) {
                binding?.action?.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_proceed
                )
                binding?.action?.visibility = View.VISIBLE
                binding?.action?.setOnClickListener { view: View? ->
                    if (listener != null) listener!!.onProceed()
                    dialog.dismiss()
                }
            } else {
                binding?.action?.visibility = View.GONE
            }
            // Rows go into the alert block before it joins the sheet. A failing row is caught
            // inside addTimesheetRows, so the sheet still shows with the rows built so far.
            addTimesheetRows(list, alertBinding.timesheetList)
            binding?.midLay?.addView(alertBinding.getRoot())
            binding?.cancel?.setOnClickListener { view: View? -> dialog.dismiss() }
            dialog.setOnDismissListener { dialog: DialogInterface? -> if (listener != null) listener!!.onDismiss() }
            showDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
