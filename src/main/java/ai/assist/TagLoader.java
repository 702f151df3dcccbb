/*
 * Declares one asynchronous tag fetch by request id and string id, answering with a map from
 * string to string lists plus an Integer.
 */
package ai.assist;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Map;

public abstract interface TagLoader
{
	public abstract void loadTags(int requestId, @NotNull String id, @NotNull Function2<? super Map<String, ? extends ArrayList<String>>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);
}
