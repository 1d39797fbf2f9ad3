/*
 * Holds the profile data for its owner across configuration changes and forwards profile requests
 * to the ProfileRepo it creates.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class ProfileViewModel extends AndroidViewModel {

    private ProfileRepo mProfileRepo;
    private LiveData<Resource<ProfileResponse>> profileResponseLiveData;

    public ProfileViewModel(@NonNull Application application) {
        super(application);
        mProfileRepo = new ProfileRepo();

    }

    public LiveData<Resource<ProfileResponse>> getProfile() {
        // Each call replaces the stored LiveData with one from a new request; earlier observers
        // stay attached to the old one.
        profileResponseLiveData = mProfileRepo.getProfile();
        return profileResponseLiveData;
    }
}
