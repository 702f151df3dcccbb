/*
 * Builds Message objects from twenty-three values, either through the typed invoke or through the
 * vararg invoke that FunctionN requires for arities over twenty-two. The message cursor mappers
 * call the vararg form. It checks the count, casts each slot to the type the typed invoke expects
 * and then delegates. The object holds no state.
 */
package app.db

import app.chat.model.Message
import kotlin.jvm.functions.FunctionN
import kotlin.jvm.internal.Lambda

/**
 * Lambda is given arity 23 to match the count that the vararg invoke checks.
 */
internal object MessageFactory : Lambda<Message>(23), FunctionN<Message> {

    fun invoke(
        id: String,
        sessionId_: String,
        displayMessage: String,
        createdTime: String,
        statusUpdatedTime: String,
        actor: String,
        direction: String,
        index: Long,
        location: String?,
        layout: String?,
        read: String?,
        contentType: String,
        status: String,
        threadId: String?,
        replyToMessage: String?,
        extra1: String?,
        extra2: String?,
        extra3: String?,
        index2: Long,
        type: String,
        kind: String,
        extra4: String?,
        extra5: String?
    ): Message {
        // Parameters go to the Message constructor in arrival order. Nothing is validated or
        // transformed here.
        return Message(
            id,
            sessionId_,
            displayMessage,
            createdTime,
            statusUpdatedTime,
            actor,
            direction,
            index,
            location,
            layout,
            read,
            contentType,
            status,
            threadId,
            replyToMessage,
            extra1,
            extra2,
            extra3,
            index2,
            type,
            kind,
            extra4,
            extra5
        )
    }

    override fun invoke(vararg args: Any?): Message {
        // A wrong count is rejected before any cast, so a short array fails with this message
        // instead of an index error.
        if (args.size != 23) throw IllegalArgumentException("Expected 23 arguments")
        // Slots 0–7, 11, 12 and 18–20 use non-null casts, so a null or a wrong type there throws.
        // Slots 7 and 18 go through Number, so an Int of 5 or a Long of 5 both become 5L.
        return invoke(
            args[0] as String,
            args[1] as String,
            args[2] as String,
            args[3] as String,
            args[4] as String,
            args[5] as String,
            args[6] as String,
            (args[7] as Number).toLong(),
            args[8] as String?,
            args[9] as String?,
            args[10] as String?,
            args[11] as String,
            args[12] as String,
            args[13] as String?,
            args[14] as String?,
            args[15] as String?,
            args[16] as String?,
            args[17] as String?,
            (args[18] as Number).toLong(),
            args[19] as String,
            args[20] as String,
            args[21] as String?,
            args[22] as String?
        )
    }
}
