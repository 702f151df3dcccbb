/*
 * Callbacks marking the start and end of a load, plus a query for whether more data remains.
 */
package app.modules.list;

public interface LoadController {
    void onLoadStarted();

    void onLoadFinished();

    boolean hasMore();
}
