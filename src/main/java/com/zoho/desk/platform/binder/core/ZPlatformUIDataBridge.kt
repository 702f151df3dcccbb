package com.zoho.desk.platform.binder.core

import android.graphics.Typeface

import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

import java.io.InputStream

import org.json.JSONObject

/**
 *
 * Will initiate this interface by the caller to provide data related to ZPlatform UI
 *
 */
interface ZPlatformUIDataBridge : ZPlatformBaseDataBridge  {

    /**
     * This method will be used by ZPlatform engine to fetch UI response asynchronously
     * @param onSuccess invokes when UI response fetch success
     * @param onFail invokes when UI response fetch fail
     */

    @Deprecated("Migrated to protobuf-javalite. JSONObject is no longer supported", ReplaceWith("getUIResponseStream"))
    fun getUIResponse(onSuccess: ((JSONObject) -> Unit), onFail: (() -> Unit)) {}

    /**
     * Per-screen form of the deprecated JSON fetch. The default body calls neither onSuccess nor
     * onFail, so a caller gets no reply unless this is overridden.
     */
    @Deprecated("Migrated to protobuf-javalite. JSONObject is no longer supported", ReplaceWith("getUIResponseStream"))
    fun getUIResponse(screenUId: String, onSuccess: ((JSONObject) -> Unit), onFail: (() -> Unit)) {}

    /**
     * The default returns false without calling either callback.
     */
    @Deprecated("Migrated to protobuf-javalite. JSONObject is no longer supported", ReplaceWith("getUIResponseStreamArray"))
    fun getUIResponseArray(
        onSuccess: ((List<JSONObject>) -> Unit),
        onFail: (() -> Unit)
    ): Boolean = false

    /**
     * Retrieve the UI response as a byte array.
     *
     * @param onSuccess invoked with the byte array on success.
     * @param onFail invoked when the UI response fetch fails.
     */
    fun getUIResponseByteArray(onSuccess: (ByteArray) -> Unit,onFail: () -> Unit):Boolean = false

    /**
     * Stream-based replacement for the JSON fetch. The default body calls neither callback.
     */
    fun getUIResponseStream(onSuccess: ((InputStream) -> Unit), onFail: (() -> Unit)) {}

    /**
     * Per-screen stream fetch keyed by screenUId. The default calls neither callback.
     */
    fun getUIResponseStream(screenUId: String, onSuccess: ((InputStream) -> Unit), onFail: (() -> Unit)) {}

    /**
     * The default returns false and calls neither callback, matching the deprecated JSON array
     * form.
     */
    fun getUIResponseStreamArray(
        onSuccess: ((List<InputStream>) -> Unit),
        onFail: (() -> Unit)
    ): Boolean = false

    /**
     * Provide color map for all theme colors defined in ZPlatformUI
     * @return a [ZPlatformThemeColorPalette] for the requested theme mode
     */
    fun getThemeColorPalette(isDarkMode: Boolean): ZPlatformThemeColorPalette? = null

    /**
     * Whether the copy action is enabled for text in ZPlatform UI
     */
    fun enableTextCopyAction(): Boolean = false

    /**
     * Typeface for the given font weight, or null to use the default
     */
    fun getFont(fontWeight: ZPlatformUIProtoConstants.ZPFontWeightType): Typeface? = null
}
