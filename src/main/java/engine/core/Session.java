/*
 * Extends the parameter binder with running a statement, reading its result Cursor and closing.
 */
package engine.core;

import app.database.Cursor;
import app.database.ParameterBinder;

import org.jetbrains.annotations.NotNull;

public interface Session extends ParameterBinder {
    void execute();

    @NotNull
    Cursor getResult();

    void close();
}
