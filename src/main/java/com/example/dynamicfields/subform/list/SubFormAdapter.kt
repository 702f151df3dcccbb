/*
 * Shows each sub-form record as a card: one field's formatted value becomes the card title, and
 * the other fields are added below it as rows, at most five until the user expands the card. Field
 * definitions come from the fields JSONArray, parsed once into FieldInfo entries. Each SubFormItem
 * carries the record's values, keyed by api name. Signature and image-upload fields get their own
 * rows, whose images are looked up in local files first and are otherwise fetched through the
 * hosting activity when it implements the matching callback interface. Expanded card ids are kept
 * in adapter-level sets that are only ever added to, so "view more" stays in effect across
 * rebinds.
 */
package com.example.dynamicfields.subform.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.R
import com.example.dynamicfields.callbacks.ImageFieldNewCallback
import com.example.dynamicfields.callbacks.SignatureCallback
import com.example.dynamicfields.databinding.ImagePreviewBinding
import com.example.dynamicfields.databinding.ItemSubFormBinding
import com.example.dynamicfields.databinding.ItemSubFormItemBinding
import com.example.dynamicfields.databinding.ItemSubformImageUploadBinding
import com.example.dynamicfields.databinding.ItemSubformSignatureBinding
import com.example.dynamicfields.utils.Formatter
import com.example.dynamicfields.utils.OfflineFieldFileUtil
import com.example.dynamicfields.utils.ReadUtil
import com.example.localization.utils.StringUtils

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapter for the Sub-Form RecyclerView.
 * Each item shows its title field at the top,
 * then rows using the same layout as read-only fields.
 * Signature and Image-upload fields get their own row layouts.
 */
class SubFormAdapter(
    private val onItemClick: (SubFormItem, Int) -> Unit = { _, _ -> },
    private val onDeleteClick: (SubFormItem, Int) -> Unit = { _, _ -> },
    private val fields: JSONArray,
    private val activity: Activity
) : ListAdapter<SubFormAdapter.SubFormItem, SubFormAdapter.SubFormViewHolder>(SubFormAdapter.DiffCallback) {

    companion object {
        /**
         * Number of non-title rows a collapsed card adds before it stops; rows that fall back to a
         * text row count toward this limit too.
         */
        private const val MAX_FIELDS = 5
        /**
         * Subfolder of filesDir where a signature PNG named by its file id is looked for when
         * OfflineFieldFileUtil finds no file.
         */
        private const val IMAGES_DIR = "recordImages"
        private const val PREVIEW_DIR = "Attachments/Previews"
    }

    // One record: id is its identity for diffing and expansion state, and json holds the field
    // values keyed by each field's api_name.
    data class SubFormItem(
        val id: String,
        var json: JSONObject
    )

    // Items match when their ids are equal. Their contents match only when both JSON objects
    // serialize to the same string, so any changed value causes a rebind.
    object DiffCallback : DiffUtil.ItemCallback<SubFormItem>() {
        override fun areItemsTheSame(old: SubFormItem, item: SubFormItem): Boolean = old.id == item.id
        override fun areContentsTheSame(old: SubFormItem, item: SubFormItem): Boolean =
            try {
                // A serialization failure is treated as changed content, which triggers a rebind
                // rather than leaving a stale row on screen.
                old.json.toString() == item.json.toString()
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
                false
            }
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private var titleField: String = ""

    // ── Cached fields list ────────────────────────────────────────────────────

    data class FieldInfo(
        val displayName: String,
        val apiName: String,
        val dataType: String,
        val isSpecial: Boolean,   // Signature or Image-upload
        val field: JSONObject     // original field JSON (for formatter)
    )

    // Built on first access and cached afterwards. As a side effect it sets titleField to the
    // display_label of the first field that is neither a signature nor an image upload. bind reads
    // fieldsList before it compares titles, so titleField is already set by then. Entries that are
    // not JSON objects are skipped. Any exception yields an empty list, and the cards then show
    // only their title and buttons.
    private val fieldsList: List<FieldInfo> by lazy {
        try {
            (0 until fields.length()).mapNotNull { i ->
                val obj = fields.optJSONObject(i) ?: return@mapNotNull null
                // displayName takes display_label and apiName takes api_name, so the local
                // variable names are swapped relative to the FieldInfo slots they fill.
                val api = obj.optString("display_label", "")
                val name = obj.optString("api_name", "")
                val dt = obj.optString("data_type", "")
                val special =
                    dt.equals("signature", ignoreCase = true) ||
                            dt.equals("imageupload", ignoreCase = true)
                // Only the first eligible field sets the title. For example, with [signature
                // "Sign", text "Qty", text "Rate"], the title is "Qty".
                if (titleField.isEmpty() && !special) titleField = api
                FieldInfo(api, name, dt, special, obj)
            }
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
            emptyList()
        }
    }

    // ── onCreateViewHolder ────────────────────────────────────────────────────

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubFormViewHolder {
        // Every card uses the same outer layout. The rows inside it are built fresh in bind,
        // because they vary by field type.
        return SubFormViewHolder(
            ItemSubFormBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    // ── onBindViewHolder ──────────────────────────────────────────────────────

    override fun onBindViewHolder(holder: SubFormViewHolder, position: Int) {
        try {
            // An exception here is only logged, so the holder keeps whatever views it held before.
            holder.bind(getItem(position), position)
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    // ── ViewHolder ────────────────────────────────────────────────────────────

    inner class SubFormViewHolder(
        private val binding: ItemSubFormBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        internal val ctx: Context = binding.root.context

        /**
         * Both callbacks are null when the activity does not implement the interface. Thumbnails
         * then fall back to the no-image state, and signatures are not downloaded.
         */
        private val callback:               ImageFieldNewCallback?                    = activity as? ImageFieldNewCallback
        private val signatureCallbackHelper: SignatureCallback.SignatureCallbackHelper? = activity as? SignatureCallback.SignatureCallbackHelper

        /**
         * Computed once per holder, from screen width.
         */
        private val colCount: Int = calculateColumns()

        @SuppressLint("SetTextI18n")
        fun bind(item: SubFormItem, position: Int) {
            try {
                // Rows from a previous bind are removed first, because recycled holders would
                // otherwise accumulate them.
                binding.startView.removeAllViews()
                // Once a card's id is in expandedItems, all of its fields are shown and the
                // five-row limit no longer applies.
                val hasMore       = expandedItems.contains(item.id)
                var addedCount    = 0
                var hasTopDivider = false

                fieldsList.forEachIndexed { index, info ->
                    try {
                        // The title field (or the first non-special field) is shown as the title
                        if (info.displayName == titleField || titleField.isEmpty() && index == 0 && !info.isSpecial) {
                            val valueStr = ReadUtil.getFormattedValue(ctx, info.field, item.json)
                            // The title uses the "Label : value" format, with the value formatted
                            // by ReadUtil from the field definition.
                            binding.title.text = "${info.displayName} : $valueStr"
                            return@forEachIndexed
                        }

                        // Respect 5-field limit
                        if (!hasMore && addedCount >= MAX_FIELDS) return@forEachIndexed

                        // hasTopDivider records whether the previous row was a special row. A
                        // special row shows its divider only when it follows a plain row and is
                        // not the first row. For example, text, signature, image gives a divider
                        // above the signature but not above the image.
                        val row: View? = when {
                            info.isSpecial && info.dataType.equals("signature", ignoreCase = true) -> {
                                val b = buildSignatureRow(info.displayName, item.json, info.apiName)
                                if (b != null) {
                                    b.topDivider.visibility = if (!hasTopDivider && addedCount > 0) View.VISIBLE else View.GONE
                                    hasTopDivider = true
                                    b.root
                                } else {
                                    // When there is no signature object, the field falls back to a
                                    // plain row. That row gets an empty field definition, so
                                    // ReadUtil formats it without the field's metadata.
                                    hasTopDivider = false
                                    buildTextRow(info.displayName, item.json, JSONObject())
                                }
                            }

                            info.isSpecial && info.dataType.equals("imageupload", ignoreCase = true) -> {
                                val b = buildImageRow(info.displayName, item.json, info.apiName, item.id)
                                if (b != null) {
                                    b.topDivider.visibility = if (!hasTopDivider && addedCount > 0) View.VISIBLE else View.GONE
                                    hasTopDivider = true
                                    b.root
                                } else {
                                    hasTopDivider = false
                                    buildTextRow(info.displayName, item.json, JSONObject())
                                }
                            }

                            else -> {
                                hasTopDivider = false
                                // Plain rows reset hasTopDivider, so the next special row shows
                                // its divider again.
                                buildTextRow(info.displayName, item.json, info.field)
                            }
                        }

                        if (row != null) {
                            binding.startView.addView(row)
                            addedCount++
                        }
                    } catch (e: Exception) {
                        ErrorResponse.printErrorResponse(e)
                    }
                }

                // The total excludes the title field. For example, with 8 fields, 1 of them the
                // title and 5 rows added, 7 > 5, so "view more" is shown.
                setupViewMore(item, hasMore, fieldsList.size - 1, addedCount)
                setupClickListeners(item, position)
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
            }
        }

        // ── Build a plain text row (same as item_sub_form_item.xml) ───────────

        private fun buildTextRow(title: String, json: JSONObject, field: JSONObject): View {
            return try {
                // Inflated without a parent, so the row gets its layout parameters when startView
                // adds it.
                val rowBinding = ItemSubFormItemBinding.inflate(LayoutInflater.from(ctx))
                rowBinding.qtyTitle.text = title
                rowBinding.qtyValue.text = ReadUtil.getFormattedValue(ctx, field, json)
                rowBinding.root
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
                // On failure an empty View is returned, which still gets added and counted.
                View(ctx)
            }
        }

        // ── Build a signature row ──────────────────────────────────────────────

        private fun buildSignatureRow(
            title: String,
            json: JSONObject,
            apiName: String
        ): ItemSubformSignatureBinding? {
            return try {
                // Returns null when the record has no object under this api name, which makes bind
                // fall back to a text row.
                val signJson = json.optJSONObject(apiName) ?: return null
                val rowBinding = ItemSubformSignatureBinding.inflate(LayoutInflater.from(ctx))

                rowBinding.signatureTitle.text = title
                // The row starts in the "no signature" state and switches to the image only when a
                // file id is found.
                rowBinding.noSignatureText.visibility = View.VISIBLE
                rowBinding.signatureImage.visibility  = View.GONE

                val fileId = getFileId(signJson, apiName).takeIf { it.isNotEmpty() }
                if (fileId != null) {
                    loadSignature(apiName, fileId, rowBinding)
                    rowBinding.noSignatureText.visibility = View.GONE
                    rowBinding.signatureImage.visibility  = View.VISIBLE
                }

                // The signer's name is read from the "<apiName>_Name" key, and the name line is
                // hidden when it is empty.
                val name = Formatter.getJsonString(signJson, "${apiName}_Name", "")
                rowBinding.signatureName.visibility = if (name.isNotEmpty()) View.VISIBLE else View.GONE
                val label = StringUtils.getStringValue(activity, R.string.common_text_name)
                if (name.isNotEmpty()) rowBinding.signatureName.text = "$label : $name"

                rowBinding
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
                null
            }
        }

        // ── Build an image-upload row ──────────────────────────────────────────

        private fun buildImageRow(
            title: String,
            json: JSONObject,
            apiName: String,
            itemId: String
        ): ItemSubformImageUploadBinding? {
            return try {
                // Returns null when there is no array, or when every entry is marked _delete. In
                // both cases the caller shows a text row instead.
                val arr = json.optJSONArray(apiName) ?: return null
                val rowBinding = ItemSubformImageUploadBinding.inflate(LayoutInflater.from(ctx))

                rowBinding.imageUploadTitle.text = title
                rowBinding.imagesListFlex.removeAllViews()

                // Entries flagged "_delete" are excluded, so images removed while editing are not
                // shown.
                val visible = (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)
                }.filter { !it.optBoolean("_delete", false) }
                if (visible.isEmpty()) return null

                val key = "$itemId::${apiName}"
                val isExpanded = expandedImages.contains(key)

                // Every visible image gets a preview card, whether or not the card is expanded.
                visible.forEach { img -> addImagePreview(img, rowBinding) }

                rowBinding
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
                null
            }
        }

        // ── Add a single image preview card ────────────────────────────────────

        private fun addImagePreview(img: JSONObject, rowBinding: ItemSubformImageUploadBinding) {
            try {
                val fileId   = img.optString("id", "")
                // The file name is read from "File_Name", falling back to "file_Name".
                val fileName = img.optString("File_Name").ifEmpty { img.optString("file_Name", "") }

                val previewBinding = ImagePreviewBinding.inflate(LayoutInflater.from(ctx))
                previewBinding.attachName.text = fileName
                // The preview is tagged with its file id. The remove button is hidden because this
                // row is read-only.
                previewBinding.root.tag        = fileId
                previewBinding.removeImage.visibility = View.GONE

                previewBinding.previewLay.setOnClickListener {
                    // Tapping a preview passes the image JSON to the activity, but only when the
                    // activity implements ImageFieldNewCallback.
                    try { callback?.openPreview(img) } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }

                loadPreview(fileId, fileName, previewBinding, img)
                rowBinding.imagesListFlex.addView(previewBinding.root)
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
            }
        }

        // ── Load preview image ────────────────────────────────────────────────

        private fun loadPreview(
            fileId: String,
            fileName: String,
            binding: ImagePreviewBinding,
            img: JSONObject
        ) {
            try {
                // A local copy is tried first, using the record id, the File_Id or file_Id value,
                // and the file name.
                val localFile = OfflineFieldFileUtil.resolveImageFile(
                    ctx, fileId,
                    img.optString("File_Id", img.optString("file_Id", "")),
                    fileName
                )
                if (localFile != null) {
                    showImage(localFile, binding); return
                }
                try {
                    if (callback != null) {
                        // The thumbnail arrives asynchronously, and the view update is posted to
                        // the UI thread. A null file shows the no-image placeholder.
                        callback.getThumbnail(img) { file ->
                            activity.runOnUiThread {
                                try {
                                    if (file != null) showImage(file, binding) else showNoImage(binding)
                                } catch (e: Exception) {
                                    ErrorResponse.printErrorResponse(e); showNoImage(binding)
                                }
                            }
                        }
                        // Returns early so the no-image state does not overwrite the spinner while
                        // the thumbnail is still loading.
                        return
                    }
                    showNoImage(binding)
                } catch (e: Exception) {
                    ErrorResponse.printErrorResponse(e); showNoImage(binding)
                }
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e); showNoImage(binding)
            }
        }

        private fun showImage(file: File, binding: ImagePreviewBinding) {
            try {
                // Glide loads the file asynchronously. The progress indicator and the placeholder
                // are hidden straight away.
                Glide.with(ctx).load(file).into(binding.previewImg)
                binding.progress.visibility  = View.GONE
                binding.previewImg.visibility  = View.VISIBLE
                binding.noPreviewImg.visibility = View.GONE
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e); showNoImage(binding)
            }
        }

        private fun showNoImage(binding: ImagePreviewBinding) {
            try {
                binding.progress.visibility    = View.GONE
                binding.previewImg.visibility    = View.GONE
                binding.noPreviewImg.visibility  = View.VISIBLE
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        // ── Load signature bitmap ─────────────────────────────────────────────

        private fun loadSignature(apiName: String, fileId: String, rowBinding: ItemSubformSignatureBinding) {
            try {
                // Looks up the signature in order: first OfflineFieldFileUtil, then
                // recordImages/<id>.png under filesDir, then a download through the activity's
                // signature helper. The first source that exists wins.
                val local = OfflineFieldFileUtil.resolveSignatureFile(ctx, fileId)
                if (local != null) { Glide.with(ctx).load(local).into(rowBinding.signatureImage); return }
                File(ctx.filesDir, "$IMAGES_DIR/$fileId.png").takeIf { it.exists() }?.let {
                    Glide.with(ctx).load(it).into(rowBinding.signatureImage); return
                }
                if (fileId.isEmpty()) { rowBinding.signatureImage.setImageResource(R.drawable.no_preview_img); return }
                signatureCallbackHelper?.getSignatureCallBack(object : SignatureCallback.SignaturePadListener {
                    override fun onSetSignatureField(signatureId: String, value: String, showOffline: Boolean) {
                        // Results flagged showOffline are ignored, so the row keeps its current
                        // image.
                        if (showOffline) return
                        try {
                            val f = OfflineFieldFileUtil.resolveSignatureFile(ctx, signatureId)
                            // After the download, the image is resolved again by the signatureId
                            // it reports, and the placeholder is used when no file is found.
                            if (f != null) { if (Glide.with(ctx).load(f).into(rowBinding.signatureImage) != null) return }
                            val c = File(ctx.filesDir, "$IMAGES_DIR/$signatureId.png").takeIf { it.exists() }
                            val ok = if (c != null) Glide.with(ctx).load(c).into(rowBinding.signatureImage) != null else false
                            if (!ok) rowBinding.signatureImage.setImageResource(R.drawable.no_preview_img)
                        } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                    }
                    // Clearing a signature and renaming a field have no effect in this read-only
                    // view.
                    override fun onClearSignatureField(signatureId: String) {}
                    override fun onSetSignatureFieldName(fieldId: String, fieldName: String) {}
                    override fun getRecordData(): JSONObject? = null
                })?.downloadSignFile(apiName, fileId)
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        // ── View More ─────────────────────────────────────────────────────────

        private fun setupViewMore(item: SubFormItem, hasMore: Boolean, total: Int, shown: Int) {
            try {
                // The button appears only on a collapsed card that has more non-title fields than
                // rows added.
                binding.viewMore.visibility = if (!hasMore && total > shown) View.VISIBLE else View.GONE
                binding.viewMore.text       = ctx.getString(R.string.common_action_view_more)

                binding.viewMore.setOnClickListener {
                    try {
                        // The current adapter position is checked so that a tap during removal or
                        // an animation does not rebind the wrong row.
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                            expandedItems.add(item.id)
                            // Rebinding the card makes bind read expandedItems again and add all
                            // of its fields.
                            notifyItemChanged(bindingAdapterPosition)
                        }
                    } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        // ── Click Listeners ───────────────────────────────────────────────────

        private fun setupClickListeners(item: SubFormItem, position: Int) {
            try {
                binding.root.setOnClickListener {
                    // Both callbacks receive the position captured at bind time, together with the
                    // bound item.
                    try { onItemClick(item, position) } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }
                binding.deleteLineitem.setOnClickListener {
                    try { onDeleteClick(item, position) } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        /**
         * Returns the file id of the last attachment in "<apiName>_Attachment" that is not deleted
         * and has a non-empty id, preferring file_Id and falling back to File_Id. For example,
         * [{file_Id:a},{File_Id:b,_delete:true},{File_Id:c}] gives c.
         */
        private fun getFileId(signJson: JSONObject, apiName: String): String {
            return try {
                signJson.optJSONArray("${apiName}_Attachment")?.let { arr ->
                    (0 until arr.length())
                        .mapNotNull { arr.optJSONObject(it) }
                        .filter { !it.optBoolean("_delete", false) }
                        .map { it.optString("file_Id", it.optString("File_Id", "")) }
                        .filter { it.isNotEmpty() }
                        .lastOrNull()?.let { return it }
                }
                // Used when the attachment array is absent or yields no id. A missing key gives an
                // empty string, and buildSignatureRow then keeps the "no signature" text.
                signJson.optString("${apiName}_file_Id", "")
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e); "" }
        }

        /**
         * Uses 4 columns when the screen is at least 1200 px wide, otherwise 3, and also 3 on
         * error.
         */
        private fun calculateColumns(): Int = try {
            val w = ctx.resources.displayMetrics.widthPixels
            if (w >= 1200) 4 else 3
        } catch (e: Exception) { ErrorResponse.printErrorResponse(e); 3 }
    }

    // ── State ──────────────────────────────────────────────────────────────────

    private val expandedItems  = mutableSetOf<String>()
    // Keys have the form "<itemId>::<apiName>", and buildImageRow checks them per image field.
    private val expandedImages = mutableSetOf<String>()
}
