/*
 * Declares a batch lookup: a list of ids and a key go in; onSuccess gets a string-to-Contact map
 * with an Integer, and onError gets an integer and a string.
 */
package ai.assist;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import im.model.Contact;

import java.util.List;
import java.util.Map;

public abstract interface CategoryLoader
{
	public abstract void fetchCategories(@NotNull List<String> ids, @NotNull String key, @NotNull Function2<? super Map<String, Contact>, ? super Integer, Unit> onSuccess, @NotNull Function2<? super Integer, ? super String, Unit> onError);
}
