/*
 * Contract for starting the token request; stopRequest is inherited from BasePresenter.
 */
package au.com.elrania.rtomanager.activities.SignIn.Token.Presenter;

import au.com.elrania.rtomanager.activities.SignIn.Token.Request.TokenRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface TokenPresenter extends BasePresenter {
    void request(TokenRequest request);
}
