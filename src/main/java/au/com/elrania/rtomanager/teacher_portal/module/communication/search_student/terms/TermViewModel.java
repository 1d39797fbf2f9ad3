/*
 * Passes a semester through to TermRepo and returns the resulting LiveData. The field only
 * remembers the latest request, and each getTerms call triggers a fresh network call.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class TermViewModel extends AndroidViewModel {
    private LiveData<Resource<TermResponse>> termResponseLiveData;

    private TermRepo termRepo;

    public TermViewModel(@NonNull Application application) {
        super(application);
        termRepo = new TermRepo();
    }

    public LiveData<Resource<TermResponse>> getTerms(String semester) {
        termResponseLiveData = termRepo.getTerms(semester);
        return termResponseLiveData;
    }
}
