/*
 * Lets the change-password screen start a request, while stopRequest, which cancels it, comes from
 * BasePresenter.
 */
package au.com.elrania.rtomanager.activities.ChangePassword.Presenter;

import au.com.elrania.rtomanager.activities.ChangePassword.Request.ChangePasswordRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface ChangePasswordPresenter extends BasePresenter {
    public void request(ChangePasswordRequest changePasswordRequest);
}
