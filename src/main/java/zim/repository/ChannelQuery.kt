package zim.repository

/**
 * Which channels a channel fetch returns: every channel, or only the active ones.
 */
enum class ChannelQuery {
    ALL,
    ONLY_ACTIVE
}
