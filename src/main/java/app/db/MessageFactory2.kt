/*
 * Rebuilds a Message from a 23-value argument array, such as the one ArrayRowMapper passes. invoke
 * checks the count, casts each slot back to its declared type and calls createMessage.
 * createMessage assigns the values to Message by named arguments.
 */
package app.db

import app.chat.model.Message
import kotlin.jvm.functions.FunctionN

object MessageFactory2 : FunctionN<Message> {
    /**
     * Reports the same count that invoke checks, so callers going through FunctionN know how many
     * values to pass.
     */
    override val arity: Int
        get() = 23

    /**
     * Because Message receives named arguments, its constructor order does not matter here. The
     * order of these parameters must still match the casts in invoke.
     */
    fun createMessage(
        id: String,
        sessionId: String,
        displayMessage: String,
        createdTime: String,
        statusUpdatedTime: String,
        actor: String,
        direction: String,
        length: Long,
        extra1: String?,
        extra2: String?,
        extra3: String?,
        contentType: String,
        status: String,
        extra4: String?,
        extra5: String?,
        extra6: String?,
        extra7: String?,
        extra8: String?,
        timestamp: Long,
        type: String,
        kind: String,
        extra9: String?,
        extra10: String?
    ) = Message(
        id = id,
        sessionId = sessionId,
        displayMessage = displayMessage,
        createdTime = createdTime,
        statusUpdatedTime = statusUpdatedTime,
        actor = actor,
        direction = direction,
        indexValue = length,
        replyToMessage = extra1,
        attachment = extra2,
        fullContentUrl = extra3,
        contentType = contentType,
        status = status,
        info = extra4,
        location = extra5,
        layout = extra6,
        template = extra7,
        meta = extra8,
        read = timestamp,
        type = type,
        kind = kind,
        externalInfo = extra9,
        action = extra10
    )

    // Calls with more than 22 arguments arrive as one array
    override fun invoke(vararg args: Any?): Message {
        // A wrong count fails here with a clear message. For example, with 22 values, args[22] is
        // never reached, so no index error is thrown from the cast list.
        if (args.size != 23) {
            throw IllegalArgumentException("Expected 23 arguments")
        }
        // Slots 7 and 18 accept any Number, so an Int 5 becomes 5L. Any other wrong type, or a
        // null in a non-null String slot, fails the cast with an exception.
        return createMessage(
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
