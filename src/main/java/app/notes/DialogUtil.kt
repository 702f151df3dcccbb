/*
 * Builds and shows two AlertDialogs from the same inflated ClearFilterLayoutBinding. One is a
 * delete confirmation with proceed and cancel buttons, and the other is an info dialog with a
 * single OK button. Each button handler dismisses the dialog and then reports true or false
 * through the Callback, so the caller hears the choice only after the dialog is gone. Both
 * builders return the binding so callers can adjust the views after show.
 */
package app.notes

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.ClearFilterLayoutBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import app.analytics3.ZennonixTracker

class DialogUtil {
    fun interface Callback<Data> {
        fun onResult(data: Data)
    }

    companion object DialogBuilder {
        /** showDeleteDialog under the name the Java screens call it by. */
        @JvmStatic
        fun showDeleteConfirmation(activity: FragmentActivity, recordName: String, callback: Callback<Boolean>) =
            showDeleteDialog(activity, recordName, callback)

        @JvmStatic
        fun showDeleteDialog(
            activity: FragmentActivity,
            recordName: String,
            callback: Callback<Boolean>
        ): ClearFilterLayoutBinding? {
            // Any exception while inflating, building or showing is logged through the tracker and
            // turns into a null return, and in that case the callback is never called.
            try {
                val binding = ClearFilterLayoutBinding.inflate(activity.layoutInflater)
                val builder = AlertDialog.Builder(activity)

                // The record name is passed as the argument of the confirm-delete message
                // resource.
                val summary = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_message_confirm_delete_item,
                    recordName
                )
                binding.summary.setText(summary)
                binding.proceed.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_delete
                )
                binding.head.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_head_confirm_delete
                )
                builder.setView(binding.root)
                // Not cancelable, so back press and outside taps leave it open, and it closes
                // through the proceed or cancel button.
                builder.setCancelable(false)

                val dialog = builder.create()
                ViewUtils.clearWindowBackground(dialog)

                binding.proceed.setOnClickListener { v ->
                    onDeleteConfirmed(dialog, callback, v)
                }

                binding.cancel.setOnClickListener { v ->
                    onDeleteCancelled(dialog, callback, v)
                }

                dialog.show()
                return binding
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
            return null
        }

        /**
         * Dismisses before calling back, so whatever the callback does runs with this dialog
         * already closed.
         */
        fun onDeleteConfirmed(
            dialog: AlertDialog,
            callback: Callback<Boolean>,
            v: View
        ) {
            dialog.dismiss()
            callback.onResult(true)
        }

        fun onDeleteCancelled(
            dialog: AlertDialog,
            callback: Callback<Boolean>,
            v: View
        ) {
            dialog.dismiss()
            callback.onResult(false)
        }

        /**
         * Unlike the delete dialog, this one has no try/catch, so failures while inflating or
         * showing reach the caller.
         */
        @JvmStatic
        fun showInfoDialog(
            activity: FragmentActivity,
            head: String,
            msg: String,
            callback: Callback<Boolean>?
        ): ClearFilterLayoutBinding? {
            val binding = ClearFilterLayoutBinding.inflate(activity.layoutInflater)
            val builder = AlertDialog.Builder(activity)
            binding.summary.text = msg
            binding.proceed.text =
                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_ok)
            binding.head.text = head
            // Hiding cancel leaves OK as the only button, so button taps only ever deliver true to
            // the callback.
            binding.cancel.visibility = View.GONE

            builder.setView(binding.root)

            val dialog = builder.create()
            // Outside taps and back press close the dialog without going through either handler,
            // so the callback is not called in that case.
            dialog.setCanceledOnTouchOutside(true)
            ViewUtils.clearWindowBackground(dialog)

            binding.proceed.setOnClickListener { v ->
                onInfoConfirmed(dialog, callback, v)
            }

            binding.cancel.setOnClickListener { v ->
                onInfoDismissed(dialog, callback, v)
            }


            dialog.show()
            return binding
        }

        /**
         * A null callback is allowed here; the dialog is still dismissed.
         */
        private fun onInfoDismissed(dialog: AlertDialog, callback: Callback<Boolean>?, v: View) {
            dialog.dismiss()
            if (callback != null) {
                callback.onResult(false)
            }
        }

        private fun onInfoConfirmed(dialog: AlertDialog, callback: Callback<Boolean>?, v: View) {
            dialog.dismiss()
            if (callback != null) {
                callback.onResult(true)
            }
        }
    }
}
