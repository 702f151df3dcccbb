package com.zoho.desk.platform.sdk.v2.ui.fragment

/**
 * Has no state, so the single shared INSTANCE can serve every caller.
 */
public class NullResultSupplier : () -> Any? {
    override fun invoke(): Any? {
        return null
    }

    public companion object {
        @JvmField
        public val INSTANCE: NullResultSupplier = NullResultSupplier()
    }
}
