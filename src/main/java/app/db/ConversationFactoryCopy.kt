package app.db

import app.chat.model.AlnoTor

private object AlnoTorFactoryCopy : (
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
     * Identical to AlnoTorFactory apart from the first parameter's name. Argument order
     * must still match the AlnoTor constructor, since neighbouring String? values could be
     * swapped silently.
     */
    @Suppress("LongParameterList")
    override fun invoke(
        id: String,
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
        id,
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
