package app.engagement

/** The kinds of recorded analytics items. */
enum class EventType {
    EVENT,
    API,
    SESSION
}
