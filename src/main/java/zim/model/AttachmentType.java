/*
 * Each constant's value string equals its own name, so getValue and name() give the same text.
 */
package zim.model;

import org.jetbrains.annotations.NotNull;

/**
 * Attachment types with their string values.
 */
public enum AttachmentType {
    IMAGE("IMAGE"), VIDEO("VIDEO"), AUDIO("AUDIO"), DOCUMENT("DOCUMENT");

    @NotNull
    public final String value;
    AttachmentType(String value) {
        this.value = value;
    }
    @NotNull public final String getValue() { return value; }
}
