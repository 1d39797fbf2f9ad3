/*
 * Callbacks a screen implements to learn how a token registration call ended; success and failure
 * both receive the same response type.
 */
package au.com.elrania.rtomanager.activities.RegisterToken.View;

import au.com.elrania.rtomanager.activities.RegisterToken.Response.RegisterTokenResponse;
import au.com.elrania.rtomanager.base.BaseView;

public interface RegisterTokenView extends BaseView {

    public void onRegisterTokenSuccess(RegisterTokenResponse response);

    public void onRegisterTokenFailure(RegisterTokenResponse response);
}
