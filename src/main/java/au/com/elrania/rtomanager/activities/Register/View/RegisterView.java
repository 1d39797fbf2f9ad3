/*
 * Receives the registration outcome, either the parsed success body or the server's parsed error
 * message; progress and network-issue callbacks come from BaseView.
 */
package au.com.elrania.rtomanager.activities.Register.View;

import au.com.elrania.rtomanager.activities.Register.Response.RegisterResponse;
import au.com.elrania.rtomanager.base.BaseView;
import au.com.elrania.rtomanager.pojo.ErrorMessage;

public interface RegisterView extends BaseView {

    void onRegisterSuccess(RegisterResponse registerResponse);

    void onRegisterFailure(ErrorMessage errorMessage);
}
