/*
 * Describes a store of ZIMOrganization items with save, load and clear operations, each a Kotlin
 * suspend-style call whose result goes through the Continuation. Save and clear complete with
 * Unit, and load with an ArrayList.
 */
package app.organization.repository;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import zim.model.ZIMOrganization;

public interface PendingItemStore {

    @Nullable
    Object saveItem(@NotNull ZIMOrganization item, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object loadItems(@NotNull Continuation<? super ArrayList<ZIMOrganization>> continuation);

    @Nullable
    Object clearItems(@NotNull Continuation<? super Unit> continuation);
}
