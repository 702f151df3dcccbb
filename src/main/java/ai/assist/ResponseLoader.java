/*
 * Declares asynchronous AgentModel loaders, each tagged with a request id: one model by id, a
 * batch keyed by a list of ids and a key, and two paged queries.
 */
package ai.assist;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import im.agent.AgentModel;

import java.util.List;
import java.util.Map;

public abstract interface ResponseLoader
{
	public abstract void fetchSection(int requestId, @NotNull String id, @NotNull Function2<? super AgentModel, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);

	public abstract void fetchBatch(int requestId, @NotNull List<String> ids, @NotNull String key, @NotNull Function2<? super Map<String, AgentModel>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);

	/**
	 * loadPage and refreshPage share one signature, so only the method the caller picks tells them
	 * apart; offset and limit select the slice, while id and query narrow it.
	 */
	public abstract void loadPage(int requestId, int offset, int limit, @NotNull String id, @NotNull String query, @NotNull Function2<? super List<AgentModel>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);

	public abstract void refreshPage(int requestId, int offset, int limit, @NotNull String id, @NotNull String query, @NotNull Function2<? super List<AgentModel>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);
}
