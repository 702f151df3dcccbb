package app.model

import eo.c_2

/**
 * The c_2 key zappspushstatus differs from the property name pushStatusUpdate.
 */
internal data class PushVerifyRequest(@c_2("zappspushstatus") val pushStatusUpdate: PushStatusUpdate)
