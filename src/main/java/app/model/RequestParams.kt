/*
 * Groups a data center, an optional name and a header map. A null headers argument becomes an
 * empty map, so the headers property is never null.
 */
package app.model

import com.zoho.accounts.zohoaccounts.DataCenter

class RequestParams(
    val ziamdc: DataCenter,
    var name: String? = null,
    headers: HashMap<String, String>? = null
) {
    val headers: HashMap<String, String> = headers ?: HashMap()

    fun hasName(): Boolean {
        return !name.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RequestParams) {
            // Only the data center id counts here, so params with different names or headers are
            // still equal when their ids match. hashCode follows the same rule.
            ziamdc.id == other.ziamdc.id
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int = ziamdc.id.hashCode()
}
