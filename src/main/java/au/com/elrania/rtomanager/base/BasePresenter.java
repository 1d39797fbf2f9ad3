/*
 * Shared presenter contract: stopRequest cancels any request the presenter has in flight.
 */
package au.com.elrania.rtomanager.base;

public interface BasePresenter {
    void stopRequest();
}
