/*
 * Declares a serializable object with no properties, registered under a fixed serial name.
 */
package ai

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.zoho.im.sdk.ui.ai.GenAIScreen")
object GenAiScreenSerializerHolder
