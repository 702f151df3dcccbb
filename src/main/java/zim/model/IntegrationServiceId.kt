package zim.model

import kotlinx.serialization.SerialName

@SerialName("com.zoho.im.core.domain.model.ZIMIntegrationServiceId")
enum class IntegrationServiceId (val code: String) {
  /**
   * Each code spells its entry name; fromCode compares codes.
   */
  WHATSAPP("WHATSAPP"),
  TWILIO("TWILIO"),
  TELEGRAM("TELEGRAM"),
  LINE("LINE"),
  IM_TALK("IM_TALK"),
  WECHAT("WECHAT"),
  FACEBOOKMESSENGER("FACEBOOKMESSENGER"),
  INSTAGRAM("INSTAGRAM"),
  UNKNOWN("UNKNOWN");

  companion object {
    // Falls back to UNKNOWN when no entry has the given code.
    fun fromCode(value: String): IntegrationServiceId {
      // Exact, case-sensitive match, so "whatsapp" yields UNKNOWN.
      return entries.find { it.code == value } ?: UNKNOWN
    }
  }
}
