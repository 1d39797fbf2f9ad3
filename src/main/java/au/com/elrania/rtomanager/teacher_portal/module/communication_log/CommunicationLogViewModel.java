/*
 * Gives the fragment the communication log as LiveData by delegating to a CommunicationLogRepo
 * created along with the ViewModel. Nothing is cached: each getCommunicationLog call starts a new
 * request and replaces the stored LiveData.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication_log;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class CommunicationLogViewModel extends AndroidViewModel {
    private CommunicationLogRepo communicationLogRepo;
    private LiveData<Resource<CommunicationLogResponse>> communicationLogResponse;

    public CommunicationLogViewModel(Application application) {
        super(application);
        communicationLogRepo = new CommunicationLogRepo();
    }

    public LiveData<Resource<CommunicationLogResponse>> getCommunicationLog() {
        communicationLogResponse = communicationLogRepo.getCommunicationLog();
        return communicationLogResponse;
    }
}
