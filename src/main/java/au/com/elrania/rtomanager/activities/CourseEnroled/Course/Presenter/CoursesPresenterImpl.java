/*
 * Fetches the course list for a token over Retrofit and reports progress, the parsed list or an
 * error to a CourseView. request builds a fresh client and service on each call, keeps the Call in
 * a field and enqueues it with this object as the callback. onResponse parses a success body as a
 * JSON array of Course or maps an error body to a message, and onFailure reports network errors.
 * stopRequest hides progress and cancels the stored call, which makes onFailure return without
 * reporting anything.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Course.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Request.CourseRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.View.CourseView;
import au.com.elrania.rtomanager.pojo.ErrorMessage;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.ApiService;
import au.com.elrania.rtomanager.wiring.BaseOkHttpBuilder;
import au.com.elrania.rtomanager.wiring.BaseRetrofitBuilder;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CoursesPresenterImpl implements CoursePresenter, Callback<ResponseBody> {
    private CourseView courseView;
    /**
     * Holds the most recent call; each request overwrites it, so stopRequest cancels only the
     * newest one.
     */
    Call<ResponseBody> call;

    public CoursesPresenterImpl(CourseView courseView) {
        this.courseView = courseView;
    }

    @Override
    public void request(CourseRequest request) {
        courseView.showProgress(GlobalServiceCase.COURSES);
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();
        Retrofit retrofit = new BaseRetrofitBuilder().build(okHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);
        // The token string from the request goes straight to the service method; nothing is sent
        // until enqueue.
        call = apiService.course(request.getToken());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Progress is hidden before branching, so every completed response clears it whatever the
        // outcome.
        courseView.dismissProgress(GlobalServiceCase.COURSES);
        if (response.isSuccessful()) {
            // Stays null if the body cannot be read or parsed, or if the JSON is itself null; that
            // case goes to onInvalidResponse instead of a list.
            List<Course> result = null;
            try {
                String result_string = response.body().string();
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds Course objects
                // rather than maps.
                Type listType = new TypeToken<List<Course>>() {}.getType();
                result = gson.fromJson(result_string, listType);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            // An empty array "[]" parses to an empty list, which still goes to onCourseSuccess;
            // only null lands here.
            if (result == null) {
                courseView.onInvalidResponse(GlobalServiceCase.COURSES,
                        new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            } else {
                courseView.onCourseSuccess(result);
            }
        } else {
            Gson gson = new GsonBuilder()
                    .create();
            ErrorMessage message;
            try {
                message = gson.fromJson(response.errorBody().string(), ErrorMessage.class);
                // Only this denial text, compared ignoring case, is passed to the user as-is. Any
                // other server message, or none (an empty body or no "Message"), is replaced with
                // the generic one.
                if (message != null && "Authorization has been denied for this request.".equalsIgnoreCase(message.getMessage())) {
                    courseView.serverNetworkIssues(GlobalServiceCase.COURSES,
                            new MessageAndStatus(message.getMessage(), message.getMessage()));
                } else {
                    courseView.serverNetworkIssues(GlobalServiceCase.COURSES,
                            new MessageAndStatus("Server Network Issues", "Server Network Issues"));
                }
            } catch (IOException | JsonParseException e) {
                // An error body that cannot be read, or is not JSON, gets the generic message.
                e.printStackTrace();
                courseView.serverNetworkIssues(GlobalServiceCase.COURSES,
                        new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A call cancelled by stopRequest reports nothing.
        if (call.isCanceled()) {
            return;
        }
        t.printStackTrace();
        // A real failure clears progress here, whereas on a cancel stopRequest has already cleared
        // it.
        courseView.dismissProgress(GlobalServiceCase.COURSES);
        courseView.serverNetworkIssues(GlobalServiceCase.COURSES,
                new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void stopRequest() {
        courseView.dismissProgress(GlobalServiceCase.COURSES);
        if (call != null) {
            // Cancelling makes Retrofit deliver onFailure with isCanceled true, so no error
            // reaches the view.
            call.cancel();
        }
    }
}
