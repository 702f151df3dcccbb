/*
 * Creates a Message from 23 values. Create takes them as typed, named parameters, while invoke
 * takes the same values as a positional, untyped vararg array, for example the one
 * MessageRowMapper builds. Invoke verifies there are 23 and casts each before calling create.
 */
package app.db

import app.chat.model.Message
import kotlin.jvm.functions.FunctionN

object MessageMapper : FunctionN<Message> {
    override val arity: Int
        get() = 23

    fun create(
        id: String,
        sessionId_: String,
        displayMessage: String,
        createdTime: String,
        statusUpdatedTime: String,
        actor: String,
        direction: String,
        indexValue: Long,
        location: String?,
        layout: String?,
        read: String?,
        contentType: String,
        status: String,
        externalInfo: String?,
        action: String?,
        info: String?,
        owner: String?,
        extra: String?,
        version: Long,
        type: String,
        kind: String,
        description: String?,
        errorMessage: String?
    ): Message {
        return Message(
            id, sessionId_, displayMessage, createdTime, statusUpdatedTime,
            actor, direction, indexValue, location, layout, read, contentType,
            status, externalInfo, action, info, owner, extra, version,
            type, kind, description, errorMessage
        )
    }

    override fun invoke(vararg args: Any?): Message {
        // Rejects any argument count other than 23 with IllegalArgumentException, before any
        // element is read.
        if (args.size != 23) throw IllegalArgumentException("Expected 23 arguments")
        // Each cast mirrors create's parameter type: Number then toLong for indexValue and
        // version, nullable strings where create allows null. A mismatched element throws
        // ClassCastException, and a null for a non-null parameter throws NullPointerException.
        return create(
            args[0] as String, args[1] as String, args[2] as String, args[3] as String,
            args[4] as String, args[5] as String, args[6] as String, (args[7] as Number).toLong(),
            args[8] as String?, args[9] as String?, args[10] as String?, args[11] as String,
            args[12] as String, args[13] as String?, args[14] as String?, args[15] as String?,
            args[16] as String?, args[17] as String?, (args[18] as Number).toLong(), args[19] as String,
            args[20] as String, args[21] as String?, args[22] as String?
        )
    }
}
