/*
 * Wraps a KeyValueStore and gives channel, department, service org and session ids their own store
 * calls, each keyed by the id passed in. Every method hands its arguments straight to one store
 * method and adds no logic of its own. The suspend methods must be called from a coroutine; the
 * others run on the caller's thread.
 */
package app.chat.repository

class SessionRepository(private val dataSource: KeyValueStore)  {

    fun setChannelTime(channelId: String, time: String) {
        dataSource.putSecureValue(channelId, time)
    }
    /**
     * Reads the key that setChannelTime writes, using the getter named to match putSecureValue.
     */
    fun getChannelName(channelId: String): String {
        return dataSource.getSecureValue(channelId)
    }
    fun setDepartmentTime(departmentId: String, timezone:String?, time: String) {
        dataSource.storeValueWithDefault(departmentId,timezone,time)
    }
    fun getDepartmentName(departmentId: String,timezone:String?): String {
        return dataSource.getStringOrDefault(departmentId,timezone)
    }

    fun setServiceOrgTime(serviceOrgId: String, time: String) {
        dataSource.storeValue(serviceOrgId, time)
    }
    fun setServiceOrgSync(serviceOrgId: String, time: String) {
        dataSource.putString2(serviceOrgId, time)
    }
    fun markServiceOrg(serviceOrgId:String){
        dataSource.remove2(serviceOrgId)
    }
    /**
     * setServiceOrgTime, setServiceOrgSync and getServiceOrgDetail each reach the same id through
     * a different store method from this one.
     */
    fun getServiceOrgName(serviceOrgId: String): String {
        return dataSource.getString2(serviceOrgId)
    }

    suspend fun fetchChannel(id: String): String? {
        return dataSource.getValue(id)
    }
    suspend fun saveSession(id: String, time: String) {
        dataSource.saveValueAsync(id, time)
    }
    suspend fun removeSession(id: String) {
        dataSource.removeValueAsync(id)
    }
    suspend fun fetchAll(): String? {
        return dataSource.getSessionId()
    }
    fun clearCache() {
        return dataSource.clear2()
    }
    fun getServiceOrgDetail(serviceOrgId: String): String {
        return dataSource.getValueOrEmpty(serviceOrgId)
    }
}
