/*
 * Sends a password change to the teacher-portal API through Retrofit and turns the asynchronous
 * reply into a LiveData carrying a Resource. The token string passed with the call is built once,
 * when the repository is created, from the token held in GlobalState. A token must therefore be
 * stored there before construction, and an existing instance keeps the value it captured.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.change_password;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.elrania.rtomanager.activities.ChangePassword.Response.ChangePasswordResponse;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.teacher_portal.network.ApiServiceTP;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;
import au.com.elrania.rtomanager.teacher_portal.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

public class ChangePasswordRepo {
    private static final String TAG = ChangePasswordRepo.class.getSimpleName();
    private ApiServiceTP apiServiceTP;

    String token;

    {
        // Joins the token type and the access token with one space; for example, a type of Bearer
        // and a token abc give "Bearer abc".
        token = GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();
    }

    {

        apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    /**
     * Returns the LiveData at once, still empty, and sets exactly one value when the call
     * completes. A 2xx reply becomes success with the body, and 401 becomes the "TokenExpired"
     * error the activity looks for. Any other code gives a generic error, and a transport failure
     * gives the throwable's message.
     */
    public LiveData<Resource<ChangePasswordResponse>> changePassword(String currentPassword, String newPassword, String confirmPassword) {
        MutableLiveData<Resource<ChangePasswordResponse>> data
                = new MutableLiveData<>();
        apiServiceTP.changePassword(token, currentPassword, newPassword, confirmPassword)
                .enqueue(new Callback<ChangePasswordResponse>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                        if (response.isSuccessful()) {
                            data.setValue(Resource.success(response.body()));
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            data.setValue(Resource.error("TokenExpired", null));
                        } else {
                            data.setValue(Resource.error("Oops! Something went wrong.", null));
                        }

                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                        data.setValue(Resource.error(t.getMessage(), null));
                    }
                });
        return data;
    }

}
