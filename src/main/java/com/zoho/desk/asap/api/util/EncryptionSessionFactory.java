package com.zoho.desk.asap.api.util;

import android.content.Context;

import app.secure.CryptoConstants;
import handshake.ZCryptConfig;

/** Builds the encryption session of a portal: its key tags are the portal's, its handshake its server's. */
public final class EncryptionSessionFactory {

    private EncryptionSessionFactory() {
    }

    public static EncryptionSession create(Context context, long orgId, String domain) {
        String base = domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
        ZCryptConfig config = new ZCryptConfig("desk_keystore_" + orgId, "desk_client_key_" + orgId,
                "desk_server_key_" + orgId, base, CryptoConstants.INSTANCE.getOrgName(), null);
        return new EncryptionSession(context, config);
    }
}
