package zensario;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.coroutines.Continuation;

import sync2.BaseResult;
import zim.model.ZensaRio;
import zim.model.ZIMTemplateLanguage;

/**
 * Every call wraps its payload in a BaseResult. getWorkOrder looks up a single ZensaRio by
 * the given string.
 */
public interface WorkOrderRemoteSource {
    @NotNull
    Object getAllWorkOrders(@NotNull Continuation<? super BaseResult<List<ZensaRio>>> continuation);

    @NotNull
    Object getItemList(@NotNull Continuation<? super BaseResult<List<ZIMTemplateLanguage>>> continuation);

    @NotNull
    Object getWorkOrder(@NotNull String str, @NotNull Continuation<? super BaseResult<ZensaRio>> continuation);
}
