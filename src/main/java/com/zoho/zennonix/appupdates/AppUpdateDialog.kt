/*
 * Shows an update prompt from the AppUpdateData in the fragment arguments; its option string picks
 * the buttons and whether the dialog can be cancelled. Each button path, and a cancel, sends an
 * UpdateEvent for the update id and flushes Zennonix at once. onResume moves the update button
 * onto onUpdateViewClick so that option "3" can keep the dialog open.
 */
package com.zoho.zennonix.appupdates

import android.app.Dialog
import app.tracking.Zennonix
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.update.prefs.AppUpdateData

/**
 * Dialog that asks the user to install an available app update.
 */
class AppUpdateDialog : DialogFragment() {
    /**
     * Parsed on first access; throws if the arguments or the "updateData" key are missing.
     */
    private val updateDataLazy: Lazy<AppUpdateData> = lazy { requireArguments().getParcelable("updateData")!! }
    val updateData get() = updateDataLazy.value

    private val onUpdateClick = { di: DialogInterface, i: Int ->
        val activity = requireActivity()
        ZennonixInAppUpdates.openStore(activity, updateData)
        ZennonixInAppUpdates.sendStatistics(
            updateData.updateId,
            ZennonixInAppUpdates.UpdateEvent.UPDATE_CLICKED
        )
        Zennonix.flush()
        if (updateData.option != "3")
            dismiss()
    }

    /**
     * Used for option "2"; option "1" gets onRemindLaterOptionalClick, which does the same steps.
     */
    private val onRemindLaterClick = { di: DialogInterface, i: Int ->
        ZennonixInAppUpdates.recordRemindLaterClick()
        ZennonixInAppUpdates.sendStatistics(
            updateData.updateId,
            ZennonixInAppUpdates.UpdateEvent.REMIND_LATER_CLICKED
        )
        Zennonix.flush()
        dismiss()
    }

    private val onRemindLaterOptionalClick = { di: DialogInterface, i: Int ->
        ZennonixInAppUpdates.recordRemindLaterClick()
        ZennonixInAppUpdates.sendStatistics(
            updateData.updateId,
            ZennonixInAppUpdates.UpdateEvent.REMIND_LATER_CLICKED
        )
        Zennonix.flush()
        dismiss()
    }

    private val onIgnoreClick = { di: DialogInterface, i: Int ->
        ZennonixInAppUpdates.markUpdateIgnored()
        ZennonixInAppUpdates.sendStatistics(
            updateData.updateId,
            ZennonixInAppUpdates.UpdateEvent.IGNORE_CLICKED
        )
        Zennonix.flush()
        dismiss()
    }

    /**
     * Set on the button view itself, which skips AlertDialog's automatic dismiss after a click, so
     * for option "3" the store opens and the dialog stays up.
     */
    private fun onUpdateViewClick(dialog: AlertDialog, view: View) {
        val activity = requireActivity()
        ZennonixInAppUpdates.openStore(activity, updateData)
        ZennonixInAppUpdates.sendStatistics(
            updateData.updateId,
            ZennonixInAppUpdates.UpdateEvent.UPDATE_CLICKED
        )
        Zennonix.flush()
        if (updateData.option != "3")
            dialog.dismiss()
    }

    /**
     * Reached only when the dialog stays cancelable, that is for options other than "2" and "3";
     * counted as ignoring the update.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ZennonixInAppUpdates.markUpdateIgnored()
        ZennonixInAppUpdates.sendStatistics(
            updateData.updateId,
            ZennonixInAppUpdates.UpdateEvent.IGNORE_CLICKED
        )
        Zennonix.flush()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to AppCompat when the Material classes are not on the classpath.
        val builder = try {
            MaterialAlertDialogBuilder(requireActivity())
        } catch (e: NoClassDefFoundError) {
            AlertDialog.Builder(requireActivity())
        }
        val alertBuilder = builder.apply {
            setTitle(updateData.title)
            setMessage(updateData.description)

            setPositiveButton(
                updateData.updateNowText,
                onUpdateClick
            )
            // Option "1" adds remind-later and ignore, "2" only remind-later, and any other value
            // just the update button.
            if (updateData.option == "1") {
                setNegativeButton(
                    updateData.remindMeLaterText,
                    onRemindLaterOptionalClick
                )
                setNeutralButton(
                    updateData.ignoreText,
                    onIgnoreClick
                )
            } else if (updateData.option == "2") {
                setNegativeButton(
                    updateData.remindMeLaterText,
                    onRemindLaterClick
                )
            }

        }
        // Back and outside taps then do nothing, so onCancel cannot run for these options.
        if (updateData.option == "3" || updateData.option == "2")
            isCancelable = false
        return alertBuilder.create()
    }

    /**
     * getButton returns the button only once the dialog is shown, which DialogFragment has done by
     * onResume.
     */
    override fun onResume() {
        super.onResume()
        (getDialog() as AlertDialog?)?.let { dialog ->
            val widget = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            widget?.setOnClickListener {
                onUpdateViewClick(
                    dialog,
                    it
                )
            }
        }
    }
}
