// A small working replacement for ML Kit's face detector (com.google.mlkit:face-detection, which no
// registry here serves), with only the members the app calls. The work is handed on to Android's
// own android.media.FaceDetector: each face it finds becomes a box around the midpoint of its eyes,
// as wide as twice the eyes' distance and a little taller.
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

object FaceDetection {
    @JvmStatic
    fun getClient(): FaceDetector = FaceDetector()
}

/** A face found in the image, by its bounding box in the image's pixels. */
class Face(val boundingBox: Rect)

class FaceDetector {
    /** Finds the faces of a bitmap image; other image formats find none. */
    fun process(image: InputImage): Task<List<Face>> {
        val source = image.bitmapInternal ?: return Tasks.forResult(emptyList())
        // The platform detector takes RGB_565 bitmaps of even width.
        val width = source.width - source.width % 2
        if (width <= 0 || source.height <= 0) return Tasks.forResult(emptyList())
        val bitmap = Bitmap.createBitmap(source, 0, 0, width, source.height).copy(Bitmap.Config.RGB_565, false)
        val found = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
        val count = android.media.FaceDetector(width, bitmap.height, MAX_FACES).findFaces(bitmap, found)
        val faces = ArrayList<Face>()
        val mid = PointF()
        for (i in 0 until count) {
            val face = found[i] ?: continue
            face.getMidPoint(mid)
            val half = face.eyesDistance()
            faces.add(
                Face(Rect((mid.x - half).toInt(), (mid.y - half).toInt(), (mid.x + half).toInt(), (mid.y + half * 1.5f).toInt()))
            )
        }
        return Tasks.forResult(faces)
    }

    /** The platform detector is made anew for each image, so closing has nothing left to release. */
    fun close() {}

    private companion object {
        const val MAX_FACES = 10
    }
}
