package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Top-level response holding the paging info and the offline data.
 */
public class OfflineSourceData {

        /**
         * Either part may be null when its key is missing.
         */
        @MaybeNull
        @JsonName("info")
        private Info info;

        @MaybeNull
        @JsonName("offline_data")
        private OfflineData offlineData;

        @MaybeNull
        public Info getInfo() {
            return this.info;
        }

        @MaybeNull
        public OfflineData getOfflineData() {
            return this.offlineData;
        }

        public void setInfo(@MaybeNull Info info) {
            this.info = info;
        }

        public void setOfflineData(@MaybeNull OfflineData offlineData) {
            this.offlineData = offlineData;
        }

}
