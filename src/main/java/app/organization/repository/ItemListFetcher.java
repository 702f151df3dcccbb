/*
 * Declares one Kotlin suspend-style fetch seen from Java. Its result, a BaseResult wrapping a
 * ZIMOrganization list, is delivered through the Continuation.
 */
package app.organization.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.coroutines.Continuation;

import sync2.BaseResult;

import zim.model.ZIMOrganization;

public interface ItemListFetcher {

    @Nullable
    Object fetchItems(@NotNull Continuation<? super BaseResult<List<ZIMOrganization>>> continuation);
}
