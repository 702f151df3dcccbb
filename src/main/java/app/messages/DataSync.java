package app.messages;

import im.model.Attachment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

/**
 * Central data representation for sync entries and records.
 */
public interface DataSync {

    /**
     * Saves a sync entry.
     *
     * @param bucket   Entry identifier
     * @param id       Index
     * @param type     Type of entry
     * @param response Response to store
     */
    void saveEntry(@NotNull String bucket, @NotNull String id, int type, @NotNull String response);

    /**
     * Deletes entry.
     *
     * @param bucket identifier of entry table
     * @param id     index of entry
     */
    void deleteEntry(@NotNull String bucket, @NotNull String id);

    /**
     * Empty sync entries table.
     */
    void clearCache();

    /**
     * This is a suspend signature seen from Java: the String arrives through the continuation, and
     * the returned Object may be the suspension marker rather than the value.
     */
    @Nullable
    Object fetchRecord(@NotNull String id, @NotNull Continuation<? super String> $completion);

    /**
     * This has the same suspend shape as fetchRecord, with the Attachment model passed in as
     * well.
     */
    @Nullable
    Object fetchRecords(@NotNull String id, @NotNull Attachment model, @NotNull Continuation<? super String> $completion);

    void deleteRecord(@NotNull String id);
}
