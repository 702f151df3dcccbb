/*
 * Shows an AlertDialog built from an inflated layout whose title, message and two buttons take
 * their text from the helper's nullable properties, each view hidden when its property is null.
 * Callers set the properties and cancelAction before calling showDialog or showWithProceed. The
 * proceed button dismisses and then calls the listener's onConfirm. The cancel button dismisses
 * and then runs cancelAction. Every dismissal, whether from a button or not, also calls the
 * listener's onDismiss. showAlert in the companion is an Activity extension that shows a dialog
 * with only an OK button.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import app.analytics3.ZennonixTracker
import app.ui.binding2.ClearFilterLayoutBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

/**
 * Helper per mostrare un AlertDialog con titolo, messaggio e pulsanti personalizzati
 */
open class AlertDialogHelper {

    var title: String? = null
    var message: String? = null
    var confirmText: String? = null
    var cancelText: String? = null

    /**
     * Runs only after the cancel button is tapped; back presses or outside taps dismiss the dialog
     * without running it.
     */
    var cancelAction: (() -> Unit)? = null

    /**
     * Mostra l'AlertDialogHelper con targhetta titolo, body messaggio e bottoni
     * Clicking su "proceed" richiama la lambda onProceed
     * Per rispondere a cancellazioni, impostare prima cancelAction
     */
    fun showWithProceed(activity: Activity, onProceed: () -> Unit) {
        // ProceedListener ignores onDismiss, so only the proceed button reaches onProceed.
        showDialog(activity, ProceedListener(onProceed))
    }

    fun showDialog(activity: Activity, dialogActionCallback: DialogListener?) {
        try {
            with(ClearFilterLayoutBinding.inflate(activity.layoutInflater)) {
                // A null text hides its view with GONE, so the layout collapses; for example, a
                // null confirmText leaves no proceed button at all.
                title?.let { head.text = it } ?: run { head.visibility = View.GONE }
                message?.let {
                    with(summary) {
                        textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                        text = it
                    }
                } ?: run { summary.visibility = View.GONE }
                confirmText?.let {
                    proceed.text = it
                } ?: run {
                    proceed.visibility = View.GONE
                }
                cancelText?.let { cancel.text = it }
                    ?: run { cancel.visibility = View.GONE }

                with(
                    AlertDialog.Builder(activity)
                        .setView(root)
                        .create()
                ) {
                    // Because the dialog is cancelable, back and outside taps close it, which
                    // reaches onDismiss but not cancelAction.
                    setCancelable(true)

                    // Clicking PROCEED
                    proceed.setOnClickListener {
                        onConfirmClick(this, dialogActionCallback, it)
                    }

                    // Clicking CANCEL
                    cancel.setOnClickListener {
                        onCancelClick(this, this@AlertDialogHelper, it)
                    }

                    // The dismiss listener is set after show(), yet it still fires on every later
                    // dismissal, including those caused by both buttons.
                    show()
                    setOnDismissListener {
                        onDismissed(
                            dialogActionCallback,
                            it
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Failures in inflating or showing the dialog are only logged, and the caller gets no
            // signal.
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    //-- Dialog View Actions section

    private fun onConfirmClick(
        dialog: AlertDialog,
        listener: DialogListener?,
        v: View
    ) {
        dialog.dismiss()
        listener?.onConfirm()
    }

    private fun onCancelClick(
        dialog: AlertDialog,
        helper: AlertDialogHelper,
        v: View
    ) {
        dialog.dismiss()
        helper.cancelAction?.invoke()
    }

    private fun onDismissed(listener: DialogListener?, dialog: DialogInterface) {
        listener?.onDismiss()
    }

    //--INTERNAL CLASSES section

    interface DialogListener {
        fun onConfirm()

        fun onDismiss()
    }

    internal class ProceedListener(private val onProceed: () -> Unit) : DialogListener {
        override fun onConfirm() {
            onProceed()
        }

        override fun onDismiss() {
        }
    }

    companion object {
        /**
         * Versione semplice con il solo pulsante "ok"
         */
        @JvmStatic
        fun Activity.showAlert(title: String?, message: String?) {
            AlertDialogHelper().apply {
                this.title = title
                this.message = message
                // The OK text comes from a string resource and cancelText stays null, so only one
                // button shows; the null listener means OK does nothing beyond dismissing.
                confirmText = StringUtils.getStringValue(FSM.getContext(), R.string.common_action_okay)
                showDialog(this@showAlert, null)
            }
        }
    }
}
