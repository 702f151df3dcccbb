package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.render.RenderSettings
import java.io.IOException

/**
 * Crops a picked profile photo (the "imageUrl" extra, a content or file Uri) to its centre square
 * and hands the result to the caller through RenderSettings' bitmap, answering RESULT_OK; a photo
 * that cannot be read answers RESULT_CANCELED.
 */
class ProfileCropActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val photo = intent.getStringExtra("imageUrl")?.let { decode(Uri.parse(it)) }
        if (photo == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val side = minOf(photo.width, photo.height)
            RenderSettings.instance.setBitmap(Bitmap.createBitmap(photo, (photo.width - side) / 2, (photo.height - side) / 2, side, side))
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    private fun decode(uri: Uri): Bitmap? = try {
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: IOException) {
        null
    } catch (e: SecurityException) {
        null
    }
}
