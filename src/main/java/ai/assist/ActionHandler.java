/*
 * Declares what a host supplies to assist features around a chat message: logging an event by
 * category and action, receiving a result Bundle by request code, loading a message's details, and
 * reading its title, which may be null.
 */
package ai.assist;

import android.os.Bundle;

import im.model.IMMessage;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface ActionHandler
{
	public abstract void logEvent(@NotNull String category, @NotNull String action);

	public abstract void onResult(int requestCode, @NotNull Bundle data);

	/**
	 * Answers asynchronously through Kotlin function objects returning Unit: onSuccess takes three
	 * strings, onError an integer and a string; message may be null.
	 */
	public abstract void fetchDetails(@Nullable IMMessage message, int requestId, @NotNull Function3<? super String, ? super String, ? super String, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);

	@Nullable
	public abstract String getTitle(@NotNull IMMessage message);
}
