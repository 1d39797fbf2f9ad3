/*
 * Activity-scoped holder that forwards each send to the one EmailRepo created along with this
 * ViewModel, so that repo's header string lasts as long as the ViewModel does.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.email;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class EmailViewModel extends AndroidViewModel {

    String classId = null;
    private EmailRepo emailRepo;
    private EmailRequest emailRequest;
    private LiveData<Resource<EmailResponse>> emailResponseLiveData;

    public EmailViewModel(Application application) {
        super(application);

        emailRepo = new EmailRepo();
    }

    /**
     * Each call starts a new request and replaces the stored LiveData with the new one.
     */
    public LiveData<Resource<EmailResponse>> sendEmail(EmailRequest emailRequest) {
        emailResponseLiveData = emailRepo.sendEmail(emailRequest);
        return emailResponseLiveData;
    }
}
