/*
 * Names the two server environments, sandbox and production.
 */
package zim.repository;

public enum ServerEnvironment {
    SANDBOX,
    PRODUCTION
}
