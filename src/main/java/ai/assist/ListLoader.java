/*
 * Declares a paged list source: an optional header view built from a Context, and a fetch by page
 * index that answers with IMDataPayload items plus an Integer, or an error code and message.
 */
package ai.assist;

import android.content.Context;

import app.chat.ui.IMDataPayload;
import app.chat.ui.ListItemView;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract interface ListLoader
{
	@Nullable
	public abstract ListItemView createHeader(@NotNull Context context);

	public abstract void fetchList(int pageIndex, @NotNull Function2<? super List<IMDataPayload>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);
}
