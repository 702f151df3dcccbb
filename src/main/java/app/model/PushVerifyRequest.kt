package app.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName key zappspushstatus differs from the property name pushStatusUpdate.
 */
internal data class PushVerifyRequest(@SerializedName("zappspushstatus") val pushStatusUpdate: PushStatusUpdate)
