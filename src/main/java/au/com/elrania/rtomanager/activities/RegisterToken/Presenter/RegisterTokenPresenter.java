/*
 * Presenter contract for sending a device token registration; stopping a pending request comes
 * from BasePresenter.
 */
package au.com.elrania.rtomanager.activities.RegisterToken.Presenter;

import au.com.elrania.rtomanager.activities.RegisterToken.Request.RegisterTokenRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface RegisterTokenPresenter extends BasePresenter {

    //Call register token api
    void request(RegisterTokenRequest request);
}
