package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class ClassViewModel extends AndroidViewModel {

    private ClassRepo classRepo;
    private LiveData<Resource<ClassResponse>> classResponseLiveData;

    public ClassViewModel(@NonNull Application application) {
        super(application);
        classRepo = new ClassRepo();
    }

    /**
     * Arguments pass through by position to the repo as the Semester and Term queries.
     * Each call starts a new request.
     */
    public LiveData<Resource<ClassResponse>> getClasses(String semester, String term) {
        classResponseLiveData = classRepo.getClasses(semester, term);
        return classResponseLiveData;
    }
}
