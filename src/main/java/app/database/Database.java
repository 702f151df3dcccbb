/*
 * Database access contract: execute runs a statement, and executeQuery returns a Cursor over its
 * result rows. Both take an optional integer identifier, the SQL text, a parameter count and an
 * optional binders function, which receives a ParameterBinder to fill the parameters.
 * SchemaCallback supplies a version number and the create and migrate steps. getSchema may return
 * null, while getDefaultSchema is declared non-null.
 */
package app.database;

import com.squareup.sqldelight.db.SqlDriver;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

import java.io.Closeable;

public interface Database extends Closeable {

    interface SchemaCallback {
        int getVersion();
        void create(@org.jetbrains.annotations.NotNull Database database);
        void migrate(@org.jetbrains.annotations.NotNull Database database, int oldVersion, int newVersion);
    }

    @Nullable
    SqlDriver.Schema getSchema();

    @org.jetbrains.annotations.NotNull
    SqlDriver.Schema getDefaultSchema();

    void execute(@Nullable Integer identifier, @org.jetbrains.annotations.NotNull String sql,
                 int parameters, @Nullable Function1<? super ParameterBinder, Unit> binders);

    @org.jetbrains.annotations.NotNull
    Cursor executeQuery(@Nullable Integer identifier, @org.jetbrains.annotations.NotNull String sql, int parameters,
                        @Nullable Function1<? super ParameterBinder, Unit> binders);

    // Applies default arguments: bit 8 of the mask leaves the binders out.
    final class DefaultArguments {
        /**
         * A non-null superCall throws UnsupportedOperationException; otherwise the call forwards
         * to database.execute. For example, mask 8 or 9 passes null binders, while mask 0 or 7
         * passes the given binders unchanged.
         */
        public static void execute(Database database, Integer identifier, String sql, int parameters,
                                   Function1 binders, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            database.execute(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }

        /**
         * Same superCall check and mask rule as execute, returning the Cursor that
         * database.executeQuery gives.
         */
        public static Cursor executeQuery(Database database, Integer identifier, String sql, int parameters,
                                          Function1 binders, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeQuery");
            }
            return database.executeQuery(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }
    }
}
