/*
 * Holds a contact's id, name and email as mutable strings.
 */
package im.model

@Suppress("UNCHECKED_CAST")
class Contact (contactId: String,name: String,emailId: String,) {
    lateinit var contactId: String;
    lateinit var name: String;
    lateinit var emailid: String;
    /**
     * Sets every lateinit field here, so reading any of them never fails.
     */
    init {
        this.contactId = contactId;
        this.name = name;
        this.emailid = emailId;
    }
}
