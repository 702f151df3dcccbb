/*
 * Handles a pick from the bottom pick-list dialog. It shows the value in the fragment's pick
 * field, saves the id, sets currentItem from Option.fromId and closes the dialog. Any exception is
 * logged to the tracker and to the log entry.
 */
package app.fields.ui

import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2
import logging.Logger

class PickListListener(
    val logger: Logger.LogEntry,
    val fragment: DateFieldFragment,
) : PickListBottomDialog2.PickListener {
    override fun onPickClicked(
        value: String,
        id: String,
    ) {
        try {
            logger.log("onPickClicked")
            logger.log("value: $value, id: $id")
            fragment.binding.pickField.setText(value)
            fragment.saveId(id)
            fragment.currentItem = DateFieldFragment.Option.fromId(id)
            fragment.closeDialog()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            logger.logError("onPickClicked", e)
        }
    }
}
