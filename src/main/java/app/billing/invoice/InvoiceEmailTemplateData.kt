/*
 * Models an invoice email template as Gson reads it from JSON, with senders, recipients and CC and
 * BCC entries as nested data classes. Every field is nullable with a null default, so a missing
 * key leaves null, and the computed getters expose read names while dropping null list entries.
 */
package app.billing.invoice

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode compare the nine constructor fields only; the computed
 * getters play no part.
 */
data class InvoiceEmailTemplateData(
    @SerializedName("bcc_mails")
    val bccMailsList: List<UserAndMail?>? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("attachment_name")
    val attachmentName: String? = null,
    @SerializedName("attach_pdf")
    val attachPdf: Boolean? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("from_emails")
    val fromEmails: List<FromEmail?>? = null,
    @SerializedName("to_contacts")
    val toContacts: List<ToContact?>? = null,
    @SerializedName("file_name")
    val fileName: String? = null,
    @SerializedName("cc_mails_list")
    val ccMailsList: List<UserAndMail?>? = null
) {
    // The names SendInvoiceFragment reads; the lists skip null entries.
    val bodyValue: String? get() = body
    val subjectText: String? get() = subject
    val fileNameValue: String? get() = fileName
    /**
     * filterNotNull builds a new list on every read, so [a, null, b] gives [a, b], while a null
     * list stays null instead of becoming empty.
     */
    val fromEmailsList: List<FromEmail>? get() = fromEmails?.filterNotNull()
    val toContactsList: List<ToContact>? get() = toContacts?.filterNotNull()
    val ccMailsListValue: List<UserAndMail>? get() = ccMailsList?.filterNotNull()

    /**
     * A sender address entry; the flags keep null when their JSON keys are absent.
     */
    data class FromEmail(
        @SerializedName("is_org_email_id")
        val isOrgEmailId: Boolean? = null,
        @SerializedName("user_name")
        val userName: String? = null,
        @SerializedName("organization_contact_id")
        val organizationContactId: String? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("selected")
        val selected: Boolean? = null
    ) {
        val emailAddress: String? get() = email
        // Returns the flag unconverted, so null stays distinct from false.
        fun selectedFlag(): Boolean? = selected
    }

    /**
     * A recipient contact; only email, first and last name and the selected flag get extra
     * accessors.
     */
    data class ToContact(
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("mobile")
        val mobile: String? = null,
        @SerializedName("last_name")
        val lastName: String? = null,
        @SerializedName("contact_person_id")
        val contactPersonId: String? = null,
        @SerializedName("salutation")
        val salutation: String? = null,
        @SerializedName("first_name")
        val firstName: String? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("selected")
        val selected: Boolean? = null
    ) {
        val emailValue: String? get() = email
        val firstNameValue: String? get() = firstName
        val lastNameValue: String? get() = lastName
        /**
         * Returns the nullable flag as read, like selectedFlag on FromEmail.
         */
        fun selectedValue(): Boolean? = selected
    }

    /**
     * A name and address pair used for both the CC and the BCC lists.
     */
    data class UserAndMail(
        @SerializedName("user_name")
        val userName: String? = null,
        @SerializedName("email")
        val email: String? = null
    ) {
        val emailValue: String? get() = email
        val userNameValue: String? get() = userName
    }
}
