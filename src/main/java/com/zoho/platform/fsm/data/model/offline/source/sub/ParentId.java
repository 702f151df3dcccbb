package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;
import nullness.NeverNull;

import serialization.JsonName;

import support.NonNullValue;

/**
 * Reference to a parent record by id, name and module.
 */
public class ParentId {
        /**
         * id must never be null. name and module may be.
         */
        @JsonName("id")
        @NeverNull
        private String id;

        @JsonName("name")
        @MaybeNull
        private String name;

        @JsonName("module")
        @MaybeNull
        private String module;

        /**
         * Callers must pass a non-null id. This constructor stores the argument as given.
         */
        public ParentId(@NonNullValue String id, @MaybeNull String name,@MaybeNull String module) {
            this.id = id;
            this.name = name;
            this.module = module;
        }

        @NeverNull
        public String getId() {
            return id;
        }

        @MaybeNull
        public String getModule() {
            return module;
        }

        @MaybeNull
        public String getName() {
            return name;
        }

        public void setId(@NeverNull String id) {
            this.id = id;
        }

        public void setModule(@MaybeNull String module) {
            this.module = module;
        }

        public void setName(@MaybeNull String name) {
            this.name = name;
        }


}
