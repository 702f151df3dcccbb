/*
 * The top level of an offline response: paging info under "info" and the record lists under
 * "offline_data", either of which is null when its key is missing.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class OfflineSourceData {

        @Nullable
        @SerializedName("info")
        private Info info;

        /**
         * Holds the fourteen per-module lists; callers must check for null before reading any of
         * them.
         */
        @Nullable
        @SerializedName("offline_data")
        private OfflineData offlineData;

        @Nullable
        public Info getInfo() {
            return this.info;
        }

        @Nullable
        public OfflineData getOfflineData() {
            return this.offlineData;
        }

        public void setInfo(@Nullable Info info) {
            this.info = info;
        }

        public void setOfflineData(@Nullable OfflineData offlineData) {
            this.offlineData = offlineData;
        }

}
