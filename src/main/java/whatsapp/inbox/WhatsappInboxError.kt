package whatsapp.inbox

import androidx.annotation.StringRes
import com.zoho.platform.fsm.R

/** Contract for UI-facing WhatsApp inbox error details. */
data class WhatsappInboxError(
    val cause: Exception,
    val retry: (() -> Unit)? = null,
    @StringRes val message: Int = R.string.whatsapp_info_failed_load_conversations
)
