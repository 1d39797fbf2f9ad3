/*
 * Contract for starting a messages load from a request. Stopping a load comes from BasePresenter.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated.Presenter;

import au.com.elrania.rtomanager.activities.Communication.Updated.Request.MessagesRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface MessagesPresenter extends BasePresenter {
    void request(MessagesRequest messagesRequest);
}
