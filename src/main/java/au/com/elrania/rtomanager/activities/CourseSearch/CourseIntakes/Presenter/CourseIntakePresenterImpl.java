/*
 * Fetches the course intake list for the view, following the same flow as the campuses presenter.
 * request shows progress, builds a fresh OkHttp client and Retrofit service, and enqueues the
 * courseIntakes call with this object as the Callback. Every response or failure first dismisses
 * progress, then calls exactly one of onCourseIntakeSuccess, onInvalidResponse or
 * serverNetworkIssues on CourseIntakeView, each tagged GlobalServiceCase.COURSE_INTAKES.
 * stopRequest cancels whatever call the last request stored.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Presenter;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.CourseIntake;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Request.CourseIntakeRequest;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.View.CourseIntakeView;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.ApiService;
import au.com.elrania.rtomanager.wiring.BaseOkHttpBuilder;
import au.com.elrania.rtomanager.wiring.BaseRetrofitBuilder;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter Class that provide methods to access server related to CourseIntakes details
 */
public class CourseIntakePresenterImpl implements CourseIntakePresenter, Callback<ResponseBody> {
    private CourseIntakeView courseIntakeView;
    /**
     * Holds only the most recent call. A second request replaces it, and stopRequest then cancels
     * only that one, while the earlier call still reports to this callback.
     */
    private Call<ResponseBody> call;

    public CourseIntakePresenterImpl(CourseIntakeView courseIntakeView) {
        this.courseIntakeView = courseIntakeView;
    }


    /**
     * on successfully response
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        courseIntakeView.dismissProgress(GlobalServiceCase.COURSE_INTAKES);
        if (response.isSuccessful()) {
            List<CourseIntake> courseIntakeList = null;
            try {
                // The body is read whole into a String. An exception here or in fromJson,
                // including a null body, leaves courseIntakeList null, and the null check below
                // turns that into onInvalidResponse.
                String data = response.body().string();
                Gson gson = new Gson();
                // The TypeToken subclass keeps the List<CourseIntake> element type at runtime; a
                // plain List.class would make Gson return maps instead of CourseIntake objects.
                Type listType = new TypeToken<List<CourseIntake>>() {
                }.getType();
                courseIntakeList = gson.fromJson(data, listType);

            } catch (Exception error) {
                error.printStackTrace();
            }

            if (courseIntakeList == null) {
                String message = "Server Network Issues";
                courseIntakeView.onInvalidResponse(GlobalServiceCase.COURSE_INTAKES, new MessageAndStatus(message, message));
            } else {
                courseIntakeView.onCourseIntakeSuccess(courseIntakeList);
            }

        } else {
            courseIntakeView.serverNetworkIssues(GlobalServiceCase.COURSE_INTAKES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }


    /**
     * on server failure
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Reached on connection errors and also when stopRequest cancels the pending call, so the
        // view gets dismissProgress and serverNetworkIssues in both cases.
        courseIntakeView.dismissProgress(GlobalServiceCase.COURSE_INTAKES);
        courseIntakeView.serverNetworkIssues(GlobalServiceCase.COURSE_INTAKES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }


    @Override
    public void request(CourseIntakeRequest courseIntakeRequest) {
        courseIntakeView.showProgress(GlobalServiceCase.COURSE_INTAKES);
        BaseOkHttpBuilder baseOkHttpBuilder = new BaseOkHttpBuilder();
        OkHttpClient okHttpClient = baseOkHttpBuilder.build();
        BaseRetrofitBuilder baseRetrofitBuilder = new BaseRetrofitBuilder();
        ApiService apiService = baseRetrofitBuilder.build(okHttpClient).create(ApiService.class);
        call = apiService.courseIntakes(courseIntakeRequest.getAuthorization());
        call.enqueue(this);
    }


    /**
     * stop the Request for course intakes APi call
     */
    @Override
    public void stopRequest() {
        if (call != null) {
            call.cancel();
        }
    }
}
