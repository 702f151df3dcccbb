package com.zoho.desk.platform.binder.core.action

/**
 * Represents the type of action notifier associated with a specific ZPlatform UI element.
 *
 * Each implementation defines the navigation source (such as top navigation, tabs, etc.)
 * so that appropriate navigation logic can be executed based on the triggered event.
 *
 * @property key Unique identifier for the element that triggered the action.
 */
sealed class ZPActionNotifierType(val key: String) {

    /**
     * Default notifier type for UI elements like top, and bottom navigation, tabs elements.
     *
     * @property type The type of action associated with this element.
     */
    class Default(key: String, val type: ZPActionType):ZPActionNotifierType(key = key)

    /**
     * Represents a notifier type for items in a List component(Table,List,StaggeredGrid).
     *
     * @property position The position of the item in the list.
     * @property type The type of action associated with this element.
     */
    class List(key: String, val position: Int, val type: ZPActionType):ZPActionNotifierType(key = key)

    /**
     * this element should handle action pass on to integrator at their end.
     *
     * @property key The identifier of the element in ZPlatform.
     */
    class PassOn(key: String):ZPActionNotifierType(key = key)
}
