/*
 * Shows a bottom sheet with three ways to attach a file. Tapping a row adds a headless
 * PickResultFragment, which starts that row's picker intent. On its result, the fragment copies
 * the content to a cache file and invokes onPicked with that file and the current notes. If
 * onPicked returns false, the sheet stays open for another pick.
 */
package attachment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.ui.binding2.WhatsappAttachmentSelectDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import java.io.File
import java.io.FileOutputStream

/**
 * The attach sheet of a WhatsApp conversation: a camera photo, a photo or video from the gallery,
 * or a document. The picked content is copied to a file in the app's cache and handed to onPicked
 * with the notes (the caption typed so far); the sheet closes once onPicked accepts the file.
 */
class AttachmentSelectorDialog private constructor(
    private val activity: FragmentActivity,
    private val onPicked: (File, String) -> Boolean
) {
    private val sheet = BottomSheetDialog(activity)
    /**
     * This is read when a pick returns, not when it starts, so a caption set while the picker is
     * open is still passed on.
     */
    private var notes: String = ""

    fun setNotes(notes: String) {
        this.notes = notes
    }

    private fun open(): AttachmentSelectorDialog {
        val binding = WhatsappAttachmentSelectDialogBinding.inflate(activity.layoutInflater)
        binding.head.text = activity.getString(R.string.whatsapp_attach_title)
        // The reused layout's save, clear, loading and empty parts play no role here and stay
        // hidden.
        binding.save.visibility = View.GONE
        binding.clearAll.visibility = View.GONE
        binding.fieldLoading.visibility = View.GONE
        binding.noList.visibility = View.GONE
        val choices = listOf(
            R.string.whatsapp_attach_camera to Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            R.string.whatsapp_attach_gallery to Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*")),
            R.string.whatsapp_attach_document to Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
        )
        binding.fieldList.layoutManager = LinearLayoutManager(activity)
        binding.fieldList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = choices.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The root of simple_list_item_1 is a TextView, which lets the cast below hold.
                val (label, intent) = choices[position]
                (holder.itemView as TextView).text = activity.getString(label)
                holder.itemView.setOnClickListener { pick(intent) }
            }
        }
        sheet.setContentView(binding.root)
        sheet.show()
        return this
    }

    /** Starts the picker through a headless fragment that receives its result. */
    private fun pick(intent: Intent) {
        val picker = PickResultFragment()
        // The request and callback are set before the fragment is added, because its onCreate
        // reads request; commitNow runs that onCreate at once.
        picker.request = intent
        picker.onResult = { file ->
            if (onPicked(file, notes)) sheet.dismiss()
        }
        activity.supportFragmentManager.beginTransaction().add(picker, PickResultFragment.TAG).commitNow()
    }

    /** Runs one picker intent and turns its result (a content Uri or a camera thumbnail) into a cache file. */
    class PickResultFragment : Fragment() {
        var request: Intent? = null
        var onResult: ((File) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val intent = request
            // A recreated fragment has lost these fields, so with no request it removes itself
            // without starting anything.
            if (intent == null) {
                parentFragmentManager.beginTransaction().remove(this).commit()
                return
            }
            @Suppress("DEPRECATION")
            startActivityForResult(intent, REQUEST_PICK)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            try {
                if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
                    // A content Uri is copied if present; otherwise the camera's thumbnail Bitmap
                    // in the "data" extra is saved. A cancelled or failed pick gives no callback.
                    val file = data.data?.let { copyToCache(it) } ?: cameraImage(data)
                    if (file != null) onResult?.invoke(file)
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
            // The fragment removes itself after every result, whether or not a file was made.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }

        private fun copyToCache(uri: Uri): File? {
            val resolver = requireContext().contentResolver
            // This timestamped name is used when the provider gives no display name.
            var name = "attachment_${System.currentTimeMillis()}"
            // The display name is cut to its last path segment, so "docs/a.pdf" becomes "a.pdf"
            // and the file stays in cacheDir. A cached file with the same name is overwritten.
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) name = File(cursor.getString(0)).name
            }
            val file = File(requireContext().cacheDir, name)
            // The output file is opened only when the provider returns a stream; a null stream
            // returns null and creates no file.
            resolver.openInputStream(uri)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } } ?: return null
            return file
        }

        private fun cameraImage(data: Intent): File? {
            @Suppress("DEPRECATION")
            val bitmap = data.extras?.get("data") as? Bitmap ?: return null
            val file = File(requireContext().cacheDir, "camera_${System.currentTimeMillis()}.jpg")
            // The thumbnail is written as JPEG at quality 90.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return file
        }

        companion object {
            const val TAG = "attachmentPicker"
            /**
             * This code marks the fragment's own request, so onActivityResult ignores any other
             * result.
             */
            private const val REQUEST_PICK = 4107
        }
    }

    companion object {
        /** Shows the sheet; the returned dialog takes the caption with setNotes. */
        fun show(activity: FragmentActivity, onPicked: (File, String) -> Boolean): AttachmentSelectorDialog =
            AttachmentSelectorDialog(activity, onPicked).open()
    }
}
