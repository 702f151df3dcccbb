package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The c_2 key zappspushstatus differs from the property name pushStatusUpdate.
 */
internal data class PushVerifyRequest(@c_2("zappspushstatus") val pushStatusUpdate: PushStatusUpdate)
