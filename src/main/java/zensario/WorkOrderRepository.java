/*
 * Declares work order access as Kotlin coroutine-style signatures: each method takes a
 * Continuation that receives the result and returns Object. fetchWorkOrders yields a ZensaRio
 * list, while syncPending and saveWorkOrders complete with Unit.
 */
package zensario;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.ExperimentalSerializationApi;

import zim.model.ZensaRio;

public interface WorkOrderRepository {
    @ExperimentalSerializationApi
    @NotNull
    Object fetchWorkOrders(@NotNull Continuation<? super List<ZensaRio>> continuation);

    @Nullable
    Object syncPending(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveWorkOrders(@NotNull List<ZensaRio> list, @NotNull Continuation<? super Unit> continuation);
}
