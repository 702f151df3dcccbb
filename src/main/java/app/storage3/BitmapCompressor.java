/*
 * Shrinks an image file in place according to the stored image quality preference. compressImage
 * reads only the bounds first and derives a target size from the quality. It decodes a subsampled
 * bitmap sized by calculateInSampleSize and scales it onto a canvas of the target size. It then
 * rotates the result with rotateBitmap, writes it as JPEG to a timestamped file in the images
 * directory, copies selected EXIF tags with copyExifData, and copies that file over the source
 * path. rotateBitmap sets the static exifOrientation and copyExifData reads it, so rotation must
 * come before the EXIF copy for the same file.
 */
package app.storage3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import app.analytics3.ZennonixTracker;
import app.notes.FileUtils;
import app.notes.Pref;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapCompressor {

    /**
     * Values stored under the "imageCompressionQuality" preference. compressImage matches
     * "Original" in any letter case, but the switch matches "Low" and "Medium" only in exact case.
     */
    public static final String QUALITY_HIGH = "High";
    public static final String QUALITY_LOW = "Low";
    public static final String QUALITY_MEDIUM = "Medium";
    public static final String QUALITY_ORIGINAL = "Original";
    /**
     * Shared by every caller. rotateBitmap writes it and copyExifData later writes it back as the
     * Orientation tag, so it always holds the value from the most recent rotateBitmap call.
     */
    public static int exifOrientation;

    /**
     * Picks a decode subsample factor that brings the image near the requested size. Example: a
     * 4000x3000 source with a 1000x750 request gives min(3000/750, 4000/1000) = 4, and 12,000,000
     * / 16 = 750,000 is within the cap of 1,500,000, so the result is 4.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        try {
            final int height = options.outHeight;
            final int width = options.outWidth;

            if (height > reqHeight || width > reqWidth) {
                // Integer division happens before Math.round, so the quotient is already truncated
                // and the rounding has no effect.
                final int halfHeight = Math.round(height / (reqHeight));
                final int halfWidth = Math.round(width / (reqWidth));
                inSampleSize = Math.min(halfHeight, halfWidth);
            }
            // The loop below keeps raising the factor until the subsampled pixel count is at most
            // twice the requested area.
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        } catch (Exception e) {
            // A zero request dimension with a larger image divides by zero here, and the method
            // then returns 1.
            ZennonixTracker.logThrowable(e);
        }
        return inSampleSize;
    }

    /**
     * Returns the input unchanged for an empty path, on any exception, or when reading the EXIF
     * data fails.
     */
    public static Bitmap rotateBitmap(Bitmap scaledBitmap, String inputFilePath) {
        if (TextUtils.isEmpty(inputFilePath)) {
            return scaledBitmap;
        }

        try {
            ExifInterface ei = new ExifInterface(inputFilePath);
            // A missing tag reads as 0, which matches no branch and leaves the matrix as identity.
            exifOrientation = ei.getAttributeInt("Orientation", 0);

            Matrix matrix = new Matrix();

            // EXIF orientation: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270, 1 = normal
            if (exifOrientation == 6) {
                // The pixels now carry the rotation, so the stored orientation is reset to normal
                // and copyExifData writes 1 instead of the source value; otherwise viewers would
                // rotate the image a second time.
                exifOrientation = 1;
                matrix.postRotate(90);
            } else if (exifOrientation == 3) {
                exifOrientation = 1;
                matrix.postRotate(180);
            } else if (exifOrientation == 8) {
                exifOrientation = 1;
                matrix.postRotate(270);
            }

            // Applies the matrix to the whole bitmap; for 90 and 270 degrees the width and height
            // swap.
            return Bitmap.createBitmap(
                    scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return scaledBitmap;
    }

    /**
     * A failure at any step is logged, and the source file is replaced only when every step before
     * the final copy succeeds.
     */
    public static void compressImage(String filePath) {
        FileOutputStream out = null;
        try {
            final String quality = Pref.getString3("imageCompressionQuality", QUALITY_ORIGINAL);

            if (QUALITY_ORIGINAL.equalsIgnoreCase(quality)) {
                return;
            }

            // A factor of 2 applies to "High" and to any unmatched value; Medium uses 4 and Low
            // uses 6.
            int compressionFactor = 2;
            if (quality != null) {
                switch (quality) {
                    case QUALITY_LOW:
                        compressionFactor = 6;
                        break;
                    case QUALITY_MEDIUM:
                        compressionFactor = 4;
                        break;
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
            // returns no pixels.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            // An undecodable file leaves these at -1, so creating the target bitmap below throws
            // before any file is written.
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            // For example, 4000x3000 at "Medium" gives 1000x750. Both ratios are equal, so the
            // target becomes 1000x750.
            int maxHeight = actualHeight / compressionFactor;
            int maxWidth = actualWidth / compressionFactor;

            float imgRatio = (float) actualWidth / actualHeight;
            float maxRatio = (float) maxWidth / maxHeight;

            // Integer division can make the two ratios differ slightly. Example: 4001x3000 at
            // Medium gives a 1000x750 maximum, imgRatio 1.3337 > maxRatio 1.3333, so the height
            // becomes (int)(3000 × 1000/4001) = 749 and the width becomes 1000.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    actualWidth = (int) (actualWidth * ((float) maxHeight / actualHeight));
                    actualHeight = maxHeight;
                } else if (imgRatio > maxRatio) {
                    actualHeight = (int) (actualHeight * ((float) maxWidth / actualWidth));
                    actualWidth = maxWidth;
                } else {
                    actualHeight = maxHeight;
                    actualWidth = maxWidth;
                }
            }

            // Options still holds the source bounds from the first decode, which
            // calculateInSampleSize reads.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            // After this decode, outWidth and outHeight describe the subsampled bitmap, so the
            // ratios below map the decoded size to the target size.
            bmp = BitmapFactory.decodeFile(filePath, options);

            Bitmap scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            // Scaling about the centre, together with centring the decoded bitmap on the same
            // point, stretches it to fill the canvas exactly.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            // The decoded bitmap is no longer needed once drawn onto the target canvas.
            recycleBitmap(bmp);

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
            String imagesDir = FileUtils.imagesDir;
            // The millisecond timestamp names the copy, which stays in the images directory after
            // it is copied over the source.
            String outputFilePath = imagesDir + "/" + "IMG_CACHE_" + timeStamp + ".jpg";

            FileUtils.ensureDirectory(imagesDir);

            File resultFile = new File(outputFilePath);
            if (!resultFile.exists()) {
                resultFile.createNewFile();
            }

            out = new FileOutputStream(resultFile);

            // Must run before copyExifData, which writes the exifOrientation value set here.
            scaledBitmap = rotateBitmap(scaledBitmap, filePath);

            // JPEG quality is fixed at 80; the quality preference only changes the dimensions.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            copyExifData(filePath, outputFilePath);
            recycleBitmap(scaledBitmap);

            // Replace the original file with the compressed copy
            FileUtils.copyFile(outputFilePath, filePath);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        } finally {
            // The stream is closed even when an earlier step throws.
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
    }

    /**
     * Copies the listed tags that exist in the source into the output, then rewrites the output
     * file. Orientation takes exifOrientation instead of the source value. A failure is logged,
     * and the output is left without the tags.
     */
    public static void copyExifData(String inputFilePath, String outputFilePath) {
        try {
            if (!TextUtils.isEmpty(inputFilePath)) {
                ExifInterface newExif = new ExifInterface(inputFilePath);
                String[] attrs = {
                        "Model",
                        "DateTime",
                        "Make",
                        "Flash",
                        "GPSLatitude",
                        "GPSLongitude",
                        "GPSLatitudeRef",
                        "GPSLongitudeRef",
                        "ExposureTime",
                        "ApertureValue",
                        "ISO",
                        "GPSAltitude",
                        "GPSAltitudeRef",
                        "GPSTimeStamp",
                        "GPSDateStamp",
                        "WhiteBalance",
                        "FocalLength",
                        "GPSProcessingMethod",
                        "Orientation"
                };
                int len = attrs.length;

                ExifInterface curExif = new ExifInterface(outputFilePath);
                String value = null;
                for (int i = 0; i < len; i++) {
                    value = newExif.getAttribute(attrs[i]);
                    if (value != null) {
                        // Only reached when the source has an Orientation tag, so a source without
                        // one adds none to the output.
                        if ("Orientation".equals(attrs[i])) {
                            curExif.setAttribute(attrs[i], String.valueOf(exifOrientation));
                        } else {
                            curExif.setAttribute(attrs[i], value);
                        }
                    }
                }
                curExif.saveAttributes();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

}
