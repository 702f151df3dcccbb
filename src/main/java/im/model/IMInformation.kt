/*
 * Links an actor and action to targets; array equality compares references, not contents.
 */
package im.model

data class IMInformation(
    val actor: Actor,
    val action: SessionActionType = SessionActionType.UN_IDENTIFIED,
    val targets: Array<IMTarget>
)
