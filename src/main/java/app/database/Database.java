package app.database;

import app.codec.DataSource;

import d80.t2_2;

import d90.l_2;

import de0.m_2;

import java.io.Closeable;

public interface Database extends Closeable {

    interface SchemaCallback {
        int getVersion();
        void create(@de0.l_2 Database database);
        void migrate(@de0.l_2 Database database, int oldVersion, int newVersion);
    }

    @m_2
    DataSource.Schema getSchema();

    @de0.l_2
    DataSource.Schema getDefaultSchema();

    /**
     * DefaultArguments calls this with null binders when mask bit 8 is set; sql and parameters
     * pass through unchanged.
     */
    void execute(@m_2 Integer identifier, @de0.l_2 String sql,
                 int parameters, @m_2 l_2<? super ParameterBinder, t2_2> binders);

    @de0.l_2
    Cursor executeQuery(@m_2 Integer identifier, @de0.l_2 String sql, int parameters,
                        @m_2 l_2<? super ParameterBinder, t2_2> binders);

    // Applies default arguments: bit 8 of the mask leaves the binders out.
    final class DefaultArguments {
        /**
         * Any non-null superCall is rejected before delegating. Only bit 8 is read: mask 8 or 9
         * passes null binders, while mask 7 passes them through.
         */
        public static void execute(Database database, Integer identifier, String sql, int parameters,
                                   l_2 binders, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            database.execute(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }

        /**
         * Same mask rule as execute; the cursor comes straight from the delegate.
         */
        public static Cursor executeQuery(Database database, Integer identifier, String sql, int parameters,
                                          l_2 binders, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeQuery");
            }
            return database.executeQuery(identifier, sql, parameters, (mask & 8) != 0 ? null : binders);
        }
    }
}
