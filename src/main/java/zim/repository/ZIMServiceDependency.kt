package zim.repository

/**
 * Dependencies needed to build requests against a service.
 *
 * @property imOrgId      Optional IM organization ID.
 * @property serviceOrgId Service-level organization ID.
 * @property service      Identifies which service is being called.
 * @property baseUrl      Base URL of the service.
 * @property customPath   Path appended to [baseUrl]; "api/v1" when null.
 * @property resolvedUrl  Base URL + path.
 * @property userAgent        User-Agent value.
 * @property xAppBuildId      X-App-Build-Id value.
 * @property customHeaders    Extra headers.
 * @property config           Shared headers/crypt config.
 * @property isDebugBuild     Whether this is a debug build.
 */
data class ZIMServiceDependency(
    var imOrgId: String? = null,
    val serviceOrgId: String,
    val service: HostingServiceType,
    val baseUrl: String,
    val customPath: String? = null,
    val userAgent: String,
    val xAppBuildId: String?,
    val customHeaders: Map<String, Any?>?,
    val config: ServiceConfig,
    val isDebugBuild: Boolean,
) {
    /**
     * Computed once from constructor values with no separator added, so baseUrl needs a trailing
     * slash: "host/" gives "host/api/v1". Being a body property, copy() recomputes it and equals()
     * ignores it.
     */
    var resolvedUrl = baseUrl + (customPath ?: "api/v1")
}
