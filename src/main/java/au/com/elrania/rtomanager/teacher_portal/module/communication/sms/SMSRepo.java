/*
 * Posts an SMSRequest to the teacher-portal send endpoint with the stored authorization header and
 * reports the result through LiveData. sendSMS returns at once with an empty LiveData, which the
 * Retrofit callback fills once. It gets the parsed SMSResponse on 2xx, "TokenExpired" on 401, a
 * fixed generic message on other statuses, or the throwable's message when the call fails
 * outright.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.sms;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.teacher_portal.network.ApiServiceTP;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;
import au.com.elrania.rtomanager.teacher_portal.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

public class SMSRepo {

    private static final String TAG = SMSRepo.class.getSimpleName();
    private ApiServiceTP apiServiceTP;
    /**
     * Token type and access token joined by one space, read from GlobalState once when SMSRepo is
     * constructed.
     */
    String token = GlobalState.singleton.getToken().getToken_type() + " " +
            GlobalState.singleton.getToken().getAccess_token();

    public SMSRepo() {
        this.apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    public LiveData<Resource<SMSResponse>> sendSMS(SMSRequest smsRequest) {
        MutableLiveData<Resource<SMSResponse>> data = new MutableLiveData<>();
        final MutableLiveData<Resource<SMSResponse>> errorLiveData = new MutableLiveData<>();

        apiServiceTP.sendSMS(token, smsRequest).enqueue(new Callback<SMSResponse>() {
            @Override
            public void onResponse(Call<SMSResponse> call, Response<SMSResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(Resource.success(response.body()));
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // SMSActivityTP compares against this exact string to route the user to
                    // sign-in.
                    data.setValue(Resource.error("TokenExpired", null));
                } else {
                    data.setValue(Resource.error("Oops! Something went wrong.", null));
                }
            }

            @Override
            public void onFailure(Call<SMSResponse> call, Throwable t) {
                data.setValue(Resource.error(t.getMessage(), null));
            }
        });

        return data;
    }
}
