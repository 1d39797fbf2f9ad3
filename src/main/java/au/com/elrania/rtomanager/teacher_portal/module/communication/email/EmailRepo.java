/*
 * Posts an EmailRequest through the Retrofit ApiServiceTP and reports the outcome as a Resource
 * held in LiveData. The auth header string is built once, when the repo is constructed, from the
 * token held in GlobalState. A token stored in GlobalState afterwards is therefore not used by an
 * existing repo.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.email;

import android.util.Log;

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

public class EmailRepo {
    private static final String TAG = EmailRepo.class.getSimpleName();
    /**
     * Token type and access token are joined by one space, so type T and token X give "T X".
     */
    String token = GlobalState.singleton.getToken().getToken_type() + " " +GlobalState.singleton.getToken().getAccess_token();
    private ApiServiceTP apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);

    /**
     * Returns an empty LiveData at once, and a value arrives when the enqueued call completes.
     * HTTP 401 maps to the "TokenExpired" message that EmailActivityTP checks for. Other HTTP
     * failures and transport errors share one generic message, and every error carries null data.
     */
    public LiveData<Resource<EmailResponse>> sendEmail(EmailRequest emailRequest) {
        MutableLiveData<Resource<EmailResponse>> mutableLiveData = new MutableLiveData<>();
        apiServiceTP.sendEmail(token, emailRequest).enqueue(new Callback<EmailResponse>() {
            @Override
            public void onResponse(Call<EmailResponse> call, Response<EmailResponse> response) {
                if(response.isSuccessful()) {
                    mutableLiveData.setValue(Resource.success(response.body()));
                } else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    mutableLiveData.setValue(Resource.error("TokenExpired", null));
                } else {
                    mutableLiveData.setValue(Resource.error("Oops! Something went wrong.", null));
                }
            }

            @Override
            public void onFailure(Call<EmailResponse> call, Throwable t) {
                Log.d("TP", String.valueOf(t.getMessage()));
                mutableLiveData.setValue(Resource.error("Oops! Something went wrong.", null));
            }
        });

        return mutableLiveData;
    }
}
