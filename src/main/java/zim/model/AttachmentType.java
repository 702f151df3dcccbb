package zim.model;

import de0.l_2;

/**
 * Attachment types with their string values.
 */
public enum AttachmentType {
    /**
     * Each value equals its constant's name, but stays fixed if a constant is renamed.
     */
    IMAGE("IMAGE"), VIDEO("VIDEO"), AUDIO("AUDIO"), DOCUMENT("DOCUMENT");

    @l_2
    public final String value;
    AttachmentType(String value) {
        this.value = value;
    }
    @l_2 public final String getValue() { return value; }
}
