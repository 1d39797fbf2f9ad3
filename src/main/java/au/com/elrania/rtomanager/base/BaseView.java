/*
 * Callbacks that feature views implement, each tagged with a GlobalServiceCase so a screen can
 * tell which request the progress or error belongs to.
 */
package au.com.elrania.rtomanager.base;

import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

public interface BaseView {
    void showProgress(GlobalServiceCase serviceCase);

    void dismissProgress(GlobalServiceCase serviceCase);

    void onInvalidResponse(GlobalServiceCase serviceCase, MessageAndStatus messageAndStatus);

    void serverNetworkIssues(GlobalServiceCase serviceCase, MessageAndStatus messageAndStatus);
}
