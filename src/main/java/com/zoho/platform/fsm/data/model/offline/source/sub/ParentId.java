/*
 * A reference to a parent record given by its id, name and module name, read from the matching
 * lowercase keys.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;


public class ParentId {
        @SerializedName("id")
        @NonNull
        private String id;

        @SerializedName("name")
        @Nullable
        private String name;

        @SerializedName("module")
        @Nullable
        private String module;

        /**
         * Takes id, name and module in that order; only id is marked non-null.
         */
        public ParentId(@NonNull String id, @Nullable String name,@Nullable String module) {
            this.id = id;
            this.name = name;
            this.module = module;
        }

        @NonNull
        public String getId() {
            return id;
        }

        @Nullable
        public String getModule() {
            return module;
        }

        @Nullable
        public String getName() {
            return name;
        }

        public void setId(@NonNull String id) {
            this.id = id;
        }

        public void setModule(@Nullable String module) {
            this.module = module;
        }

        public void setName(@Nullable String name) {
            this.name = name;
        }


}
