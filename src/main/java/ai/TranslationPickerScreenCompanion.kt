/*
 * Serializable singleton for the translation picker screen, with a fixed serial name.
 */
package ai

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.im.sdk.ui.ai.TranslationPickerScreen")
object TranslationPickerScreen
