package app.database;

import de0.m_2;

/**
 * Long and Double are boxed, so a caller can pass null for an index.
 */
public interface ParameterBinder {
    void bindString(int index, @m_2 String value);
    void bindBytes(int index, @m_2 byte[] value);
    void bindLong(int index, @m_2 Long value);
    void bindDouble(int index, @m_2 Double value);
}
