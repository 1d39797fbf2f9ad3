/*
 * Declares the callbacks for a password-change result on top of BaseView: success receives the
 * server's response, and failure receives the ChangePassword model.
 */
package au.com.elrania.rtomanager.activities.ChangePassword.View;

import au.com.elrania.rtomanager.activities.ChangePassword.Model.ChangePassword;
import au.com.elrania.rtomanager.activities.ChangePassword.Response.ChangePasswordResponse;
import au.com.elrania.rtomanager.base.BaseView;

public interface ChangePasswordView extends BaseView {

    void onChangePasswordSuccess(ChangePasswordResponse changePasswordResponse);
    void onChangePasswordFailure(ChangePassword changePassword);

}
