/*
 * Shows a signature pad, preloaded with any given bitmap, and passes its start, sign and clear
 * events to the SignatureListener. Save hands the pad's transparent bitmap and the trimmed name to
 * the SaveListener, then closes the sheet. Because the dismiss listener covers every close,
 * onDismiss also follows each save. The attach button stays hidden until setFileAttachListener is
 * called; an image picked through it is decoded onto the pad and reported as a signature.
 */
package app.lookup

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import app.ui.binding2.SignatureBottomsheetBinding
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

/**
 * Bottom sheet to draw a signature, or take it from an image file, and name it. The sheet opens
 * at the parent view's height; the name can be picked from the record's contact and company.
 */
class SignaturePadBottomDialog(
    private val activity: Activity,
    private val signatureBitmap: Bitmap?,
    private val parentView: View
) {
    interface SignatureListener {
        fun onSignStarted()
        fun onSignCleared()
        fun onSigned(signatureBitmap: Bitmap)
    }

    interface SaveListener {
        fun onSave(signatureBitmap: Bitmap, name: String?)
        fun onDismiss()
    }

    private val dialog = BottomSheetDialog(activity)
    private val binding = SignatureBottomsheetBinding.inflate(activity.layoutInflater)
    private var signatureListener: SignatureListener? = null
    private var saveListener: SaveListener? = null
    /**
     * The caller's picker gets a callback; calling it with the picked Uri loads that image onto
     * the pad.
     */
    private var fileAttachListener: (((Uri) -> Unit) -> Unit)? = null

    init {
        dialog.setContentView(binding.root)
        signatureBitmap?.let { binding.signaturePad.setSignatureBitmap(it) }
        binding.signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                signatureListener?.onSignStarted()
            }

            override fun onSigned() {
                signatureListener?.onSigned(binding.signaturePad.transparentSignatureBitmap)
            }

            override fun onClear() {
                signatureListener?.onSignCleared()
            }
        })
        binding.clearBtn.setOnClickListener { binding.signaturePad.clear() }
        binding.attachBtn.visibility = View.GONE
        binding.attachBtn.setOnClickListener {
            fileAttachListener?.invoke { uri -> loadImage(uri) }
        }
        binding.saveSign.setOnClickListener {
            val name = binding.signName.text?.toString()?.trim()
            // A blank name becomes null: "  " trims to "" and is passed as null.
            saveListener?.onSave(binding.signaturePad.transparentSignatureBitmap, name?.ifEmpty { null })
            dialog.dismiss()
        }
        binding.contCompPop.visibility = View.GONE
        // Runs on any close, so after a save onDismiss comes after onSave.
        dialog.setOnDismissListener { saveListener?.onDismiss() }
    }

    /**
     * Fills the name from the field's saved signature ("<field>_Name") and offers the given names
     * ("<name>_Contact", "<name>_Company") to pick from.
     */
    fun bindFormData(formData: JSONObject?, apiName: String?, names: ArrayList<String>?) {
        if (formData != null && apiName != null) {
            // optString gives "" for a missing key, so the name field is then left empty.
            binding.signName.setText(formData.optString(apiName + "_Name"))
        }
        for (entry in names.orEmpty()) {
            // Each entry is split at its last underscore: "Ann Lee_Contact" gives name "Ann Lee"
            // and type "Contact".
            val name = entry.substringBeforeLast('_')
            val type = entry.substringAfterLast('_')
            // Any type other than "Company" fills the contact row, so a later entry of the same
            // row overwrites an earlier one.
            val (row, nameView, typeView) = if (type == "Company") {
                Triple(binding.compText, binding.compName, binding.compType)
            } else {
                Triple(binding.contText, binding.contName, binding.contType)
            }
            nameView.text = name
            typeView.text = type
            row.visibility = View.VISIBLE
            row.setOnClickListener {
                binding.signName.setText(name)
                binding.contCompPop.visibility = View.GONE
            }
            // The pick list shows once any entry exists; choosing a row hides it again.
            binding.contCompPop.visibility = View.VISIBLE
        }
    }

    fun setSignatureListener(listener: SignatureListener) {
        signatureListener = listener
    }

    fun setSaveListener(listener: SaveListener) {
        saveListener = listener
    }

    /** The caller picks an image file and hands its Uri to the given function. */
    fun setFileAttachListener(listener: ((Uri) -> Unit) -> Unit) {
        fileAttachListener = listener
        binding.attachBtn.visibility = View.VISIBLE
    }

    fun show() {
        val height = parentView.height
        // A zero height, as before the parent is laid out, keeps the sheet's default peek height.
        if (height > 0) {
            dialog.behavior.peekHeight = height
        }
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
    }

    private fun loadImage(uri: Uri) {
        // If the stream can't be opened or the image can't be decoded, the pad stays as it was and
        // no listener is called.
        val bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        if (bitmap != null) {
            binding.signaturePad.setSignatureBitmap(bitmap)
            // A loaded image is reported like a drawn signature, so the caller's signed state
            // matches the pad.
            signatureListener?.onSigned(bitmap)
        }
    }
}
