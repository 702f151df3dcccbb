/*
 * Creates a Message from twenty-three values, through a typed invoke or through the FunctionN
 * vararg invoke used for arities above twenty-two. The vararg path checks the array size, casts
 * each element to its typed slot and calls the typed invoke. The object keeps no state, so one
 * instance serves all callers.
 */
package app.db

import app.chat.model.Message
import kotlin.jvm.functions.FunctionN
import kotlin.jvm.internal.Lambda

/**
 * Lambda is given arity 23, matching the size the vararg invoke requires.
 */
internal object MessageFactoryAlt : Lambda<Message>(23), FunctionN<Message> {

    fun invoke(
        id_: String,
        sessionId: String,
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
        // Each parameter is handed to the Message constructor unchanged and in the same order.
        return Message(
            id_,
            sessionId,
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
        // The size check runs before any element is read, so a twenty-two-element array is
        // reported here rather than failing on an index.
        if (args.size != 23) throw IllegalArgumentException("Expected 23 arguments")
        // Slots 0–7, 11, 12 and 18–20 are non-null casts that throw on null or on a wrong type.
        // Slots 7 and 18 accept any Number and convert it with toLong, so an Int of 3 becomes 3L.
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
