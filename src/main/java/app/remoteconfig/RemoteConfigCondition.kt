/*
 * Condition record. Its description and parameterValues are left out of equals, hashCode and copy.
 */
package app.remoteconfig

data class RemoteConfigCondition(
    var conditionID: String,
    var conditionName: String,
) {
    var description: String? = null
    var parameterValues = HashMap<String, List<String>>()
}
