/*
 * A thin view model between ChangePasswordActivityTP and ChangePasswordRepo: it owns one
 * repository for its whole lifetime and forwards each change request to it.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.change_password;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.activities.ChangePassword.Response.ChangePasswordResponse;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class ChangePasswordViewModel extends AndroidViewModel {
    private LiveData<Resource<ChangePasswordResponse>> changePasswordResponseLiveData;
    private ChangePasswordRepo changePasswordRepo = new ChangePasswordRepo();

    public ChangePasswordViewModel(Application application) {
        super(application);
    }

    /**
     * Every call starts a new network request and returns that request's own LiveData, keeping
     * only the latest one in the field.
     */
    public LiveData<Resource<ChangePasswordResponse>> changePassword(String currentPassword, String newPassword, String confirmPassword){
        changePasswordResponseLiveData = changePasswordRepo.changePassword(currentPassword, newPassword, confirmPassword);
        return changePasswordResponseLiveData;
    }
}
