/*
 * Renders subform records as cards in a RecyclerView, one card per TableRowItem, listing the
 * readable fields from the fields JSONArray in sequence order. fieldsList is parsed once, lazily.
 * Each bind walks it and turns plain fields into label/value rows, and signature or image-upload
 * fields into preview blocks. Those previews load from local files first and otherwise go through
 * callbacks the hosting Activity may implement. Collapsed cards stop after MAX_FIELDS rendered
 * views and show a view-more button; tapping it stores the row id in expandedItems and rebinds
 * that position so all fields show. Row taps reach onRowClick with the holder's current position,
 * and each step catches and reports its own exceptions so one bad field or row does not stop the
 * rest.
 */
package com.example.dynamicfields.subform.table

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
import com.example.dynamicfields.databinding.ItemSubformImageUploadBinding
import com.example.dynamicfields.databinding.ItemSubformSignatureBinding
import com.example.dynamicfields.databinding.ItemTableRowBinding
import com.example.dynamicfields.databinding.ItemTableRowFieldBinding
import com.example.dynamicfields.utils.Formatter
import com.example.dynamicfields.utils.OfflineFieldFileUtil
import com.example.dynamicfields.utils.ReadUtil
import com.example.localization.utils.StringUtils
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subform table adapter: shows each row's fields, image upload and signature previews,
 * a view-more toggle and row clicks.
 */
class TableAdapter(
    private val onRowClick: (TableRowItem, Int) -> Unit = { _, _ -> },
    private val fields: JSONArray,
    private val activity: Activity
) : ListAdapter<TableAdapter.TableRowItem, TableAdapter.TableRowViewHolder>(DiffCallback) {

    // Ids of rows the user has expanded. They are keyed by TableRowItem.id rather than position so
    // the state follows the row when submitList moves it. The shown code only ever adds to this
    // set.
    private val expandedItems = mutableSetOf<String>()

    companion object {
        // Subfolder of the app's filesDir that is checked for <fileId>.png when
        // OfflineFieldFileUtil has no signature file.
        private const val IMAGES_DIR = "recordImages"
        // Number of views a collapsed card adds before bind stops; fields whose views fail to
        // build do not count toward it.
        private const val MAX_FIELDS = 5
    }

    // One card's data: id identifies the row for diffing and expansion, and displayRow is the JSON
    // that bind reads field values from; layoutRow and recordRow are carried but not read in this
    // adapter.
    data class TableRowItem(
        val id: String,
        val layoutRow: JSONObject,
        val recordRow: JSONObject?,
        val displayRow: JSONObject
    )

    // Items match by id and have equal contents only when their displayRow JSON text is identical,
    // so any textual difference rebinds that card.
    object DiffCallback : DiffUtil.ItemCallback<TableRowItem>() {
        override fun areItemsTheSame(old: TableRowItem, new: TableRowItem) = old.id == new.id
        /**
         * If serialization throws, contents count as changed, so DiffUtil rebinds the item instead
         * of keeping its old view.
         */
        override fun areContentsTheSame(old: TableRowItem, new: TableRowItem) = try {
            old.displayRow.toString() == new.displayRow.toString()
        } catch (e: Exception) { ErrorResponse.printErrorResponse(e); false }
    }

    // Inner so it can read the adapter's expandedItems and fieldsList and call notifyItemChanged.
    inner class TableRowViewHolder(private val binding: ItemTableRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val ctx: Context = binding.root.context

        /**
         * Both host interfaces are optional: without ImageFieldNewCallback, previews with no local
         * file end in the no-image state, and without SignatureCallbackHelper, signatures with no
         * local file are not downloaded.
         */
        private val callback = activity as? ImageFieldNewCallback
        private val signatureCallbackHelper = activity as? SignatureCallback.SignatureCallbackHelper

        /**
         * Builds one attachment chip for an image record and appends it to the field's flex
         * container. The chip is tagged with the record id and its remove button is hidden.
         * Tapping it asks the host to open a preview of the record.
         */
        private fun addImagePreview(obj: JSONObject, binding: ItemSubformImageUploadBinding) {
            try {
                val id = obj.optString("id", "")
                // Accepts both File_Name and file_Name; the capitalised key wins when it is
                // non-empty.
                val fileName = obj.optString("File_Name").ifEmpty { obj.optString("file_Name", "") }
                val previewBinding = ImagePreviewBinding.inflate(LayoutInflater.from(ctx))
                previewBinding.attachName.text = fileName
                previewBinding.root.tag = id

                previewBinding.removeImage.visibility = View.GONE
                previewBinding.previewLay.setOnClickListener {
                    try { callback?.openPreview(obj) } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }
                loadPreview(id, fileName, previewBinding, obj)
                binding.imagesListFlex.addView(previewBinding.root)
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        /**
         * Renders a plain label : value row whose value is ReadUtil's formatting of the field
         * definition against the row JSON. It returns null on failure so bind adds nothing and
         * does not count the field.
         */
        private fun buildFieldRow(info: FieldInfo, obj: JSONObject): View? = try {
            val value = ReadUtil.getFormattedValue(ctx, info.field, obj)
            val fieldBinding = ItemTableRowFieldBinding.inflate(LayoutInflater.from(ctx))
            fieldBinding.tableFieldLabel.text = info.displayName
            fieldBinding.tableFieldLabel.visibility = View.VISIBLE
            fieldBinding.tableFieldColon.visibility = View.VISIBLE
            fieldBinding.tableFieldValue.text = value
            fieldBinding.root
        } catch (e: Exception) { ErrorResponse.printErrorResponse(e); null }

        /**
         * Returns null when the key is missing or every attachment is flagged _delete, which makes
         * bind fall back to a plain text row for the field.
         */
        private fun buildImageRow(
            title: String, obj: JSONObject, apiName: String, rowId: String
        ): ItemSubformImageUploadBinding? = run { try {
            val arr = obj.optJSONArray(apiName) ?: return null
            val imgBinding = ItemSubformImageUploadBinding.inflate(LayoutInflater.from(ctx))
            imgBinding.imageUploadTitle.text = title
            imgBinding.imagesListFlex.removeAllViews()
            // Non-object entries are dropped and soft-deleted ones filtered out; e.g.
            // [{id:a},{id:b,_delete:true}] yields one chip, for a.
            val records = (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
                .filter { !it.optBoolean("_delete", false) }
            if (records.isEmpty()) return null
            for (record in records) addImagePreview(record, imgBinding)
            imgBinding
        } catch (e: Exception) { ErrorResponse.printErrorResponse(e); null } }

        /**
         * Starts in the no-signature state and switches to the image only when getFileId finds an
         * id; returns null when the row has no object under apiName.
         */
        private fun buildSignatureRow(
            title: String, obj: JSONObject, apiName: String
        ): ItemSubformSignatureBinding? = try {
            val sigObj = obj.optJSONObject(apiName) ?: return null
            val sigBinding = ItemSubformSignatureBinding.inflate(LayoutInflater.from(ctx))
            sigBinding.signatureTitle.text = title
            sigBinding.noSignatureText.visibility = View.VISIBLE
            sigBinding.signatureImage.visibility = View.GONE
            // The image view is shown as soon as the load starts, although the load may finish
            // later or end with the placeholder.
            getFileId(sigObj, apiName).takeIf { it.isNotEmpty() }?.let { fileId ->
                loadSignature(apiName, fileId, sigBinding)
                sigBinding.noSignatureText.visibility = View.GONE
                sigBinding.signatureImage.visibility = View.VISIBLE
            }
            // The signer name comes from the sibling key <apiName>_Name inside the signature
            // object, and its line is hidden when empty.
            val signName = Formatter.getJsonString(sigObj, "${apiName}_Name", "")
            sigBinding.signatureName.visibility = if (signName.isNotEmpty()) View.VISIBLE else View.GONE
            val nameLabel = StringUtils.getStringValue(activity, R.string.common_text_name)
            if (signName.isNotEmpty()) sigBinding.signatureName.text = "$nameLabel : $signName"
            sigBinding
        } catch (e: Exception) { ErrorResponse.printErrorResponse(e); null }

        /**
         * Scans <apiName>_Attachment and keeps the last non-deleted entry with a non-empty id, so
         * ids [x, y(deleted), z] return z. With no such entry it falls back to <apiName>_file_Id,
         * and any exception yields an empty string.
         */
        private fun getFileId(obj: JSONObject, apiName: String): String {
            return try {
                val arr = obj.optJSONArray("${apiName}_Attachment")
                if (arr != null && arr.length() > 0) {
                    var fileId = ""
                    for (i in 0 until arr.length()) {
                        val item = arr.optJSONObject(i)
                        if (item != null && !item.optBoolean("_delete", false)) {
                            // Lowercase file_Id is preferred here with File_Id as fallback;
                            // loadPreview checks the two in the opposite order.
                            val id = item.optString("file_Id", item.optString("File_Id", ""))
                            if (id.isNotEmpty()) fileId = id
                        }
                    }
                    if (fileId.isNotEmpty()) return fileId
                }
                obj.optString("${apiName}_file_Id", "")
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e); "" }
        }

        /**
         * Tries a local copy first, otherwise asks the host for a thumbnail and applies the result
         * inside runOnUiThread, because views must be touched on the UI thread. Each error path
         * ends in showNoImage so the spinner is hidden.
         */
        private fun loadPreview(
            id: String, fileName: String, previewBinding: ImagePreviewBinding, obj: JSONObject
        ) {
            try {
                val fileId = obj.optString("File_Id", obj.optString("file_Id", ""))
                val localFile = OfflineFieldFileUtil.resolveImageFile(ctx, id, fileId, fileName)
                if (localFile != null) {
                    showImage(localFile, previewBinding); return
                }
                // Thumbnail download
                try {
                    // The elvis branch runs when callback is null, that is, when the Activity does
                    // not implement ImageFieldNewCallback; a null file from the host also means no
                    // preview.
                    callback?.getThumbnail(obj) { file ->
                        activity.runOnUiThread {
                            try {
                                if (file != null) showImage(file, previewBinding)
                                else showNoImage(previewBinding)
                            } catch (e: Exception) {
                                ErrorResponse.printErrorResponse(e); showNoImage(previewBinding)
                            }
                        }
                    } ?: showNoImage(previewBinding)
                } catch (e: Exception) {
                    ErrorResponse.printErrorResponse(e); showNoImage(previewBinding)
                }
            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e); showNoImage(previewBinding)
            }
        }

        /**
         * Looks in order at OfflineFieldFileUtil, then filesDir/recordImages/<fileId>.png, then a
         * download through the host. An empty fileId that misses both local lookups gets the
         * placeholder instead of a download.
         */
        private fun loadSignature(apiName: String, fileId: String, sigBinding: ItemSubformSignatureBinding) {
            try {
                // Try local file first
                val localFile = OfflineFieldFileUtil.resolveSignatureFile(ctx, fileId)
                if (localFile != null) {
                    Glide.with(ctx).load(localFile).into(sigBinding.signatureImage)
                    return
                }
                // Check the record images folder
                val f = File(ctx.filesDir, "$IMAGES_DIR/$fileId.png")
                if (f.exists()) {
                    Glide.with(ctx).load(f).into(sigBinding.signatureImage)
                    return
                }
                if (fileId.isEmpty()) {
                    sigBinding.signatureImage.setImageResource(R.drawable.no_preview_img)
                    return
                }
                // Download via activity callback
                val helper = signatureCallbackHelper
                // The listener exists only to receive the download result; record data, name and
                // clear events are ignored here.
                val callback = helper?.getSignatureCallBack(object : SignatureCallback.SignaturePadListener {
                    override fun getRecordData(): JSONObject? = null
                    // Acts only when isDownload is false, repeating both local lookups for the
                    // returned id.
                    override fun onSetSignatureField(id: String, attachmentId: String, isDownload: Boolean) {
                        if (!isDownload) {
                            try {
                                val localFile = OfflineFieldFileUtil.resolveSignatureFile(ctx, id)
                                // filePath holds the Glide target when a file was found and null
                                // otherwise, and that null selects the placeholder below.
                                val filePath = if (localFile != null) Glide.with(ctx).load(localFile).into(sigBinding.signatureImage)
                                else {
                                    val f = File(ctx.filesDir, "$IMAGES_DIR/$id.png")
                                    if (f.exists()) Glide.with(ctx).load(f).into(sigBinding.signatureImage) else null
                                }
                                if (filePath == null) sigBinding.signatureImage.setImageResource(R.drawable.no_preview_img)
                            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                        }
                    }
                    override fun onSetSignatureFieldName(id: String, name: String) {}
                    override fun onClearSignatureField(name: String) {}
                })
                // Nothing is shown by this call itself; the image appears only if the host later
                // calls onSetSignatureField.
                callback?.downloadSignFile(apiName, fileId)
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        /**
         * Rebuilds the card from scratch on every bind, honouring the expanded state stored for
         * item.id.
         */
        @SuppressLint("SetTextI18n")
        fun bind(item: TableRowItem, position: Int) {
            try {
                // Holders are recycled, so without clearing, fields of the previously bound row
                // would remain above the new ones.
                binding.tableRowFields.removeAllViews()
                val row = item.displayRow
                val isExpanded = expandedItems.contains(item.id)
                // rendered counts views actually added; prevWasSpecial records whether the last
                // handled field ended as a signature or image block.
                var rendered = 0
                var prevWasSpecial = false

                // With 8 readable fields, a collapsed card stops after 5 added views and an
                // expanded one adds all 8.
                for (info in fieldsList) {
                    if (!isExpanded && rendered >= MAX_FIELDS) break

                    try {
                        var isSpecialRow = true
                        val view: View? = when {
                            info.isSpecial && info.dataType.equals("signature", ignoreCase = true) -> {
                                val sigBinding = buildSignatureRow(info.displayName, row, info.apiName)
                                sigBinding?.let {
                                    // A divider goes above a special block only when something was
                                    // already rendered and the previous field was plain, so
                                    // consecutive special blocks get no divider between them.
                                    it.topDivider.visibility = if (!prevWasSpecial && rendered > 0) View.VISIBLE else View.GONE
                                    it.root
                                } ?: run { isSpecialRow = false; buildFieldRow(info, row) }
                            }
                            info.isSpecial && info.dataType.equals("imageupload", ignoreCase = true) -> {
                                val imgBinding = buildImageRow(info.displayName, row, info.apiName, item.id)
                                imgBinding?.let {
                                    it.topDivider.visibility = if (!prevWasSpecial && rendered > 0) View.VISIBLE else View.GONE
                                    it.root
                                } ?: run { isSpecialRow = false; buildFieldRow(info, row) }
                            }
                            else -> {
                                isSpecialRow = false
                                buildFieldRow(info, row)
                            }
                        }
                        // Set even when view is null, so a field that failed to build still
                        // affects the next field's divider.
                        prevWasSpecial = isSpecialRow
                        if (view != null) {
                            binding.tableRowFields.addView(view)
                            rendered++
                        }
                    } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }

                // Passes the count of all readable fields, not just rendered ones, so view-more
                // appears whenever rendered falls short of that count.
                setupViewMore(item, isExpanded, fieldsList.size, rendered)
                setupClickListener(item)
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        /**
         * Glide loads asynchronously, while the chip switches from spinner to image at once.
         */
        private fun showImage(file: File, previewBinding: ImagePreviewBinding) {
            try {
                Glide.with(ctx).load(file).into(previewBinding.previewImg)
                previewBinding.progress.visibility = View.GONE
                previewBinding.previewImg.visibility = View.VISIBLE
                previewBinding.noPreviewImg.visibility = View.GONE
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e); showNoImage(previewBinding) }
        }

        /**
         * Hides the spinner and image and shows the placeholder.
         */
        private fun showNoImage(previewBinding: ImagePreviewBinding) {
            try {
                previewBinding.progress.visibility = View.GONE
                previewBinding.previewImg.visibility = View.GONE
                previewBinding.noPreviewImg.visibility = View.VISIBLE
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        private fun setupViewMore(
            item: TableRowItem, isExpanded: Boolean, totalFields: Int, rendered: Int
        ) {
            try {
                // E.g. collapsed with 8 fields and 5 rendered shows the button; an expanded card
                // never shows it.
                val showMore = !isExpanded && totalFields > rendered
                binding.tableRowViewMore.visibility = if (showMore) View.VISIBLE else View.GONE
                binding.tableRowViewMore.text = ctx.getString(R.string.common_action_view_more)
                binding.tableRowViewMore.setOnClickListener {
                    try {
                        // Checked at tap time because the holder may have been unbound or moved
                        // since binding.
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                            expandedItems.add(item.id)
                            // Rebinding this position makes bind find the id in expandedItems and
                            // render every field.
                            notifyItemChanged(bindingAdapterPosition)
                        }
                    } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }

        private fun setupClickListener(item: TableRowItem) {
            try {
                binding.root.setOnClickListener {
                    // The position passed is the holder's current adapter position at tap time.
                    try {
                        // NO_POSITION means the holder is not bound to a current item, so the tap
                        // is dropped.
                        val pos = bindingAdapterPosition
                        if (pos != RecyclerView.NO_POSITION) onRowClick(item, pos)
                    } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
                }
            } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
        }
    }

    // Inflated without attaching to parent; RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TableRowViewHolder(ItemTableRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TableRowViewHolder, position: Int) {
        try {
            // Exceptions while binding are reported so one faulty row does not crash the list.
            val item = getItem(position)
            holder.bind(item, position)
        } catch (e: Exception) { ErrorResponse.printErrorResponse(e) }
    }

    // Parsed form of one readable field definition; isSpecial marks signature and image-upload
    // types, which bind renders as preview blocks when the row holds data for them.
    data class FieldInfo(
        val displayName: String,
        val apiName: String,
        val dataType: String,
        val isSpecial: Boolean,
        val field: JSONObject
    )

    // Built on first access, which is the first bind, so later changes to the fields array are not
    // seen.
    private val fieldsList: List<FieldInfo> by lazy {
        try {
            (0 until fields.length()).mapNotNull { index ->
                val obj = fields.optJSONObject(index)?.takeIf { ReadUtil.isFieldReadable(it) } ?: return@mapNotNull null
                val displayName = ReadUtil.resolveFieldLabel(obj)
                val apiName = ReadUtil.resolveFieldApiName(obj)
                val dataType = ReadUtil.resolveFieldDataType(obj)
                val isSpecial = dataType.equals("signature", ignoreCase = true) ||
                        dataType.equals("imageupload", ignoreCase = true)
                // The sort key is sequence_number, defaulting to the array index, and sortedBy is
                // stable. E.g. keys [3, none at index 1, 1] become 3, 1, 1 and sort as index 1,
                // index 2, index 0.
                Pair(obj.optInt("sequence_number", index), FieldInfo(displayName, apiName, dataType, isSpecial, obj))
            }.sortedBy { it.first }.map { it.second }
        } catch (e: Exception) { ErrorResponse.printErrorResponse(e); emptyList() }
    }
}
