/*
 * Turns 23 message fields into a Message, with a typed create for direct calls and a vararg invoke
 * that lets it serve as the FunctionN factory of the cursor mappers. Invoke checks the count
 * against arity and casts each slot in place before delegating to create.
 */
package app.db

import app.chat.model.Message
import kotlin.jvm.functions.FunctionN

object MessageFactory : FunctionN<Message> {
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
            status, externalInfo, action, info, owner, extra,
            version, type, kind, description, errorMessage
        )
    }

    override fun invoke(vararg args: Any?): Message {
        // The arity check runs first, so an array of the wrong size never reaches the casts; for
        // example, 24 elements throw IllegalArgumentException.
        if (args.size != 23) throw IllegalArgumentException("Expected 23 arguments")
        // Slots 7 and 18 become Longs through Number.toLong(). Slots 8–10, 13–17, 21 and 22 may be
        // null; any other null throws NullPointerException at its cast.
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
