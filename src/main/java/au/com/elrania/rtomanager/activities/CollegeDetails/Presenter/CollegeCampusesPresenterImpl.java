/*
 * Fetches a college's campuses over the network and reports the outcome to a CollegeCampusesView.
 * collegeDetailsRequest shows progress, builds a fresh OkHttp client and Retrofit instance, and
 * enqueues the call with this object as its callback. Each callback first dismisses progress. A
 * successful response is parsed with Gson as a bare JSON array of campuses, and the list goes to
 * the view. A failed response or transport error is reported to the view as a server network
 * issue. stopRequest cancels the in-flight call.
 */
package au.com.elrania.rtomanager.activities.CollegeDetails.Presenter;

import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;
import au.com.elrania.rtomanager.activities.CollegeDetails.Request.CollegeCampusesRequest;
import au.com.elrania.rtomanager.activities.CollegeDetails.View.CollegeCampusesView;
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

public class CollegeCampusesPresenterImpl implements CollegeCampusesPresenter, Callback<ResponseBody> {

    private CollegeCampusesView collegeCampusesView;

    /**
     * Holds only the most recent call, so stopRequest cancels that one. It is null until the first
     * request.
     */
    private Call<ResponseBody> call;

    public CollegeCampusesPresenterImpl(CollegeCampusesView collegeCampusesView) {
        this.collegeCampusesView=collegeCampusesView;
    }

    @Override
    public void collegeDetailsRequest(CollegeCampusesRequest collegeCampusesRequest) {
        collegeCampusesView.showProgress(GlobalServiceCase.COLLEGE_CAMPUSES);
        OkHttpClient okHttpClient=new BaseOkHttpBuilder().build();
        Retrofit retrofit=new BaseRetrofitBuilder().build(okHttpClient);
        ApiService apiService=retrofit.create(ApiService.class);
        // The token and type from the request become the arguments of the collegeCampuses
        // endpoint.
        call=apiService.collegeCampuses(
                collegeCampusesRequest.getToken(),
                collegeCampusesRequest.getType());
        // Asynchronous, so onResponse or onFailure runs later, not before this method returns.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        collegeCampusesView.dismissProgress(GlobalServiceCase.COLLEGE_CAMPUSES);
        if (response.isSuccessful()) {
            List<CollegeCampuses> collegeCampusesList = null;
            // A null body or malformed JSON is caught here. The list then stays null and is still
            // passed to the view below.
            try{
                String stringData = response.body().string();
                Gson gson=new Gson();
                Type type=new TypeToken<List<CollegeCampuses>>(){}.getType();
                collegeCampusesList=gson.fromJson(stringData,type);
            }catch (Exception exception){
                exception.printStackTrace();
            }
            collegeCampusesView.onCollegeDetailsSuccess(collegeCampusesList);
        }else {
            // A non-2xx status, such as 404 or 500, lands here, with the same fixed message as a
            // transport failure.
            collegeCampusesView.serverNetworkIssues(GlobalServiceCase.COLLEGE_CAMPUSES,new MessageAndStatus("Server Network Issues","Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        collegeCampusesView.dismissProgress(GlobalServiceCase.COLLEGE_CAMPUSES);
        collegeCampusesView.serverNetworkIssues(GlobalServiceCase.COLLEGE_CAMPUSES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void stopRequest() {
        collegeCampusesView.dismissProgress(GlobalServiceCase.COLLEGE_CAMPUSES);
        if (call!=null){
            call.cancel();
        }
    }
}
