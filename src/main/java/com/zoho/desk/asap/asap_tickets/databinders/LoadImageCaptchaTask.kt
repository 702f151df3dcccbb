/*
 * Decodes the binder's Base64 captcha background into a bitmap in the caller's coroutine context.
 * It then switches to the main dispatcher to assign the bitmap to the binder.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImageCaptcha(binder : AddEditTicketBinder) {
    try {
        // Returns without any change when the captcha, its data or its background is missing.
        val imageBase64 : String = binder.imageCaptcha?.data?.background ?: return
        val mdDecoded = Base64.decode(imageBase64, Base64.DEFAULT)
        // decodeByteArray yields null for bytes that are not an image, and that null is assigned
        // as it is.
        val bitmap = BitmapFactory.decodeByteArray(mdDecoded, 0, mdDecoded.size)
        withContext(Dispatchers.Main) {
            binder.apply {
                backgroundImage  = bitmap
            }
        }
    }catch (e : IllegalArgumentException){
        // Invalid Base64 captcha data is ignored
    }
}
