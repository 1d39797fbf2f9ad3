/*
 * Fetches the terms belonging to one semester from the teacher-portal API. The field initialiser
 * builds the authorization header from GlobalState, so GlobalState must already hold a token
 * before a TermRepo is made. getTerms sends that header with each request it enqueues.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms;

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

public class TermRepo {

    private static final String TAG = TermRepo.class.getSimpleName();
    private ApiServiceTP apiServiceTP;
    String token =
            GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();

    public TermRepo() {
        this.apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    /**
     * semester is passed straight to the terms endpoint. The result arrives once: success,
     * "TokenExpired" on HTTP 401, or a generic error.
     */
    public LiveData<Resource<TermResponse>> getTerms(final String semester) {
        final MutableLiveData<Resource<TermResponse>> data = new MutableLiveData<>();

        apiServiceTP.getTerms(token, semester).enqueue(new Callback<TermResponse>() {
            @Override
            public void onResponse(Call<TermResponse> call, Response<TermResponse> response) {

                if (response.isSuccessful()) {
                    // Retrofit runs this callback on the Android main thread, which setValue
                    // requires; the body may still be null for an empty 2xx reply.
                    data.setValue(Resource.success(response.body()));
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    data.setValue(Resource.error("TokenExpired", null));
                } else {
                    data.setValue(Resource.error("Oops! Something went wrong.", null));
                }
            }

            @Override
            public void onFailure(Call<TermResponse> call, Throwable t) {
                // Transport failures such as no connection or a timeout report the throwable's own
                // message instead of the generic text.
                data.setValue(Resource.error(t.getMessage(), null));
            }
        });

        return data;
    }


}
