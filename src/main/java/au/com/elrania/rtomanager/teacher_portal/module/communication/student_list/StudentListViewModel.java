/*
 * Holds the repository and the authorization header for this screen, and forwards student-list
 * requests to the repository with the header added.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.student_list;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class StudentListViewModel extends AndroidViewModel {

    private LiveData<Resource<StudentListResponse>> studentListLiveData;
    private StudentListRepo studentListRepo;

    /**
     * Built once when the view model is created, from the token type and the access token joined
     * by a space. A token that changes later is not picked up by this instance.
     */
    String Token = GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();
    String classId = null;

    public StudentListViewModel(Application application) {
        super(application);
        studentListRepo = new StudentListRepo();
    }

    public LiveData<Resource<StudentListResponse>> getStudentListLiveData(String classId, String week) {
        // Every call starts a new request and replaces the stored LiveData.
        studentListLiveData = studentListRepo.getStudentList(Token, classId, week);
        return studentListLiveData;
    }

}
