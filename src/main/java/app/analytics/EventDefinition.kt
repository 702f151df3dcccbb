package app.analytics

/** An event the SDK defines itself: its group and its name (see PredefinedEvents). */
interface EventDefinition {
    val groupName: String
    val eventName: String
}
