/*
 * Hands each SMSRequest to SMSRepo and returns the LiveData for that send. smsResponseLiveData
 * keeps only the latest one, so two taps make two independent requests with separate results.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.sms;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import au.com.elrania.rtomanager.teacher_portal.network.Resource;

public class SMSViewModel extends AndroidViewModel {

    private LiveData<Resource<SMSResponse>> smsResponseLiveData;

    private SMSRepo smsRepo;
    private SMSRequest smsRequest;

    public SMSViewModel(@NonNull Application application) {
        super(application);

        smsRepo = new SMSRepo();
    }

    public LiveData<Resource<SMSResponse>> sendSMS(SMSRequest smsRequest) {
        smsResponseLiveData = smsRepo.sendSMS(smsRequest);

        return smsResponseLiveData;
    }
}
