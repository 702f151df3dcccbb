/*
 * Returns a suspend block for the caller to launch. The query and the row building run on whatever
 * dispatcher launches it, and only the list swap and onSuccess switch to the main thread. The
 * binder's URI, projection and sort order decide which rows are read.
 */
package com.zoho.desk.asap.common.databinders

import android.content.ContentUris
import android.provider.MediaStore
import com.zoho.desk.asap.common.utils.Attachment
import com.zoho.desk.asap.common.utils.RecentImage
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the gallery's images, newest first, into the binder's list (those already picked marked
 * selected), then calls onSuccess on the main thread.
 */
internal fun InitialLoadRoutine(binder: RecentImagesBinder, onSuccess: () -> Unit): suspend CoroutineScope.() -> Unit = {
    val selectedIds = binder.selectedAttachments.map { it.id }.toSet()
    val rows = arrayListOf<ZPlatformContentPatternData>()
    binder.context.contentResolver.query(binder.contentUri, binder.projection, null, null, binder.sortOrder)?.use { cursor ->
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
        val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
        while (cursor.moveToNext()) {
            // The media id serves as the row id and as the attachment id compared with the picked
            // ones. It is also appended to the content URI to address the image.
            val id = cursor.getLong(idColumn)
            val attachment = Attachment(
                id.toString(), cursor.getLong(sizeColumn), cursor.getString(nameColumn), null,
                ContentUris.withAppendedId(binder.contentUri, id), false, "image/*", false, "", 0F, false
            )
            rows.add(ZPlatformContentPatternData(attachment.id, RecentImage(attachment, attachment.id in selectedIds)))
        }
    }
    withContext(Dispatchers.Main) {
        // The list is replaced only after the cursor is closed. A null cursor leaves the list
        // empty and still calls onSuccess.
        binder.currentListData.clear()
        binder.currentListData.addAll(rows)
        onSuccess()
    }
}
