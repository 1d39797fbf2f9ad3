/*
 * Receives the TokenResponse from a successful token call; progress and error callbacks come from
 * BaseView.
 */
package au.com.elrania.rtomanager.activities.SignIn.Token.View;

import au.com.elrania.rtomanager.activities.SignIn.Token.Response.TokenResponse;
import au.com.elrania.rtomanager.base.BaseView;

public interface TokenView extends BaseView {
    void onTokenSuccess(TokenResponse response);
}
