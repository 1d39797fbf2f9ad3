/*
 * Fetches the campus list for the view. request shows progress and starts an asynchronous Retrofit
 * call with the request's authorization, and this object receives the result as the Callback. Each
 * outcome first dismisses progress, then reports to CampusesView exactly one of onCampusesSuccess,
 * onInvalidResponse or serverNetworkIssues, all tagged GlobalServiceCase.CAMPUSES. The call field
 * links request to stopRequest, so stopRequest can cancel only the latest request.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Presenter;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.Campuses;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Request.CampusesRequest;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.View.CampusesView;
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
 * Presenter Class that provide methods to access server related to campuses details
 */
public class CampusesPresenterImpl implements CampusesPresenter, Callback<ResponseBody> {
    private CampusesView campusesView;
    private Call<ResponseBody> call;

    public CampusesPresenterImpl(CampusesView campusesView) {
        this.campusesView = campusesView;
    }


    /**
     * on successfully response
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        campusesView.dismissProgress(GlobalServiceCase.CAMPUSES);
        // Only a 2xx status goes on to parsing; any other status goes straight to
        // serverNetworkIssues without reading the body.
        if (response.isSuccessful()) {
            List<Campuses> campusesList = null;
            try {
                // string() reads the whole body at once. Any exception here or during parsing, a
                // missing body included, leaves the list null, which then becomes
                // onInvalidResponse.
                String data = response.body().string();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<Campuses> element type past
                // erasure; without it Gson would build maps instead of Campuses objects.
                Type listType = new TypeToken<List<Campuses>>() {
                }.getType();
                campusesList = gson.fromJson(data, listType);

            } catch (Exception error) {
                error.printStackTrace();
            }

            if (campusesList == null) {
                String message = "Server Network Issues";
                campusesView.onInvalidResponse(GlobalServiceCase.CAMPUSES, new MessageAndStatus(message, message));
            } else {
                campusesView.onCampusesSuccess(campusesList);
            }

        } else {
            campusesView.serverNetworkIssues(GlobalServiceCase.CAMPUSES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }


    /**
     * on server failure
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Runs for connection errors and also after stopRequest cancels the call, so a cancel
        // still dismisses progress and reports serverNetworkIssues to the view.
        campusesView.dismissProgress(GlobalServiceCase.CAMPUSES);
        campusesView.serverNetworkIssues(GlobalServiceCase.CAMPUSES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }


    @Override
    public void request(CampusesRequest campusesRequest) {
        campusesView.showProgress(GlobalServiceCase.CAMPUSES);
        BaseOkHttpBuilder baseOkHttpBuilder = new BaseOkHttpBuilder();
        OkHttpClient okHttpClient = baseOkHttpBuilder.build();
        BaseRetrofitBuilder baseRetrofitBuilder = new BaseRetrofitBuilder();
        ApiService apiService = baseRetrofitBuilder.build(okHttpClient).create(ApiService.class);
        call = apiService.campuses(campusesRequest.getAuthorization());
        call.enqueue(this);
    }


    /**
     * stop the Request for campuses Details APi call
     */
    @Override
    public void stopRequest() {
        if (call != null) {
            call.cancel();
        }
    }
}
