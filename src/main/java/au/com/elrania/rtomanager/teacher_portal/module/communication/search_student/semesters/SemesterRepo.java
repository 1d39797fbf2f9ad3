/*
 * Loads the semester list from the teacher-portal API, sending nothing beyond the authorization
 * header. Each getSemester call enqueues one asynchronous request and returns a new, empty
 * LiveData at once. The callback later sets one of four results: success with the body,
 * "TokenExpired" on HTTP 401, a generic error for any other non-2xx, or the throwable's message on
 * transport failure.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters;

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

public class SemesterRepo {

    private static final String TAG = SemesterRepo.class.getSimpleName();
    private ApiServiceTP apiServiceTP;
    /**
     * Built once per instance from GlobalState, so a token refreshed after this repo is
     * constructed is not seen by it.
     */
    String token =
            GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token();

    public SemesterRepo() {
        this.apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);
    }

    public LiveData<Resource<SemesterResponse>> getSemester() {
        final MutableLiveData<Resource<SemesterResponse>> data = new MutableLiveData<>();

        apiServiceTP.getSemeters(token).enqueue(new Callback<SemesterResponse>() {
            @Override
            public void onResponse(Call<SemesterResponse> call, Response<SemesterResponse> response) {

                if (response.isSuccessful()) {
                    data.setValue(Resource.success(response.body()));
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    data.setValue(Resource.error("TokenExpired", null));
                } else {
                    data.setValue(Resource.error("Oops! Something went wrong.", null));
                }

            }

            @Override
            public void onFailure(Call<SemesterResponse> call, Throwable t) {
                // Network or parse failures land here; the text comes straight from the throwable
                // and may be null.
                data.setValue(Resource.error(t.getMessage(), null));
            }
        });

        return data;
    }
}
