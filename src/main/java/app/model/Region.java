/*
 * Supported regions, each holding its own name as its value; all() returns a new array in
 * declaration order on each call.
 */
package app.model;

import androidx.annotation.NonNull;

public enum Region {
    COM("COM"),
    CN("CN"),
    UAE("UAE");

    @NonNull
    public final String value;

    private Region(String str) {
        this.value = str;
    }

    @NonNull
    public final String getValue() {
        return this.value;
    }

    public static final Region[] all() {
        return new Region[]{COM, CN, UAE};
    }
}
