package app.db

import app.chat.model.AlnoTor

private object AlnoTorFactory : (
    String,
    String,
    String?,
    String?,
    String?,
    String,
    String?,
    String,
    String,
    Long?,
    String?,
    String?,
    String
) -> AlnoTor {

    /**
     * Copies the values into AlnoTor by position. updatedAt is the only nullable number;
     * tags, type, modifiedTime and primaryLanguage are required text, matching the cursor mapper's
     * non-null columns.
     */
    @Suppress("LongParameterList")
    override fun invoke(
        id_: String,
        title: String,
        channelId: String?,
        platformId: String?,
        botId: String?,
        tags: String,
        shortcut: String?,
        type: String,
        modifiedTime: String,
        updatedAt: Long?,
        owner: String?,
        conversationId: String?,
        primaryLanguage: String,
    ): AlnoTor = AlnoTor(
        id_,
        title,
        channelId,
        platformId,
        botId,
        tags,
        shortcut,
        type,
        modifiedTime,
        updatedAt,
        owner,
        conversationId,
        primaryLanguage,
    )
}
