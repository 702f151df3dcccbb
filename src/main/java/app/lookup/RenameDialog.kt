package app.lookup

import androidx.fragment.app.FragmentActivity
import app.ui.binding2.RenameFileLayoutBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

/**
 * A sheet to rename a file: the name without its extension is edited, and save hands the new
 * name to the listener, which renames the file and says whether the sheet may close. An empty
 * name or one that another file already has stays in the sheet with an error.
 */
class RenameDialog(activity: FragmentActivity, name: String, private val listener: RenameListener) {

    interface RenameListener {
        fun onRename(value: String): Boolean
        fun isNameTaken(value: String): Boolean
    }

    private val dialog = BottomSheetDialog(activity)
    private val binding = RenameFileLayoutBinding.inflate(activity.layoutInflater)

    init {
        binding.head.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_rename)
        binding.fileField.setText(name)
        binding.fileField.setSelection(name.length)
        binding.save.setOnClickListener { save() }
        dialog.setContentView(binding.root)
        dialog.show()
    }

    private fun save() {
        val value = binding.fileField.text?.toString()?.trim().orEmpty()
        binding.fileNameLay.error = when {
            value.isEmpty() -> StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.note_info_enter_valid_file_name)
            listener.isNameTaken(value) ->
                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.note_info_attachment_file_name_exists_error, value)
            else -> null
        }
        if (binding.fileNameLay.error == null && listener.onRename(value)) dialog.dismiss()
    }
}
