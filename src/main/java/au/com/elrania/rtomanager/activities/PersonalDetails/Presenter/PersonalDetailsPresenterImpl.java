/*
 * Fetches the signed-in user's personal details and reports the outcome to a PersonalDetailsView.
 * request shows progress, builds a new OkHttp client and Retrofit instance, and enqueues the
 * personalDetails call with the request's authorization value. Retrofit then calls back onResponse
 * or onFailure on this object. The `call` field is the only state shared between request and
 * stopRequest, so stopRequest has an effect only after request has run.
 */
package au.com.elrania.rtomanager.activities.PersonalDetails.Presenter;

import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.PersonalDetails.Request.PersonalDetailsRequest;
import au.com.elrania.rtomanager.activities.PersonalDetails.View.PersonalDetailsView;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.ApiService;
import au.com.elrania.rtomanager.wiring.BaseOkHttpBuilder;
import au.com.elrania.rtomanager.wiring.BaseRetrofitBuilder;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PersonalDetailsPresenterImpl implements PersonalDetailsPresenter, Callback<PersonalDetails>
{
    private PersonalDetailsView personalDetailsView;
    /**
     * Only the most recent call is kept: a second request overwrites it, and stopRequest then
     * cancels only that newest call.
     */
    private Call<PersonalDetails> call;

    public PersonalDetailsPresenterImpl(PersonalDetailsView personalDetailsView)
    {
        this.personalDetailsView = personalDetailsView;
    }

    @Override
    public void onResponse(Call<PersonalDetails> call, Response<PersonalDetails> response) {
        // Progress is dismissed before either branch, so it closes for successful and unsuccessful
        // HTTP responses alike.
        personalDetailsView.dismissProgress(GlobalServiceCase.PERSONAL_DETAILS);
        // isSuccessful covers only 2xx codes, and the body, which can be null, is passed on
        // unchecked; any other code, e.g. 401, gets the same generic message.
        if (response.isSuccessful() ) {
            personalDetailsView.onPersonalDetailsSuccess(response.body());
        } else {
            personalDetailsView.serverNetworkIssues(GlobalServiceCase.PERSONAL_DETAILS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<PersonalDetails> call, Throwable throwable) {
        // This also runs after stopRequest cancels the call; a cancelled call reports nothing.
        if (call.isCanceled()) {
            return;
        }
        throwable.printStackTrace();
        personalDetailsView.dismissProgress(GlobalServiceCase.PERSONAL_DETAILS);
        personalDetailsView.serverNetworkIssues(GlobalServiceCase.PERSONAL_DETAILS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void request(PersonalDetailsRequest personalDetailsRequest) {
        personalDetailsView.showProgress(GlobalServiceCase.PERSONAL_DETAILS);
        // Nothing is cached between requests: each request builds its own client and Retrofit
        // instance.
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();
        Retrofit retrofit = new BaseRetrofitBuilder().build(okHttpClient);
        call= retrofit.create(ApiService.class).personalDetails(personalDetailsRequest.getAuthorization());
        call.enqueue(this);
    }

    @Override
    public void stopRequest() {
        if (call != null)
            call.cancel();
    }
}
