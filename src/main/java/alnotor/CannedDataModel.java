/*
 * Holds one canned message's fields and exposes them only through getters, with no setters, so its
 * values come from reflective parsing. The @NotNull getters rely on the non-null field defaults
 * below, and the @Nullable getters return whatever the source left unset.
 */
package alnotor;

import im.model.IMMeta;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A canned message as the server sends it (the message template call parses it with Gson) and as
 * the canned list, its preview and the mapper to the SDK's ZensaRio read it.
 */
public class CannedDataModel implements Serializable {
    private String id = "";
    private String title = "";
    private String displayMessage;
    private String message;
    private List<IMTranslation> translations;
    private String tags = "";
    private String createdBy;
    private String type = "";
    private String modifiedTime = "";
    private boolean isPrivate;
    private List<IMMeta> meta;
    /**
     * Default kind for a message whose data carries no kind of its own.
     */
    private String kind = "single.zensaRio";

    @NotNull
    public String getIdValue() {
        return id;
    }

    @NotNull
    public String getTitleValue() {
        return title;
    }

    @Nullable
    public String getDisplayMessageValue() {
        return displayMessage;
    }

    @Nullable
    public String getMessageValue() {
        return message;
    }

    @Nullable
    public List<IMTranslation> getTranslationsValue() {
        return translations;
    }

    @NotNull
    public String getTagsValue() {
        return tags;
    }

    @Nullable
    public String getCreatedByValue() {
        return createdBy;
    }

    @NotNull
    public String getTypeValue() {
        return type;
    }

    @NotNull
    public String getModifiedTimeValue() {
        return modifiedTime;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    @Nullable
    public List<IMMeta> getMetaValue() {
        return meta;
    }

    @NotNull
    public String getKindValue() {
        return kind;
    }
}
