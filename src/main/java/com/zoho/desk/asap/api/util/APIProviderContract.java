package com.zoho.desk.asap.api.util;

import android.content.Context;

/** What the portal's modules do when the SDK asks them to. */
public interface APIProviderContract {

    /** Clears what a module stored, when the portal or its signed-in user changes. */
    interface ClearDataContract extends ZohoDeskAPIImpl.Contract {
        void clearData(Context context);

        @Override
        default void run(Context context) {
            clearData(context);
        }
    }
}
