package app.database;

import de0.m_2;

import java.io.Closeable;

/**
 * Every getter returns a reference type, so a column value can come back null.
 */
public interface Cursor extends Closeable {
    boolean next();
    @m_2 String getString(int index);
    @m_2 Long getLong(int index);
    @m_2 Double getDouble(int index);
    @m_2 byte[] getBytes(int index);
}
