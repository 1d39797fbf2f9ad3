/*
 * Fetches unit enrolments from the server and hands the parsed list, or an error, to the view.
 * request shows progress, builds the client and service, and enqueues the call with this object as
 * its callback, so Retrofit later calls onResponse or onFailure. The call is kept so stopRequest
 * can cancel it.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Model.CourseUnit;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Request.UnitEnrolmentsRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.View.UnitEnrolmentsView;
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

public class UnitEnrolmentsPresenterImpl implements UnitEnrolmentsPresenter, Callback<ResponseBody> {

    private UnitEnrolmentsView unitEnrolmentsView;
    /**
     * Only the latest call is kept; a second request replaces it, so stopRequest cancels just that
     * one.
     */
    private Call<ResponseBody> call;

    public UnitEnrolmentsPresenterImpl(UnitEnrolmentsView unitEnrolmentsView) {
        this.unitEnrolmentsView = unitEnrolmentsView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dismissing first means every response path, success or error, clears the progress.
        unitEnrolmentsView.dismissProgress(GlobalServiceCase.UNIT_ENROLMENTS);
        String resp;
        List<CourseUnit> courseUnits = null;
        if (response.isSuccessful()) {
            try {
                resp = response.body().string();
                Gson gson = new Gson();
                // The TypeToken keeps the element type, so Gson builds CourseUnit objects; a JSON
                // object instead of an array throws and is reported as a server issue.
                java.lang.reflect.Type listType = new TypeToken<List<CourseUnit>>(){}.getType();
                courseUnits = gson.fromJson(resp, listType);
            } catch (Exception e) {
                // A body that cannot be read or is not a list of units is a server issue.
                e.printStackTrace();
                unitEnrolmentsView.serverNetworkIssues(GlobalServiceCase.UNIT_ENROLMENTS,
                        new MessageAndStatus("Server Network Issues","Server Network Issues"));
                return;
            }
            // A JSON null body still gives a null list, so the view must accept one.
            unitEnrolmentsView.onUnitEnrolmentsSuccess(courseUnits);
        } else {
            // Any status outside 200–299 gets the same message as a parse failure; the status code
            // is not passed on.
            unitEnrolmentsView.serverNetworkIssues(GlobalServiceCase.UNIT_ENROLMENTS,
                    new MessageAndStatus("Server Network Issues","Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A call cancelled by stopRequest reports nothing.
        if (call.isCanceled()) {
            return;
        }
        unitEnrolmentsView.dismissProgress(GlobalServiceCase.UNIT_ENROLMENTS);
        unitEnrolmentsView.serverNetworkIssues(GlobalServiceCase.UNIT_ENROLMENTS,
                new MessageAndStatus("Server Network Issues","Server Network Issues"));
    }

    @Override
    public void request(UnitEnrolmentsRequest unitEnrolmentsRequest) {
        unitEnrolmentsView.showProgress(GlobalServiceCase.UNIT_ENROLMENTS);
        // A new client and service are built for each request; nothing is reused between calls.
        OkHttpClient client = new BaseOkHttpBuilder().build();
        ApiService service = new BaseRetrofitBuilder().build(client).create(ApiService.class);
        call = service.unitEnrolments(unitEnrolmentsRequest.getAuthorization(),
                unitEnrolmentsRequest.getCid(),unitEnrolmentsRequest.getCattempt(),unitEnrolmentsRequest.getSubid(),
                unitEnrolmentsRequest.getSubattempt());
        call.enqueue(this);
    }

    @Override
    public void stopRequest() {
        // Guards against stopRequest being called before any request, while call is still null.
        if (call != null) {
            call.cancel();
        }
    }
}
