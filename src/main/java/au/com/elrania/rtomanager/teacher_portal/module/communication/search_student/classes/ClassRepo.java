/*
 * Fetches the class list for a given semester and term from the teacher-portal API and hands the
 * outcome to the caller as a LiveData of Resource. The constructor builds the Retrofit service.
 * Each getClasses call enqueues one request and returns a fresh LiveData, which the success or
 * failure callback sets once.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes;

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

public class ClassRepo {

    private static final String TAG = ClassRepo.class.getSimpleName();
    private ApiServiceTP apiServiceTP;
    /**
     * Authorization header value: the token type and access token joined by one space, read from
     * GlobalState once when this repo is constructed.
     */
    String token =
            GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();

    public ClassRepo() {
        this.apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    public LiveData<Resource<ClassResponse>> getClasses(final String semester, final String term) {
        final MutableLiveData<Resource<ClassResponse>> data = new MutableLiveData<>();

        apiServiceTP.getClasses(token, semester, term).enqueue(new Callback<ClassResponse>() {
            @Override
            public void onResponse(Call<ClassResponse> call, Response<ClassResponse> response) {

                if (response.isSuccessful()) {
                    data.setValue(Resource.success(response.body()));
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // A 401 maps to the fixed message "TokenExpired", the same marker
                    // SMSActivityTP checks for to send the user back to sign-in.
                    data.setValue(Resource.error("TokenExpired", null));
                } else {
                    data.setValue(Resource.error("Oops! Something went wrong.", null));
                }

            }

            @Override
            public void onFailure(Call<ClassResponse> call, Throwable t) {
                data.setValue(Resource.error(t.getMessage(), null));
            }
        });

        return data;
    }
}
