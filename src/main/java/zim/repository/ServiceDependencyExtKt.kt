package zim.repository

import y30.g_2
import y30.h

/**
 * Adds service, serviceOrgId and, when present, orgId to the request.
 */
fun g_2.putServiceFields(serviceDependency: ZIMServiceDependency) {
    h("service", serviceDependency.service.code)
    h("serviceOrgId", serviceDependency.serviceOrgId)
    // orgId is left out when imOrgId is null or empty, so it is never sent blank.
    serviceDependency.imOrgId?.takeIf { it.isNotEmpty() }?.let { h("orgId", it) }
}
