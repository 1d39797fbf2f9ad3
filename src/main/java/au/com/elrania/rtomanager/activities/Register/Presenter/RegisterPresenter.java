/*
 * Presenter contract for sending a registration request; any other presenter duties come from
 * BasePresenter.
 */
package au.com.elrania.rtomanager.activities.Register.Presenter;

import au.com.elrania.rtomanager.activities.Register.Request.RegisterRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface RegisterPresenter extends BasePresenter {

    //Call register api
    void request(RegisterRequest request);
}
