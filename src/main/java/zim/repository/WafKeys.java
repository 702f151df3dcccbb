/*
 * Header names for the Waf encryption key and id, with one shared instance.
 */
package zim.repository;

public final class WafKeys {
    public static final String WAF_ENCRYPTION_KEY_HEADER = "Waf-Encryption-Key";
    public static final String WAF_ENCRYPTION_ID_HEADER = "Waf-Encryption-Id";

    public static final WafKeys INSTANCE = new WafKeys();
}
