/*
 * Holds one ProfileUpdateRepo for the life of the view model and passes each update request from
 * ProfileUpdateActivityTP on to it.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class ProfileUpdateViewModel extends AndroidViewModel {
    private static final String TAG = ProfileUpdateViewModel.class.getSimpleName();
    private LiveData<Resource<ProfileUpdateResponse>> profileUpdateLiveData;
    private ProfileUpdateRepo profileUpdateRepo = new ProfileUpdateRepo();
    public ProfileUpdateViewModel(Application application) {
        super(application);
    }

    /**
     * Each call starts a fresh request and returns that request's own LiveData; the field keeps
     * only the most recent one.
     */
    public LiveData<Resource<ProfileUpdateResponse>> updateProfileRequest(ProfileUpdateRequest profileRequest){
        profileUpdateLiveData = profileUpdateRepo.updateProfileTP(profileRequest);
        return profileUpdateLiveData;
    }
}
