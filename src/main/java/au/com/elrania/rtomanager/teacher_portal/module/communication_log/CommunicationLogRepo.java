/*
 * Fetches the communication log from the teacher API through Retrofit and reports the result as a
 * Resource inside LiveData. The authorization value is built once, from the token in GlobalState,
 * when the repo is constructed. Each getCommunicationLog call enqueues a new asynchronous request
 * and returns its own LiveData, which starts empty and receives one value when the request
 * completes.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication_log;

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

public class CommunicationLogRepo {
    private static final String TAG = CommunicationLogRepo.class.getSimpleName();
    private String token;
    private ApiServiceTP apiServiceTP;

    public CommunicationLogRepo() {
        // The authorization value is the token type and the access token joined by a single space.
        this.token = GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();
        this.apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    public LiveData<Resource<CommunicationLogResponse>> getCommunicationLog(){
        MutableLiveData<Resource<CommunicationLogResponse>>data = new MutableLiveData<>();

        apiServiceTP.getCommunicationLog(token).enqueue(new Callback<CommunicationLogResponse>() {
            @Override
            public void onResponse(Call<CommunicationLogResponse> call, Response<CommunicationLogResponse> response) {
                if (response.isSuccessful()){
                    data.setValue(Resource.success(response.body()));
                }else {
                    // A 401 maps to "TokenExpired", the message the fragment checks to send the
                    // user to sign-in; any other HTTP error gets a generic message.
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                        data.setValue(Resource.error("TokenExpired", null));
                    } else {
                        data.setValue(Resource.error("Oops! Something went wrong.", null));
                    }
                }
            }

            @Override
            public void onFailure(Call<CommunicationLogResponse> call, Throwable t) {
                // Requests that get no HTTP response at all, such as a lost connection, end here.
                data.setValue(Resource.error("Server/Network Error!", null));
            }
        });
        return data;
    }
}
