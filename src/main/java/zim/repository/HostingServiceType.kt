/*
 * Lists the supported hosting services as a serializable enum and resolves a service name to one
 * of its constants. Each constant's code string is spelled exactly like its constant name, so the
 * name and the code can be used interchangeably for every entry. The SerialName annotation gives
 * the enum's serial descriptor a fixed name that differs from the Kotlin class name. Lookup by
 * text goes through fromName, which reports an unknown name as a plain Exception rather than the
 * IllegalArgumentException that valueOf throws.
 */
package zim.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No entry carries its own SerialName, so kotlinx.serialization writes and reads each value as its
 * constant name.
 */
@Serializable
@SerialName("com.zoho.im.core.ZIMHostingServiceType")
enum class HostingServiceType(val code: String) {
    ZOHO_CRM("ZOHO_CRM"),

    ZOHO_DESK("ZOHO_DESK"),

    ZOHO_BOOKS("ZOHO_BOOKS"),

    ZOHO_BIGIN("ZOHO_BIGIN"),

    ZOHO_VOICE("ZOHO_VOICE"),

    ZOHO_FSM("ZOHO_FSM"),

    TEAM_INBOX("TEAM_INBOX"),

    ZOHO_SALESIQ("ZOHO_SALESIQ"),

    ZOHO_PEOPLE("ZOHO_PEOPLE"),

    ZOHO_RECRUIT("ZOHO_RECRUIT"),

    ZOHO_INVENTORY("ZOHO_INVENTORY"),

    ZOHO_QNTRL("ZOHO_QNTRL"),

    ZOHO_MAIL("ZOHO_MAIL"),

    ZOHO_FORMS("ZOHO_FORMS"),

    SDP_ON_DEMAND("SDP_ON_DEMAND"),

    ZOHO_PROJECTS("ZOHO_PROJECTS"),

    ZOHO_INVOICE("ZOHO_INVOICE"),

    ZOHO_ZIAPLATFORM("ZOHO_ZIAPLATFORM"),

    ZOHO_SUBSCRIPTIONS("ZOHO_SUBSCRIPTIONS"),

    ZOHO_POSAPI("ZOHO_POSAPI"),

    ZOHO_BACKSTAGE("ZOHO_BACKSTAGE"),

    ZOHO_STOREAPI("ZOHO_STOREAPI"),

    ZOHO_EXPENSE("ZOHO_EXPENSE"),

    ZOHO_PAYROLL("ZOHO_PAYROLL"),

    ZOHO_SIGN("ZOHO_SIGN"),

    ZOHO_CAMPAIGN("ZOHO_CAMPAIGN"),

    ZOHO_MARKETING_AUTOMATION("ZOHO_MARKETING_AUTOMATION"),

    ZOHO_ONDC("ZOHO_ONDC"),

    ZOHO_COMMERCE("ZOHO_COMMERCE"),

    ZOHO_SOCIAL("ZOHO_SOCIAL"),

    ZOHO_ACCOUNTANT("ZOHO_ACCOUNTANT"),

    ZOHO_CREATOR("ZOHO_CREATOR"),

    ZOHO_SOCIAL_LEADCHAIN("ZOHO_SOCIAL_LEADCHAIN"),

    ZOHO_KALVI("ZOHO_KALVI"),

    ZOHO_SOLUTION("ZOHO_SOLUTION"),

    SITE_24X7("SITE_24X7"),

    TRANS_MAIL("TRANS_MAIL"),

    ZOHO_CHECKOUT("ZOHO_CHECKOUT"),

    ZOHO_ZIA_AGENTS("ZOHO_ZIA_AGENTS"),

    ZOHO_BUGTRACKER("ZOHO_BUGTRACKER"),

    RETAIL_IQ("RETAIL_IQ"),

    ZOHO_THRIVE("ZOHO_THRIVE"),

    TRAINER_CENTRAL("TRAINER_CENTRAL"),

    ZOHO_CIRRUS("ZOHO_CIRRUS"),

    ZOHO_ERP("ZOHO_ERP"),

    ZOHO_HEALTHAPP("ZOHO_HEALTHAPP"),

    ZOHO_SURVEY("ZOHO_SURVEY"),

    ZOHO_ZENNONIX("ZOHO_ZENNONIX"),

    ZOHO_SOLO("ZOHO_SOLO"),

    SOLOPRENEUR("SOLOPRENEUR");

    companion object {
        @Throws(Exception::class)
        fun fromName(serviceName: String): HostingServiceType {
            return try {
                valueOf(serviceName)
            } catch (e: IllegalArgumentException) {
                // The caught IllegalArgumentException is not attached as the cause; the message
                // keeps only the rejected name.
                throw Exception("Unsupported service: $serviceName")
            }
        }
    }
}
