/*
 * Declares factories for canned-item UI and the queries that fill it: an item view bound to a
 * selection listener, an editor seeded with text that reports updates, a configurable picker, and
 * a paged list or single-item fetch answered through Kotlin callbacks. Every view factory may
 * return null, so callers must handle a missing view.
 */
package ai.assist;

import android.content.Context;
import android.view.View;

import app.chat.ui.IMDataPayload;
import app.chat.ui.TemplateFilter;

import alnotor.CannedDataModel;
import alnotor.MessageUpdateListener;
import alnotor.MessageSelectionListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import template2.ZensaRioView;
import template2.EditorConfig;
import template2.TemplateItemView;

public abstract interface ViewFactory
{
	@Nullable
	public abstract View createItemView(@NotNull MessageSelectionListener viewModel, @NotNull CannedDataModel item);

	@Nullable
	public abstract ZensaRioView createEditor(@NotNull Context context, @NotNull String text, @NotNull MessageUpdateListener listener);

	@Nullable
	public abstract TemplateItemView createPicker(@NotNull Context context, @NotNull EditorConfig config, boolean editable, boolean expanded, @Nullable String title, @Nullable String subtitle);

	/**
	 * Paged by offset and limit; query, recordId, categoryId, locale, channel and payload may be
	 * null, while scope, owner, module and sortBy are required.
	 */
	public abstract void showList(int requestId, int offset, int limit, @Nullable String query, @NotNull String scope, @NotNull String owner, @NotNull String module, @Nullable String recordId, @Nullable String categoryId, @NotNull String sortBy, @Nullable String locale, @Nullable String channel, @Nullable IMDataPayload payload, @NotNull Function2<? super List<CannedDataModel>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);

	/**
	 * Fetches one item by id; unlike the list call, recordId is required here and a type string is
	 * added.
	 */
	public abstract void showDialog(int requestId, @NotNull String id, @Nullable String query, @NotNull String scope, @NotNull String owner, @NotNull String module, @NotNull String recordId, @NotNull String type, @Nullable String categoryId, @Nullable IMDataPayload payload, @NotNull Function2<? super CannedDataModel, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);

	@Nullable
	public abstract List<TemplateFilter> getItems();
}
