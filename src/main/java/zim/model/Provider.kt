/*
 * Serializable value that pairs a name with a domain; both getters return the constructor
 * properties unchanged.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.Provider")
data class Provider(val name: String, val domain: String) {
    val nameString:String
        get() = this.name

    val domainString:String
        get() = this.domain

    companion object
}
