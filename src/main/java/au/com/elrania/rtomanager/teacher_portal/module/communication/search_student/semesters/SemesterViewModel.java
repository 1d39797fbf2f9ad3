/*
 * Screen-facing wrapper over SemesterRepo. getSemester starts a new request on each call and keeps
 * only the latest LiveData in a field, so observers should subscribe to the value it returns.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class SemesterViewModel extends AndroidViewModel {

    private LiveData<Resource<SemesterResponse>> semesterResponseLiveData;

    private SemesterRepo semesterRepo;

    public SemesterViewModel(@NonNull Application application) {
        super(application);
        semesterRepo = new SemesterRepo();
    }

    public LiveData<Resource<SemesterResponse>> getSemester() {
        semesterResponseLiveData = semesterRepo.getSemester();
        return semesterResponseLiveData;
    }
}
