/*
 * Declares a callback-based loader of AgentModel pages. Both methods take a page number, page
 * size, filter and query, and report back through one of two callbacks instead of returning a
 * value.
 */
package sessions;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import im.agent.AgentModel;

import java.util.List;

public interface ItemLoader {
    /**
     * onSuccess receives the list plus an Integer. onError receives an Integer and a String.
     */
    void loadItems(int page, int pageSize, @NotNull String filter, @NotNull String query, @NotNull Function2<? super List<AgentModel>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);
    void reloadItems(int page, int pageSize, @NotNull String filter, @NotNull String query, @NotNull Function2<? super List<AgentModel>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);
}
