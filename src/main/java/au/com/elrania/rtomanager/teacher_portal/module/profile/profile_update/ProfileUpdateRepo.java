/*
 * Sends a profile update to the teacher-portal API with Retrofit and reports the outcome through a
 * LiveData of Resource. It maps replies the same way as ChangePasswordRepo. The token string
 * passed with the call is fixed when the instance is built from the token in GlobalState, which
 * must already be set.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update;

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

public class ProfileUpdateRepo {
    private static final String TAG = ProfileUpdateRepo.class.getSimpleName();
    private ApiServiceTP apiServiceTP;
    String token;

    {
        // The token type and the access token are joined by one space, and this string goes as the
        // first argument of the update call.
        token = GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();
    }

    {
        apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    /**
     * The returned LiveData starts empty and receives one value. That is the body on any 2xx
     * reply, the "TokenExpired" error ProfileUpdateActivityTP checks for on 401, a generic error
     * for other codes, or the throwable's message on a transport failure.
     */
    public LiveData<Resource<ProfileUpdateResponse>> updateProfileTP(ProfileUpdateRequest profileRequest){

        MutableLiveData<Resource<ProfileUpdateResponse>> data
                = new MutableLiveData<>();

        apiServiceTP.updateProfileTP(token, profileRequest).enqueue(new Callback<ProfileUpdateResponse>() {
            @Override
            public void onResponse(Call<ProfileUpdateResponse> call, Response<ProfileUpdateResponse> response) {
                if (response.isSuccessful()){
                    data.setValue(Resource.success(response.body()));
                }else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                    data.setValue(Resource.error("TokenExpired", null));
                }else {
                    data.setValue(Resource.error("Oops! Something went wrong.", null));
                }
            }

            @Override
            public void onFailure(Call<ProfileUpdateResponse> call, Throwable t) {
                data.setValue(Resource.error(t.getMessage(), null));
            }
        });

        return data;
    }

}
