package zim.repository

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header

/**
 * Adds service, serviceOrgId and, when present, orgId to the request.
 */
fun HttpRequestBuilder.putServiceFields(serviceDependency: ZIMServiceDependency) {
    header("service", serviceDependency.service.code)
    header("serviceOrgId", serviceDependency.serviceOrgId)
    // orgId is left out when imOrgId is null or empty, so it is never sent blank.
    serviceDependency.imOrgId?.takeIf { it.isNotEmpty() }?.let { header("orgId", it) }
}
