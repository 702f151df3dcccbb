package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ZIM button action enumeration
 *
 * Defines the type of action that belongs to a button.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMButtonAction")
enum class ButtonAction {
    /**
     * Constant names are the serialized values, so renaming one breaks decoding.
     */
    REPLY,

    SELECT,

    REDIRECT,

    SKIP,

    FETCH,

    PHONE_NUMBER
}
