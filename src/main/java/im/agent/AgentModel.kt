/*
 * Holds an agent's zuid, name and email, all set at construction.
 */
package im.agent

class AgentModel(zuid: String, name: String, emailId: String) {
    lateinit var zuid: String
    lateinit var name: String
    lateinit var emailid: String

    init {
        this.zuid = zuid
        this.name = name
        this.emailid = emailId
    }
}
