/*
 * Shows a modal dialog announcing a new release, built from the AppUpdateData stored under the
 * "updateData" argument. onCreateDialog chooses a theme, builds the dialog with a Material builder
 * or an AppCompat fallback, and inflates the alert view, whose three buttons are wired to the
 * click handlers. Every handler reports an UpdateEvent through ZennonixInAppUpdates. Apart from
 * the update click with option "3", every handler also dismisses the dialog, pops the
 * "appUpdateAlert" back stack entry and calls invokeCompletion. Cancelling the dialog is treated
 * the same as ignoring it.
 */
package com.zoho.zennonix.appupdates

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.zennonix.appupdates.ZennonixInAppUpdates.UpdateEvent
import com.zoho.zennonix.core.ZennonixModule
import zennonix.debug.DebugLogger
import app.update.prefs.AppUpdateData

/**
 * A DialogFragment, showing the modal when any new release found
 * and informing app update to end user
 */
class UpdateAlertFragment : DialogFragment() {

    /**
     * Read lazily on first use. requireArguments throws if no arguments are attached, and the !!
     * throws if "updateData" is absent.
     */
    private val updateDataLazy = lazy { requireArguments().getParcelable<AppUpdateData>("updateData")!! }
    private val updateData by updateDataLazy

    fun onUpdateClick(view: View) {
        ZennonixInAppUpdates.sendStatistics(updateData.updateId, UpdateEvent.UPDATE_CLICKED)
        // alertType 2 starts the immediate update flow, and every other value sends the user to
        // the store listing instead.
        if (updateData.alertType == 2) {
            ZennonixInAppUpdates.startImmediateUpdate(requireActivity())
        } else {
            ZennonixInAppUpdates.openStore(requireActivity(), updateData)
        }
        // Type code "3" keeps the alert open
        if (updateData.option != "3") {
            dismiss()
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the "appUpdateAlert" entry is
            // popped together with everything above it.
            requireActivity().supportFragmentManager.popBackStack("appUpdateAlert", 1)
            ZennonixInAppUpdates.invokeCompletion()
        }
    }

    /**
     * Records the ignore before reporting it and signals completion last.
     */
    fun onIgnoreClick(view: View) {
        dismiss()
        requireActivity().supportFragmentManager.popBackStack("appUpdateAlert", 1)
        ZennonixInAppUpdates.markUpdateIgnored()
        ZennonixInAppUpdates.sendStatistics(updateData.updateId, UpdateEvent.IGNORE_CLICKED)
        ZennonixInAppUpdates.invokeCompletion()
    }


    /**
     * Follows the same dismiss and pop steps as ignore, but records a remind-later click instead
     * of marking the update ignored.
     */
    fun onRemindClick(view: View) {
        dismiss()
        requireActivity().supportFragmentManager.popBackStack("appUpdateAlert", 1)
        ZennonixInAppUpdates.recordRemindLaterClick()
        ZennonixInAppUpdates.sendStatistics(updateData.updateId, UpdateEvent.REMIND_LATER_CLICKED)
        ZennonixInAppUpdates.invokeCompletion()
    }

    fun createAlertView(inflater: LayoutInflater): View {
        // The view is inflated without a parent because the dialog builder supplies the container.
        val view = inflater.inflate(R.layout.version_alert, null, false)
        val updateTextView = view.findViewById<TextView>(R.id.update)
        updateTextView.text = updateData.updateNowText
        val ignoreTextView = view.findViewById<TextView>(R.id.ignore)
        ignoreTextView.text = updateData.ignoreText
        val remindTextView = view.findViewById<TextView>(R.id.remind_later)
        remindTextView.text = updateData.remindMeLaterText

        val titleTextView = view.findViewById<TextView>(R.id.version_alert_title)
        titleTextView.text = updateData.title

        val descriptionTextView = view.findViewById<TextView>(R.id.version_alert_desc)
        descriptionTextView.text = updateData.description

        // Option "2" hides Ignore. Option "3" hides both Ignore and Remind, leaving only Update,
        // which pairs with onUpdateClick keeping the dialog open. Any other value shows all three
        // buttons.
        if (updateData.option == "2") {
            ignoreTextView.visibility = View.GONE
        } else if (updateData.option == "3") {
            ignoreTextView.visibility = View.GONE
            remindTextView.visibility = View.GONE
        }

        updateTextView.setOnClickListener {
            onUpdateClick(it)
        }

        ignoreTextView.setOnClickListener {
            onIgnoreClick(it)
        }

        remindTextView.setOnClickListener {
            onRemindClick(it)
        }
        return view
    }

    /**
     * Back presses and outside touches cancel the dialog, and this path marks the update ignored
     * and reports IGNORE_CLICKED.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ZennonixInAppUpdates.markUpdateIgnored()
        ZennonixInAppUpdates.sendStatistics(updateData.updateId, UpdateEvent.IGNORE_CLICKED)
        ZennonixInAppUpdates.invokeCompletion()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var themeId = ZennonixModule.themeId
        // A themeId of 0 means no theme was configured, so the library's popup theme is used.
        if (themeId == 0) {
            themeId = R.style.ZennonixInAppUpdatePopupTheme
        }

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // If Material Components is absent at runtime, the builder class fails to load with
        // NoClassDefFoundError, and the AppCompat builder with the same theme is used instead.
        val builder = try {
            MaterialAlertDialogBuilder(requireContext(), themeId)
        } catch (e: NoClassDefFoundError) {
            DebugLogger.logWithThrowable("ZennonixAppUpdate", e)
            AlertDialog.Builder(requireContext(), themeId)
        }
        // The inflater is wrapped in the dialog's theme so the custom view is styled to match the
        // dialog.
        val inflater = LayoutInflater.from(ContextThemeWrapper(requireContext(), themeId))
        val alertView = createAlertView(inflater)
        builder.setView(alertView)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The width is set to 90% of the screen width, for example 1080 px becomes 972 px, and
            // the height wraps its content. This is done in onStart, when the dialog's window is
            // available.
            val width = (this.resources.displayMetrics.widthPixels * 0.90).toInt()
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.setLayout(width, height)
        }
    }
}
