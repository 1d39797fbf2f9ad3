/*
 * Fetches a student's assessments for one course and subject attempt and reports the outcome to an
 * AssessmentsView. request shows progress, builds a fresh OkHttp client and Retrofit instance, and
 * enqueues an asynchronous call with this object as its callback. onResponse parses a successful
 * body into a List of Assessment with Gson and passes it on. A non-2xx status or a parse failure
 * goes to serverNetworkIssues instead, and onFailure does the same unless the call was cancelled.
 * The call field is shared with stopRequest, which dismisses progress and cancels whichever call
 * request last stored.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Model.Assessment;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Request.AssessmentsRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.View.AssessmentsView;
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

public class AssessmentsPresenterImpl implements AssessmentsPresenter, Callback<ResponseBody> {
    private AssessmentsView assessmentsView;
    /**
     * Overwritten by each request, so stopRequest can cancel only the most recent call.
     */
    private Call<ResponseBody> call;

    public AssessmentsPresenterImpl(AssessmentsView assessmentsView) {
        this.assessmentsView = assessmentsView;
    }

    @Override
    public void request(AssessmentsRequest assessmentsRequest) {
        assessmentsView.showProgress(GlobalServiceCase.ASSESSMENTS);
        // A new client and Retrofit instance are built on every request rather than reused.
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();
        Retrofit retrofit = new BaseRetrofitBuilder().build(okHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);
        // The five values are passed as separate arguments in the same order as
        // AssessmentsRequest's constructor.
        call = apiService.assessments(assessmentsRequest.getAuthorization(),
                assessmentsRequest.getCattempt(),
                assessmentsRequest.getCid(),
                assessmentsRequest.getSubattempt(),
                assessmentsRequest.getSubid());
        // enqueue returns at once; the result arrives later through onResponse or onFailure.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Progress is dismissed before the status is checked, so every response path, success or
        // error, clears it.
        assessmentsView.dismissProgress(GlobalServiceCase.ASSESSMENTS);

        if (response.isSuccessful()) {
            List<Assessment> assessmentList = null;
            try {
                // string() reads the whole body into memory and closes it, so the body cannot be
                // read a second time.
                String response_str = response.body().string();
                // The anonymous TypeToken subclass keeps the element type List of Assessment; with
                // a plain List class Gson would build generic maps instead of Assessment objects.
                assessmentList = new Gson()
                        .fromJson(response_str, new TypeToken<List<Assessment>>() {
                        }.getType());
            } catch (Exception e) {
                // A body that cannot be read or is not a list of assessments is a server issue.
                e.printStackTrace();
                assessmentsView.serverNetworkIssues(GlobalServiceCase.ASSESSMENTS,
                        new MessageAndStatus("Server Network Issues",
                                "Server Network Issues"));
                return;
            }
            // An empty JSON array gives an empty list.
            assessmentsView.onAssessmentsSuccess(assessmentList);
        } else {
            // A non-2xx status reports the same generic message, and the error body is never read.
            assessmentsView.serverNetworkIssues(GlobalServiceCase.ASSESSMENTS,
                    new MessageAndStatus("Server Network Issues",
                            "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A call cancelled by stopRequest reports nothing.
        if (call.isCanceled()) {
            return;
        }
        // Progress is dismissed only here, after the cancel check, because stopRequest has already
        // dismissed it for a cancelled call.
        assessmentsView.dismissProgress(GlobalServiceCase.ASSESSMENTS);
        assessmentsView.serverNetworkIssues(GlobalServiceCase.ASSESSMENTS,
                new MessageAndStatus("Server Network Issues",
                        "Server Network Issues"));
    }

    @Override
    public void stopRequest() {
        assessmentsView.dismissProgress(GlobalServiceCase.ASSESSMENTS);
        // call is null until request() has run. Cancelling an enqueued call still delivers
        // onFailure, which then returns at once.
        if (call != null)
            call.cancel();
    }
}
