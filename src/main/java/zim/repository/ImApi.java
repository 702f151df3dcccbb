/*
 * Joins WafApi and ImRemoteSource into one interface and adds no members of its own.
 */
package zim.repository;

public interface ImApi extends WafApi, ImRemoteSource {
}
