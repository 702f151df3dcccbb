/*
 * Declares two asynchronous fetches keyed by a request id and a string id: one answers with a map
 * from string to string lists, the other with a single string list, each alongside an Integer.
 */
package ai.assist;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Map;

public abstract interface GroupLoader
{
	public abstract void fetchGroups(int requestId, @NotNull String id, @NotNull Function2<? super Map<String, ? extends ArrayList<String>>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);

	public abstract void fetchItems(int requestId, @NotNull String id, @NotNull Function2<? super ArrayList<String>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);
}
