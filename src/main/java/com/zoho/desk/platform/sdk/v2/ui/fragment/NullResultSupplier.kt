/*
 * Every call returns null; the shared INSTANCE is a plain static field for Java callers.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.os.Bundle

public class NullResultSupplier : () -> Bundle? {
    override fun invoke(): Bundle? {
        return null
    }

    public companion object {
        @JvmField
        public val INSTANCE: NullResultSupplier = NullResultSupplier()
    }
}
