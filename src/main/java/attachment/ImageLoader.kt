/*
 * Supplies bitmaps for chat image views: generated placeholder avatars, channel and bot icons,
 * solid-color backgrounds, and contact avatars or message images. The loaders use three sources in
 * order: one shared in-memory LruCache keyed by id, then a file decoded from
 * UiUtils.getAttachmentDirectory(), then a background download whose result is written to that
 * directory and decoded again. Each loader first sets a placeholder so the view shows something
 * while work is pending. Background work runs in a fresh MainScope per call, moves to
 * Dispatchers.IO for disk and network, and returns to Dispatchers.Main to touch views. A few
 * generated bitmaps are built on first use and kept in fields for reuse.
 */
package attachment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.widget.ImageView
import app.api2.RequestType
import attachment.FontSet.FontStyle
import attachments.GetImage
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import app.core2.ZohoIMSDK
import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.WeakHashMap
import zim.model.MessageDirection

/**
 * Being an object, its fields are shared by every caller in the process, so the cached bitmaps and
 * the view-to-id map are global state.
 */
object ImageLoader {
    /**
     * Each of these four is built on the first call of its getter and then reused; none is ever
     * cleared, so the theme colors read on that first call stay in effect.
     */
    private var locationIcon: Bitmap? = null
    private var outgoingBubble: Bitmap? = null
    private var incomingBubble: Bitmap? = null
    private var mapBackground: Bitmap? = null
    /**
     * LruCache's default sizeOf counts entries, so this holds up to 1024 bitmaps whatever their
     * byte size, evicting the least recently used one when another is put. Keys are raw ids shared
     * by all loaders, whichever disk file name they read.
     */
    private val bitmapCache: LruCache<String, Bitmap>? = LruCache<String, Bitmap>(1024)
    var loader: ImageLoader? = this
    /**
     * Maps each view to the id it was last asked to show in loadContactImage; async results
     * compare against it so a view reused for another contact is not overwritten by an older load.
     * Weak keys let views be garbage-collected while still listed.
     */
    private val contactImageIds = WeakHashMap<ImageView, String?>()

    /**
     * The drawable comes from the application context, but the tint is resolved from the given
     * context's theme, so the color follows that view's theme. Throws NullPointerException if
     * either helper returns null.
     */
    fun createDefaultAvatar(context: Context): Bitmap {

        val deafultAvatar = UiUtils.drawableToBitmap(
            ZohoIMSDK.instance.appContext,
            R.drawable.ic_contact_circle
        )
        return UiUtils.tintBitmap(
            deafultAvatar!!,
            UiUtils.resolveThemeAttr(context, R.attr.imThumbnailBg)
        )!!
    }

    /**
     * The bitmap is created and filled only on the first call; later calls return that same
     * instance whatever context or direction they pass, so its color comes from the first caller's
     * theme. Size example: if dpToPx(262) returns 786 and dpToPx(167) returns 501, the bitmap is
     * 786 x 501.
     */
    fun createMapBackground(context: Context, messageDirection: MessageDirection): Bitmap {

        if (mapBackground == null) {
            mapBackground = Bitmap.createBitmap(
                UiUtils.dpToPx(262), UiUtils.dpToPx(167), Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(mapBackground!!)
            canvas.drawColor(
                UiUtils.getNeutralBg3Color(context)
            )
        }

        return mapBackground!!
    }

    /**
     * Keeps one 100 x 100 solid-color bitmap per direction, OUT filled with the border color and
     * IN with the neutral background, each created on its first request and then reused.
     */
    fun getBubbleBackground(context: Context, messageDirection: MessageDirection): Bitmap {

        if (messageDirection == MessageDirection.OUT) {

            if (outgoingBubble == null) {
                outgoingBubble = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(outgoingBubble!!)
                canvas.drawColor(
                    UiUtils.getBorderColor(context)
                )
            }
            return outgoingBubble!!
        } else if (messageDirection == MessageDirection.IN) {

            if (incomingBubble == null) {
                incomingBubble = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(incomingBubble!!)
                canvas.drawColor(
                    UiUtils.getNeutralBg3Color(context)
                )
            }
            return incomingBubble!!
        }

        return incomingBubble!!
    }

    /**
     * Decoded once from the app resources and shared; loadImage also uses it as its placeholder.
     */
    fun getLocationIcon(): Bitmap {

        if (locationIcon == null) {
            locationIcon = BitmapFactory.decodeResource(
                ZohoIMSDK.instance.appContext.resources,
                R.drawable.ic_imlocation
            )
        }
        return locationIcon!!
    }

    /**
     * Draws an 80 x 80 bitmap with a filled circle and the upper-cased first character of name
     * centered in it, with colors picked by the theme. An empty or null name draws "-"; for
     * example "maria" draws "M". A new bitmap is allocated on every call.
     */
    fun createInitialAvatar(context: Context, name: String?): Bitmap? {

        val userName = if (TextUtils.isEmpty(name)) {
            "-"
        } else {
            name?.substring(0, 1)
        }
        val imageSizePx = 80
        val bitmap = Bitmap.createBitmap(imageSizePx, imageSizePx, Bitmap.Config.ARGB_8888)
        val textPaint = TextPaint()
        val canvas = Canvas()
        canvas.setBitmap(bitmap)
        textPaint.color = Color.parseColor("#494B55")
        val circle = Paint()
        circle.textAlign = Paint.Align.CENTER
        circle.isAntiAlias = true
        circle.color = Color.parseColor("#DADDE2")
        if (UiUtils.isDarkTheme(context)) {
            circle.color = Color.parseColor("#33343C")
            textPaint.color = Color.parseColor("#EBEEF0")
        }
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        textPaint.textSize = 42f
        val bounds = Rect()
        var firstChar: String
        firstChar = if (userName != null && userName.isNotEmpty()) {
            userName.substring(0, 1)
        } else {
            "#"
        }
        // Locale.US keeps the upper-casing independent of the device locale, so an "i" becomes "I"
        // under any locale.
        val charToDraw: String = firstChar.uppercase(Locale.US)
        textPaint.getTextBounds(charToDraw.substring(0, 1), 0, 1, bounds)
        textPaint.typeface =
            ZohoIMSDK.instance.imuiConfiguration.attachmentProvider?.typefaceFor(FontStyle.MEDIUM)
        charToDraw[0]
        canvas.drawCircle(
            (imageSizePx / 2).toFloat(), (imageSizePx / 2).toFloat(),
            (imageSizePx / 2).toFloat(), circle
        )
        // x is the center because textAlign is CENTER; y is a baseline placed so the glyph's
        // measured bounds sit centered vertically. For example, with bounds top -30 and bottom 0
        // the baseline is 40 + 15 = 55, using integer division.
        canvas.drawText(
            charToDraw,
            (imageSizePx / 2).toFloat(),
            (imageSizePx / 2 + (-bounds.top - bounds.bottom) / 2).toFloat(),
            textPaint
        )
        return bitmap
    }

    /**
     * Same drawing as createInitialAvatar, but it fills the whole square instead of a circle, uses
     * text size 32, and draws "#" when name is empty or null.
     */
    private fun createPlaceholderAvatar(context: Context, name: String?): Bitmap {

        val userName = if (TextUtils.isEmpty(name)) {
            "#"
        } else {
            name?.substring(0, 1)
        }
        val imageSizePx: Int = 80
        val bitmap = Bitmap.createBitmap(imageSizePx, imageSizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas()
        canvas.setBitmap(bitmap)
        val textPaint = TextPaint()
        // The light fill is drawn first; in a dark theme the dark fill then paints over it
        // completely.
        canvas.drawColor(Color.parseColor("#DADDE2"))
        textPaint.color = Color.parseColor("#494B55")
        if (UiUtils.isDarkTheme(context)) {
            canvas.drawColor(Color.parseColor("#33343C"))
            textPaint.color = Color.parseColor("#EBEEF0")
        }
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        textPaint.textSize = 32f
        val bounds = Rect()
        var firstChar: String
        firstChar = if (userName != null && userName.isNotEmpty()) {
            userName.substring(0, 1)
        } else {
            "#"
        }
        val charToDraw: String = firstChar.uppercase(Locale.US)
        textPaint.getTextBounds(charToDraw.substring(0, 1), 0, 1, bounds)
        textPaint.typeface =
            ZohoIMSDK.instance.imuiConfiguration.attachmentProvider?.typefaceFor(FontStyle.MEDIUM)
        charToDraw[0]
        canvas.drawText(
            charToDraw,
            (imageSizePx / 2).toFloat(),
            (imageSizePx / 2 + (-bounds.top - bounds.bottom) / 2).toFloat(),
            textPaint
        )
        return bitmap
    }

    /**
     * The cast throws ClassCastException unless the view is a RoundedImageView.
     */
    fun setBotAvatar(imageView: ImageView) {

        val avatar = UiUtils.drawableToBitmap(
            ZohoIMSDK.instance.appContext,
            R.drawable.ic_bot_new
        )
        (imageView as RoundedImageView).setSquareImageBitmap(avatar)
    }

    /**
     * Does exactly what setBotAvatar does, including the cast.
     */
    fun setBotAvatarSquare(imageView: ImageView) {
        val avatar = UiUtils.drawableToBitmap(
            ZohoIMSDK.instance.appContext,
            R.drawable.ic_bot_new
        )
        (imageView as RoundedImageView).setSquareImageBitmap(avatar)
    }

    /**
     * Starts from the default channel icon and replaces it when channelId equals one of the listed
     * ids; the ids are distinct, so at most one branch matches, and an unknown id keeps the
     * default.
     */
    fun setChannelIcon(channelId: String, imageView: ImageView) {

        var avatar: Bitmap?
        val deafultChannel = UiUtils.drawableToBitmap(
            ZohoIMSDK.instance.appContext,
            R.drawable.ic_channel_default
        )
        avatar = deafultChannel
        // An empty id shows the default and returns at once; the default is decoded on every call,
        // even when a branch below replaces it.
        if (TextUtils.isEmpty(channelId)) {
            imageView.setImageBitmap(deafultChannel)
            return
        }

        if (channelId == "TWILIO") {
            avatar = UiUtils.drawableToBitmap(
                ZohoIMSDK.instance.appContext,
                R.drawable.ic_twilio
            )
        }
        if (channelId == "WHATSAPP") {
            avatar = UiUtils.drawableToBitmap(
                ZohoIMSDK.instance.appContext,
                R.drawable.ic_whatsapp
            )
        }
        if (channelId == "TELEGRAM") {
            avatar = UiUtils.drawableToBitmap(
                ZohoIMSDK.instance.appContext,
                R.drawable.ic_telegram
            )
        }
        if (channelId == "IM_TALK") {
            avatar = UiUtils.drawableToBitmap(
                ZohoIMSDK.instance.appContext,
                R.drawable.ic_bm
            )
        }
        if (channelId == "LINE") {
            avatar = UiUtils.drawableToBitmap(
                ZohoIMSDK.instance.appContext,
                R.drawable.ic_line
            )
        }
        if (channelId == "WECHAT") {
            avatar = UiUtils.drawableToBitmap(
                ZohoIMSDK.instance.appContext,
                R.drawable.ic_wechat
            )
        }
        if (channelId == "FACEBOOKMESSENGER") {
            avatar = UiUtils.drawableToBitmap(
                ZohoIMSDK.instance.appContext,
                R.drawable.ic_messenger
            )
        }

        imageView.setImageBitmap(avatar)
    }

    /**
     * Sets a placeholder at once, then looks the id up in the memory cache, then in id.png in the
     * attachment directory, and finally asks the chat manager's cache to fetch the bytes, which
     * are written to that file and decoded. An empty or null id leaves the placeholder.
     */
    fun loadContactImage(id: String?, imageView: ImageView) {

        val context = imageView.context
        val placeholder = createDefaultAvatar(context)
        imageView.setImageBitmap(placeholder)
        // Recorded before the early return so a pending load for the view's previous id sees the
        // change and does not replace the placeholder.
        contactImageIds[imageView] = id
        if (TextUtils.isEmpty(id)) return
        var bitmap: Bitmap?
        bitmap = bitmapCache?.get(id!!)
        // A cache hit is shown squared without touching disk.
        if (bitmap != null) {
            bitmap = bitmapCache?.get(id!!)
            imageView.setImageBitmap(UiUtils.makeSquare(bitmap))
        } else {
            // MainScope is created for each call and never cancelled here, so a load only sets
            // imageView if the view is still bound to this id.
            MainScope().launch {
                // decodeFile returns null when the file is missing or cannot be decoded, in which
                // case this coroutine shows nothing.
                val file = withContext(Dispatchers.IO) {
                    BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + id + ".png")
                }
                if (file != null && contactImageIds[imageView] == id) {
                    imageView.setImageBitmap(file)
                }
            }
            // This decode runs on the calling thread; a non-null result is cached and shown as is,
            // without makeSquare, while a null one leads to the download below.
            val file = BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + id + ".png")
            if (file != null) {
                bitmapCache?.put(id!!, file)

                bitmap = bitmapCache?.get(id!!)
                if (bitmap != null) {
                    imageView.setImageBitmap(file)
                }
            } else {

                MainScope().launch {

                    withContext(Dispatchers.IO) {
                        // The callback writes the downloaded bytes to id.png, the same path the
                        // decodes above read.
                        ZohoIMSDK.instance.chatManager?.cache?.loadImage(id!!, { result ->
                            // Copy the downloaded bytes into the cached .png file
                            val buffer = ByteArray(4096)
                            val inputStream = ByteArrayInputStream(result)
                            val file =
                                File(UiUtils.getAttachmentDirectory() + id + ".png")
                            FileOutputStream(file).use { outputStream ->
                                var read = inputStream.read(buffer)
                                while (read != -1) {
                                    outputStream.write(buffer, 0, read)
                                    read = inputStream.read(buffer)
                                }
                                outputStream.flush()
                            }
                        }) {
                        }
                        withContext(Dispatchers.Main) {
                            // The file is checked after loadImage returns; if it is absent, the
                            // view keeps its placeholder.
                            if (File(UiUtils.getAttachmentDirectory() + id + ".png")
                                    .exists()
                            ) {
                                val file =
                                    BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + id + ".png")
                                if (file != null) {
                                    bitmapCache?.put(id!!, file)
                                    val cachedBitmap = bitmapCache?.get(id!!)
                                    // Only a view still bound to this id is updated; the bitmap
                                    // stays cached either way.
                                    if (cachedBitmap != null && contactImageIds[imageView] == id) {
                                        imageView.setImageBitmap(UiUtils.makeSquare(file))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same memory, disk and download order as loadContactImage, but the disk file is
     * named by zuid without an extension, as downloadAvatar writes it, and nothing checks that the
     * view still shows this zuid. Because the cache key is the bare zuid, an entry put here is
     * also served by the other loaders for the same string.
     */
    fun loadContactImage2(zuid: String, imageView: ImageView) {
        val context = imageView.context
        val placeholder = createDefaultAvatar(context)
        imageView.setImageBitmap(placeholder)
        if (bitmapCache?.get(zuid) == null) {
            val file = BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + zuid)
            if (file == null) {
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        downloadAvatar(zuid)
                        withContext(Dispatchers.Main) {
                            if (File(UiUtils.getAttachmentDirectory() + zuid).exists()) {
                                // Padding is cleared only when the downloaded file exists, before
                                // the image is decoded.
                                imageView.setPadding(0, 0, 0, 0)
                                val file =
                                    BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + zuid)
                                if (file != null) {
                                    bitmapCache?.put(zuid, file)
                                    imageView.setImageBitmap(UiUtils.makeSquare(file))
                                }
                            }
                        }
                    }
                }
            } else {
                bitmapCache?.put(zuid, file)
                imageView.setImageBitmap(UiUtils.makeSquare(bitmapCache?.get(zuid)))
            }
        } else {
            imageView.setImageBitmap(UiUtils.makeSquare(bitmapCache?.get(zuid)))
        }
    }

    /**
     * Shows a placeholder, then the cached bitmap for id, then the file named id in the attachment
     * directory, then a fetch of url through GetImage, which is given that same directory and id.
     * A null or empty url, or one containing the host tested below, keeps the placeholder.
     */
    fun loadContactAvatar(
        name: String, id: String,
        url: String?, imageView: ImageView
    ) {
        val context = imageView.context
        var defaultBitmap = createDefaultAvatar(context)
        // When padding equals UiConfiguration.defaultStep, the placeholder is a lettered square for
        // name instead of the tinted default avatar.
        if (ZohoIMSDK.instance.imuiConfiguration.padding == UiConfiguration.defaultStep) {
            defaultBitmap = createPlaceholderAvatar(imageView.context, name)
        }

        imageView.setImageBitmap(defaultBitmap)
        if (bitmapCache?.get(id) == null) {
            val file =
                BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + id)
            if (file == null) {
                // TextUtils.isEmpty is true for null, so the !! is reached only for a non-empty
                // url.
                if (!TextUtils.isEmpty(url) && !url!!.contains("www.iconninja.com")) {
                    MainScope().launch {
                        withContext(Dispatchers.IO) {
                            // The result is read back from disk below, not taken from this call's
                            // return value.
                            GetImage().fetch(
                                GetImage.RequestValue(
                                    RequestType.NETWORK_IF_NO_DB,
                                    url, id,
                                    UiUtils.getAttachmentDirectory()
                                )
                            )


                            withContext(Dispatchers.Main) {
                                if (File(UiUtils.getAttachmentDirectory() + id).exists()) {
                                    val file =
                                        BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + id)
                                    if (file != null) {
                                        bitmapCache?.put(id, file)
                                    }
                                    // The view gets the freshly decoded bitmap, but only if the
                                    // cache now holds an entry for id.
                                    bitmapCache?.get(id)?.let { imageView.setImageBitmap(file) }
                                }
                            }
                        }
                    }
                }
            } else {
                bitmapCache?.put(id, file)
                bitmapCache?.get(id)?.let { imageView.setImageBitmap(file) }
            }
        } else {
            // Cached avatars are shown unchanged here, unlike the contact loaders, which pass them
            // through makeSquare.
            imageView.setImageBitmap(bitmapCache?.get(id))
        }
    }

    /**
     * Loads a message image in the same memory, disk and GetImage order, with the location icon as
     * placeholder. Every path that shows an image fits it to its own width and at most dpToPx(240)
     * in height, then rounds its corners with an 8 dp radius.
     */
    fun loadImage(id: String, url: String?, imageView: ImageView) {
        var defaultBitmap: Bitmap
        defaultBitmap = getLocationIcon()
        if (ZohoIMSDK.instance.imuiConfiguration.padding == UiConfiguration.defaultStep) {
            defaultBitmap = defaultBitmap
        }
        imageView.setImageBitmap(defaultBitmap)
        if (bitmapCache?.get(id) == null) {
            val file =
                BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + id)
            if (file == null) {
                if (!TextUtils.isEmpty(url)) {

                    MainScope().launch {
                        withContext(Dispatchers.IO) {
                            GetImage().fetch(
                                GetImage.RequestValue(
                                    RequestType.NETWORK_IF_NO_DB,
                                    url!!, id,
                                    UiUtils.getAttachmentDirectory()
                                )
                            )

                            withContext(Dispatchers.Main) {
                                if (File(UiUtils.getAttachmentDirectory() + id).exists()) {
                                    val file =
                                        BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + id)
                                    if (file != null) {
                                        bitmapCache?.put(id, file)
                                        // The height is capped at dpToPx(240). For example, if
                                        // that is 720, a 1000 px tall image is fitted into width x
                                        // 720, while a 500 px tall one keeps 500.
                                        val cons = if (file.height > UiUtils.dpToPx(240)) {
                                            UiUtils.dpToPx(240)
                                        } else {
                                            file.height
                                        }
                                        val scale =
                                            UiUtils.scaleToFit(file, file.width, cons)
                                        imageView.setImageBitmap(
                                            UiUtils.roundCornerBitmap(
                                                scale!!, UiUtils.dpToPx(8), true, true
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // A disk hit is cached first and then read back from the cache to be scaled.
                bitmapCache?.put(id, file)
                val finalFileBitmap = bitmapCache?.get(id)
                finalFileBitmap?.let {

                    val cons = if (it.height > UiUtils.dpToPx(240)) {
                        UiUtils.dpToPx(240)
                    } else {
                        it.height
                    }
                    val scale = UiUtils.scaleToFit(it, it.width, cons)
                    imageView.setImageBitmap(
                        UiUtils.roundCornerBitmap(
                            scale!!, UiUtils.dpToPx(8), true, true
                        )
                    )
                }
            }
        } else {
            // Each cache hit is fitted and rounded again, because the cache keeps the unscaled
            // bitmap.
            val finalFileBitmap = bitmapCache?.get(id)
            finalFileBitmap?.let {

                val cons = if (it.height > UiUtils.dpToPx(240)) {
                    UiUtils.dpToPx(240)
                } else {
                    it.height
                }
                val scale = UiUtils.scaleToFit(it, it.width, cons)
                imageView.setImageBitmap(
                    UiUtils.roundCornerBitmap(
                        scale!!, UiUtils.dpToPx(8), true, true
                    )
                )
            }
        }
    }

    /**
     * Same lookup as loadContactImage2, with a placeholder tinted by imTextColorPrimaryInverse
     * instead of imThumbnailBg.
     */
    fun loadContactImageWithPadding(zuid: String, imageView: ImageView) {
        // Clears any padding first, such as the 2 dp that setUnassignedAvatar sets.
        imageView.setPadding(0, 0, 0, 0)

        var placeholder = UiUtils.drawableToBitmap(
            ZohoIMSDK.instance.appContext,
            R.drawable.ic_contact_circle
        )
        placeholder = UiUtils.tintBitmap(
            placeholder!!,
            UiUtils.resolveThemeAttr(
                imageView.context,
                R.attr.imTextColorPrimaryInverse
            )
        )!!
        imageView.setImageBitmap(placeholder)
        if (bitmapCache?.get(zuid) == null) {
            val file =
                BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + zuid)
            if (file == null) {
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        downloadAvatar(zuid)

                        withContext(Dispatchers.Main) {
                            if (File(UiUtils.getAttachmentDirectory() + zuid).exists()) {
                                val file =
                                    BitmapFactory.decodeFile(UiUtils.getAttachmentDirectory() + zuid)
                                if (file != null) {
                                    bitmapCache?.put(zuid, file)
                                    imageView.setImageBitmap(UiUtils.makeSquare(file))
                                }
                            }
                        }
                    }
                }
            } else {
                bitmapCache?.put(zuid, file)
                imageView.setImageBitmap(UiUtils.makeSquare(bitmapCache?.get(zuid)))
            }
        } else {
            imageView.setImageBitmap(UiUtils.makeSquare(bitmapCache?.get(zuid)))
        }
    }

    /**
     * Adds 2 dp of padding on every side, then shows the unassigned icon tinted with the inverse
     * primary text color. The cast throws unless the view is a RoundedImageView.
     */
    fun setUnassignedAvatar(imageView: ImageView) {
        imageView.setPadding(
            UiUtils.dpToPx(2), UiUtils.dpToPx(2), UiUtils.dpToPx(2), UiUtils.dpToPx(2)
        )

        var placeholder = UiUtils.drawableToBitmap(
            ZohoIMSDK.instance.appContext,
            R.drawable.ic_imunassigned
        )
        placeholder = UiUtils.tintBitmap(
            placeholder!!,
            UiUtils.resolveThemeAttr(
                imageView.context,
                R.attr.imTextColorPrimaryInverse
            )
        )!!
        (imageView as RoundedImageView)
            .setSquareImageBitmap(placeholder)
    }

    /**
     * Writes the fetched bytes to the attachment directory under id with no extension, the name
     * that loadContactImage2 and loadContactImageWithPadding read. writeBytes replaces any
     * existing file, and the second lambda is empty, so nothing happens through it.
     */
    fun downloadAvatar(id: String) {
        ZohoIMSDK.instance.chatManager?.cache?.loadImage(id, { result ->
            val file = File(UiUtils.getAttachmentDirectory() + id)
            file.writeBytes(result)
        }) {
        }
    }
}
