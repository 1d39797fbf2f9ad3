/*
 * Fetches the teacher profile through Retrofit and exposes the result as LiveData holding a
 * Resource. Each getProfile call enqueues a new request and returns a new LiveData. That LiveData
 * gets one value: success with the response body, or an error whose message the screens act on.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile;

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

public class ProfileRepo {

    private ApiServiceTP apiServiceTP;

    /**
     * The authorization value is the token type, a space, then the access token. It is read once,
     * when the repo is constructed.
     */
    String token = GlobalState.singleton.getToken().getToken_type()  + " " + GlobalState.singleton.getToken().getAccess_token();


    public ProfileRepo() {
        apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    private static final String TAG = ProfileRepo.class.getSimpleName();

    public LiveData<Resource<ProfileResponse>> getProfile() {
        /*live data is an observable class, observers get notified when its value changes*/
        final MutableLiveData<Resource<ProfileResponse>> data = new MutableLiveData<>();

        // enqueue runs asynchronously. On Android, Retrofit delivers these callbacks on the main
        // thread, which is what setValue requires.
        apiServiceTP.getProfileTP(token).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    data.setValue(Resource.success(response.body()));
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    data.setValue(Resource.error("TokenExpired", null));
                } else {
                    data.setValue(Resource.error("Oops! Something went wrong.", null));
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // Failures with no HTTP response, such as network or parsing errors, pass the
                // throwable's own message.
                data.setValue(Resource.error(t.getMessage(), null));
            }
        });
        return data;
    }
}
