/*
 * Serves as the eleven-argument creator that turns a row's column values into a Bots object,
 * forwarding each argument to the constructor in the same position.
 */
package app.db

import app.chat.model.Bots

private object BotsFactory : (
    String,
    String,
    String,
    Long,
    String,
    String,
    String?,
    String,
    String?,
    String,
    String
) -> Bots {

    /**
     * Only description and tags may be null; the order must match the Bots constructor, because
     * swapping adjacent String parameters still compiles.
     */
    @Suppress("LongParameterList", "ParameterNaming")
    override fun invoke(
        id: String,
        botService: String,
        name: String,
        updatedTime: Long,
        createdTime: String,
        associatedChannels: String,
        description: String?,
        uuid: String,
        tags: String?,
        createdBy: String,
        kind: String,
    ): Bots = Bots(
        id,
        botService,
        name,
        updatedTime,
        createdTime,
        associatedChannels,
        description,
        uuid,
        tags,
        createdBy,
        kind,
    )
}
