package com.zoho.desk.platform.binder.core.action

import com.zoho.desk.platform.binder.core.data.ZPlatformDate

/**
 * Represents the different types of user interactions or actions
 * that can be performed on elements inside ZPlatform UI.
 */
sealed class ZPActionType {

    /**
     * This action utilize when any tap action performed on a UI element
     */
    object Tap:ZPActionType()

    /**
     * This action is triggered when a long press is performed on a UI element.
     */
    object LongPress :ZPActionType()

    /**
     * Represents a right swipe gesture on the UI element.
     */
    object RightSwipe :ZPActionType()

    /**
     * This action is triggered when left swipe is performed on a UI element.
     */
    object LeftSwipe :ZPActionType()

    /**
     * Edit action holds the updated value and state from ZPlatform after editing.
     *
     * @property value The current value from ZPlatform UI after the edit action.
     * @property state The editing state of the value, such as start, editing, or completion.
     */
    class Edit(val value: String?, val state: ZPEditorState):ZPActionType()

    /**
     * Represents a date selection action performed on date picker type Input associated UI element.
     *
     * @property date The picked date.
     * @property state The editing state of the date input.
     */
    class Date(val date: ZPlatformDate, val state: ZPEditorState):ZPActionType()

    /**
     * This action is triggered when an UI element check box is state changed.
     *
     * @property value The state value of the action after the check box state changed.
     */
    class CheckBox(val value: Boolean):ZPActionType()

    /**
     * This action is triggered when an UI element is selected.
     */
    object Selected:ZPActionType()
}
