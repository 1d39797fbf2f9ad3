/*
 * Fetches a student's subject results for one course attempt and reports them to a
 * SubjectEnrollmentView. request shows progress, builds a new OkHttp client and Retrofit instance,
 * and enqueues the call with this object as its callback. onResponse or onFailure then closes the
 * progress and either passes the parsed list to onResultListSuccess or reports onInvalidResponse
 * with a fixed message. request and stopRequest share the call field, so stopRequest cancels only
 * the latest call.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Model.CourseResults;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Request.SubjectEnrollmentRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.View.SubjectEnrollmentView;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.ApiService;
import au.com.elrania.rtomanager.wiring.BaseOkHttpBuilder;
import au.com.elrania.rtomanager.wiring.BaseRetrofitBuilder;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SubjectEnrollmentPresenterImpl implements SubjectEnrollmentPresenter, Callback<ResponseBody> {
    private SubjectEnrollmentView subjectEnrollmentView;
    /**
     * The most recently enqueued call; each request overwrites it.
     */
    Call<ResponseBody> call;

    public SubjectEnrollmentPresenterImpl(SubjectEnrollmentView subjectEnrollmentView) {
        this.subjectEnrollmentView = subjectEnrollmentView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Progress is closed first so that every outcome below, success or error, closes it.
        subjectEnrollmentView.dismissProgress(GlobalServiceCase.SUBJECT_ENROLLMENT);

        if (response.isSuccessful()) {

            List<CourseResults> courseResultsList = null;

            try {
                // The body is read as raw text and parsed here with Gson; OkHttp's string() reads
                // the whole body and closes it.
                String json = response.body().string();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<CourseResults>,
                // which erasure would otherwise lose.
                courseResultsList = gson.fromJson(json, new TypeToken<List<CourseResults>>() {
                }.getType());
            } catch (Exception e) {
                // Any read or parse error leaves the list null, so it is reported below as an
                // invalid response; for example, a JSON object where an array is expected fails
                // this way.
                e.printStackTrace();
            }
            if (courseResultsList == null) {
                subjectEnrollmentView.onInvalidResponse(GlobalServiceCase.SUBJECT_ENROLLMENT, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            } else {
                // A JSON array "[]" parses to an empty, non-null list and still counts as success.
                subjectEnrollmentView.onResultListSuccess(courseResultsList);
            }
        } else {
            // A non-2xx status gives the same message as a parse failure.
            subjectEnrollmentView.onInvalidResponse(GlobalServiceCase.SUBJECT_ENROLLMENT, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Retrofit also calls this after cancel(); a stopped request reports nothing.
        if (call.isCanceled()) {
            return;
        }
        // A network failure shows the same fixed message as a bad response.
        subjectEnrollmentView.dismissProgress(GlobalServiceCase.SUBJECT_ENROLLMENT);
        subjectEnrollmentView.onInvalidResponse(GlobalServiceCase.SUBJECT_ENROLLMENT, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void request(SubjectEnrollmentRequest subjectEnrollmentRequest) {
        subjectEnrollmentView.showProgress(GlobalServiceCase.SUBJECT_ENROLLMENT);
        BaseOkHttpBuilder baseOkHttpBuilder = new BaseOkHttpBuilder();
        // A new client and Retrofit instance are built on every request; nothing is reused between
        // calls.
        OkHttpClient okHttpClient = baseOkHttpBuilder.build();

        BaseRetrofitBuilder baseRetrofitBuilder = new BaseRetrofitBuilder();
        Retrofit retrofit = baseRetrofitBuilder.build(okHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);
        // The token, course id and course attempt are passed through unchanged; enqueue runs the
        // call off the calling thread and reports back through onResponse or onFailure.
        call = apiService.subjectEnrollments(subjectEnrollmentRequest.getToken(), subjectEnrollmentRequest.getCid(), subjectEnrollmentRequest.getCattempt());
        call.enqueue(this);
    }

    @Override
    public void stopRequest() {
        if (call != null) {
            // A cancelled call still reaches onFailure, which then returns at once.
            call.cancel();
        }
    }
}
