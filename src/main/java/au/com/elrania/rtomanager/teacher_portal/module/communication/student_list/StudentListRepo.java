/*
 * Wraps the Retrofit student-list call and turns its outcome into a Resource posted on a new
 * LiveData. Each call to getStudentList makes one request and returns its own LiveData, which
 * receives exactly one value: either success with the response body, or an error whose message
 * tells the caller what went wrong.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.student_list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import au.com.elrania.rtomanager.teacher_portal.network.ApiServiceTP;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;
import au.com.elrania.rtomanager.teacher_portal.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;

public class StudentListRepo {

    private static final String TAG = StudentListRepo.class.getSimpleName();

    private ApiServiceTP apiServiceTP = RetrofitClient.getRetrofitInstance().create(ApiServiceTP.class);

    public LiveData<Resource<StudentListResponse>> getStudentList(String token, String classId, String week) {

        final MutableLiveData<Resource<StudentListResponse>> data = new MutableLiveData<>();
        apiServiceTP.getStudentList(token, classId, week).enqueue(new Callback<StudentListResponse>() {
            @Override
            public void onResponse(Call<StudentListResponse> call, Response<StudentListResponse> response) {

                // setValue can be called directly because Retrofit on Android runs enqueue
                // callbacks on the main thread.
                if (response.isSuccessful()) {
                    data.setValue(Resource.success(response.body()));
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    data.setValue(Resource.error("TokenExpired", null));
                } else {
                    data.setValue(Resource.error("Oops! Something went wrong.", null));
                }
            }

            @Override
            public void onFailure(Call<StudentListResponse> call, Throwable t) {
                data.setValue(Resource.error("Server/Network Error!", null));
            }
        });
        return data;
    }

}
