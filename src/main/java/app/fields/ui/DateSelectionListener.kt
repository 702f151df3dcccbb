/*
 * Connects the date-time picker dialog to one text field. A selected date string is parsed and
 * re-formatted with dateFormat and the fragment's context before it is shown. Clearing empties the
 * field. Both paths then ask the owning fragment to close its dialog.
 */
package app.fields.ui

import android.widget.EditText
import com.example.dynamicfields.DateTimePickerDialogFragment
import com.example.dynamicfields.utils.Formatter
import logging.Logger

class DateSelectionListener(
    val logger: Logger.LogEntry,
    val dateFormat: String,
    val fragment: DateFieldFragment,
    val dateField: EditText,
) : DateTimePickerDialogFragment.DateTimePickerDialogInterface {

    /**
     * Dismissing without a choice leaves the field and the dialog state untouched.
     */
    override fun onDialogDismissed() {
    }

    override fun OnDateCleared() {
        logger.log("OnDateCleared")
        dateField.setText("")
        fragment.closeDialog()
    }

    override fun OnDateSelected(dueDate: String?) {
        logger.log("OnDateSelected")
        logger.log("dueDate: $dueDate")

        val mDueDate = Formatter.parseDate(dateFormat, dueDate, fragment.context)
        val formated = Formatter.formatDate(dateFormat, mDueDate, fragment.context)
        logger.log("formated: $formated")
        dateField.setText(formated)

        fragment.closeDialog()
    }
}
