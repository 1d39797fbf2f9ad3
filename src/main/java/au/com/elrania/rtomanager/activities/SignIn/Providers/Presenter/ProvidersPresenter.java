/*
 * Contract for starting the providers request; stopRequest is inherited from BasePresenter.
 */
package au.com.elrania.rtomanager.activities.SignIn.Providers.Presenter;

import au.com.elrania.rtomanager.activities.SignIn.Providers.Request.ProvidersRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface ProvidersPresenter extends BasePresenter {
    void onProvidersRequest(ProvidersRequest request);
}
