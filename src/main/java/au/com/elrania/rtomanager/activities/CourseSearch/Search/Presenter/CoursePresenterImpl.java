/*
 * Runs a course search call and reports the result to a CourseView. request shows progress, builds
 * an OkHttp client and a Retrofit instance, and enqueues courseSearchList with the request's
 * authorization value, with this object as the callback. onResponse and onFailure both dismiss
 * progress first. They then hand the view either the parsed course list, an invalid response, or a
 * server network issue. The latest enqueued call is kept so that stopRequest can cancel it.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Presenter;

import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseSearch;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Request.CourseRequest;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.View.CourseView;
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
import retrofit2.Retrofit;

public class CoursePresenterImpl implements CoursePresenter, Callback<ResponseBody> {

    private CourseView courseView;
    /**
     * Replaced on each request, so stopRequest cancels only the most recent call.
     */
    private Call<ResponseBody> call;


    public CoursePresenterImpl(CourseView courseView) {
        this.courseView=courseView;
    }

    @Override
    public void request(CourseRequest courseRequest) {
        this.courseView.showProgress(GlobalServiceCase.COURSE_SEARCH);
        BaseOkHttpBuilder baseOkHttpBuilder = new BaseOkHttpBuilder();
        OkHttpClient okHttpClient = baseOkHttpBuilder.build();
        BaseRetrofitBuilder retrofitBuilder = new BaseRetrofitBuilder();
        Retrofit retrofit = retrofitBuilder.build(okHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);
        // Only the authorization string from the request is sent to the service.
        call = apiService.courseSearchList(courseRequest.getAuthorization());
        // enqueue returns at once and later calls onResponse or onFailure on this object.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        this.courseView.dismissProgress(GlobalServiceCase.COURSE_SEARCH);
        // Any non-2xx status goes to serverNetworkIssues, not onInvalidResponse.
        if (response.isSuccessful()){
            List<CourseSearch> courseSearches=null;
            try {
                String jsonResponse = response.body().string();
                Gson gson = new Gson();
                // TypeToken captures the generic List<CourseSearch> type, which a plain Class
                // cannot express, so the body is parsed as a top-level JSON array of CourseSearch.
                Type type = new TypeToken<List<CourseSearch>>() {}.getType();
                courseSearches  = gson.fromJson(jsonResponse, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list stays null when reading or parsing throws, or when Gson returns null for an
            // empty body. An empty array gives an empty list, which still goes to onCourseSuccess.
            if (courseSearches==null){
                this.courseView.onInvalidResponse(GlobalServiceCase.COURSE_SEARCH,new MessageAndStatus("Server Network Issues","Server Network Issues"));
            }else {
                this.courseView.onCourseSuccess(courseSearches);
            }
        }
        else {
            this.courseView.serverNetworkIssues(GlobalServiceCase.COURSE_SEARCH,new MessageAndStatus("Server Network Issues","Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.courseView.dismissProgress(GlobalServiceCase.COURSE_SEARCH);
        this.courseView.serverNetworkIssues(GlobalServiceCase.COURSE_SEARCH,new MessageAndStatus("Server Network Issues","Server Network Issues"));

    }

    @Override
    public void stopRequest() {
        // call is null until request has run once. Retrofit reports a cancelled enqueued call
        // through onFailure, so the view still gets dismissProgress and serverNetworkIssues.
        if (call!=null){
            call.cancel();
        }
    }
}
