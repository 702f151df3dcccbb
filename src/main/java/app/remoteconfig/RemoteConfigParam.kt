/*
 * Parameter record. Its conditionValues map is left out of equals, hashCode and copy.
 */
package app.remoteconfig

data class RemoteConfigParam(
    var paramID: String,
    var paramName: String,
    var defaultValue: String,
) {
    var conditionValues = HashMap<String, String>()
}
