/*
 * Shows a dialog pinned to the bottom of the screen with up to three action options and opens it
 * as soon as it is constructed. The constructor inflates the layout, binds each option to its text
 * view, sets up the window and shows it. Tapping an option calls the callback with that option and
 * then closes the dialog. Exceptions are passed to ZennonixTracker rather than thrown, so a
 * failure during setup or dismissal does not crash the caller. The companion object holds
 * ready-made delete, download and clear actions.
 */
package app.lookup

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.ui.binding2.BottomBarActionsBinding
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

class BottomActionsBottomDialog(
  activity: FragmentActivity,
  data1: Data,
  option2: Data? = null,
  option3: Data? = null,
  private val callback: ActionCallback
) {
  /**
   * Set once in init and used by the click handlers that bindOption attaches.
   */
  private val binding:BottomBarActionsBinding
  private val dialog:Dialog
  
  /**
   * The options are bound before setContentView and show, so hidden or filled views are already in
   * place when the dialog first appears.
   */
  init {
    binding = BottomBarActionsBinding.inflate(activity.getLayoutInflater())
    dialog = Dialog(activity)
    try {
      bindOption(binding.option1,data1)
      bindOption(binding.option2,option2)
      bindOption(binding.option3,option3)
      dialog.setContentView(binding.root)
      dialog.getWindow()?.let { window ->
        window.setLayout(-1, -2)
        window.setGravity(80)
        window.setBackgroundDrawable(ColorDrawable(0))
        // Clears FLAG_DIM_BEHIND and adds FLAG_NOT_FOCUSABLE and FLAG_LAYOUT_NO_LIMITS.
        window.clearFlags(2)
        window.addFlags(8)
        window.addFlags(512)
      }
      // Back presses and outside taps do not close it, so only an option tap or dismissDialog
      // does.
      dialog.setCancelable(false)
      dialog.show()
      dialog.getWindow()?.decorView?.let { decorView ->
        // Touches on the dialog's window are never consumed here
        decorView.setOnTouchListener { _, _ -> false }
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }
  
  fun interface ActionCallback {
    fun onAction(option: Data)
  }
  
  data class Data(
    private val optionDisplay: String,
    val apiName: String,
    private val icon: Int
  ){
    fun getApiKey(): String { return apiName }
  
    fun getIconRes(): Int { return icon }
    
    fun getLabel(): String { return optionDisplay }
  }
  /**
   * These are built once, when the companion object is first used, so each label is the localized
   * string from that moment.
   */
  companion object {
  
    fun getClearAction(): Data { return clearAction }
  
    fun getDeleteAction(): Data { return deleteAction }
  
    fun getDownloadAction(): Data { return downloadAction }
    
    private val deleteAction = Data(
      FSM.getLocalizedString(R.string.common_action_delete),
      "delete",
      R.drawable.delete_icon
    )
    private val downloadAction = Data(
      FSM.getLocalizedString(R.string.common_action_download),
      "download",
      R.drawable.download_outlined
    )
    private val clearAction = Data(
      FSM.getLocalizedString(R.string.common_action_clear_selection),
      "clear",
      R.drawable.close_sheet
    )
  }
  private fun bindOption(view: TextView, option: Data?) {
    try {
      // A missing option2 or option3 collapses its view instead of leaving an empty slot.
      if (option == null) {
        view.visibility = View.GONE
        return
      }
      view.visibility = View.VISIBLE
      view.text = option.getLabel()
      // The icon goes in the top slot, above the label.
      view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, option.getIconRes(), 0, 0)
      view.setOnClickListener {
        // The callback runs before dismissal, while the dialog is still showing.
        callback.onAction(option)
        dismissDialog()
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }
  
  fun dismissDialog() {
    try {
      dialog.dismiss()
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }
  
  fun getCallback():ActionCallback{return callback}
}
