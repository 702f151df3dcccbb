/*
 * Declares a callback-based fetch of one page of canned messages for a query, reporting either a
 * list with an integer or an integer with a string.
 */
package alnotor;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface ChatMessageFetcher {

    void fetchMessages(int page, int pageSize, @NotNull String query,
            @NotNull Function2<? super List<CannedDataModel>, ? super Integer, Unit> onSuccess,
            @NotNull Function2<? super Integer, ? super String, Unit> onError);
}
