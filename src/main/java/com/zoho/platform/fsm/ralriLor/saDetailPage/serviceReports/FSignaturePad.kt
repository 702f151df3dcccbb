/*
 * Extends the SignaturePad view so that a drawn signature is carried through a resize and so that
 * saving instance state cannot throw.
 */
package com.zoho.platform.fsm.ralriLor.saDetailPage.serviceReports

import app.analytics3.ZennonixTracker
import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.util.AttributeSet
import com.github.gcacace.signaturepad.views.SignaturePad

class FSignaturePad(context: Context, attrs: AttributeSet) : SignaturePad(context, attrs) {

    public override fun onRestoreInstanceState(parcelable: Parcelable?) {
        super.onRestoreInstanceState(parcelable)
    }

    public override fun onSaveInstanceState(): Parcelable? {
        try {
            // The superclass state is still built but its result is dropped and any exception is
            // only logged; returning null leaves nothing for onRestoreInstanceState to receive.
            super.onSaveInstanceState()
        }
        catch (e: Exception) {
            ZennonixTracker.e(e)
        }
        return null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Runs only on a real resize (old and new sizes both positive and different) and only when
        // the pad is not empty.
        if (oldw > 0 && oldh > 0 && w > 0 && h > 0 && (w != oldw || h != oldh) && !isEmpty()) {

            try {
                // The current signature is read as a transparent bitmap and set back as the pad's
                // image at the new size; a failure is logged and leaves the pad as the superclass
                // left it.
                val signatureBitmap: Bitmap? = getTransparentSignatureBitmap()
                if (signatureBitmap != null) {
                    setSignatureBitmap(signatureBitmap)
                }
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
    }
}
