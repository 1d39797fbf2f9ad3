/*
 * Fetches the provider list for an app access token and reports it to a ProvidersView.
 * onProvidersRequest shows progress, builds a fresh OkHttp client and Retrofit instance, and
 * enqueues the call with this object as its callback. onResponse or onFailure then dismisses
 * progress and passes the view either the parsed list or a fixed network-issue message. The latest
 * call is kept in a field so stopRequest can cancel it, and a cancelled call's failure is ignored.
 */
package au.com.elrania.rtomanager.activities.SignIn.Providers.Presenter;

import android.util.Log;

import au.com.elrania.rtomanager.activities.SignIn.Providers.Model.Provider;
import au.com.elrania.rtomanager.activities.SignIn.Providers.Request.ProvidersRequest;
import au.com.elrania.rtomanager.activities.SignIn.Providers.View.ProvidersView;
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

public class ProvidersPresenterImpl implements ProvidersPresenter, Callback<ResponseBody> {

    /**
     * Only the most recent call is kept; a second onProvidersRequest replaces it, so stopRequest
     * cancels only that one.
     */
    private Call<ResponseBody> call;
    private ProvidersView providersView;

    public ProvidersPresenterImpl(ProvidersView providersView) {
        this.providersView = providersView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        providersView.dismissProgress(GlobalServiceCase.PROVIDERS);

        if (response.isSuccessful()) {
            // If anything in the try block throws, including a null body, the trace is printed and
            // the view still gets onProvidersSuccess, with a null list.
            String res = null;
            List<Provider> list = null;
            try {
                res = response.body().string();
                Log.e("RES",res);
                // The anonymous TypeToken keeps the generic type List<Provider>, which Gson needs
                // to build Provider objects rather than untyped maps.
                list = new Gson().fromJson(res, new TypeToken<List<Provider>>(){}.getType());
                Log.e("RES",list.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            providersView.onProvidersSuccess(list);
        }
        else {
            // Every non-2xx status gets the same fixed message; the error body is not read.
            providersView.serverNetworkIssues(GlobalServiceCase.PROVIDERS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // A call cancelled by stopRequest reports nothing.
        if (call.isCanceled()) {
            return;
        }
        providersView.dismissProgress(GlobalServiceCase.PROVIDERS);
        providersView.serverNetworkIssues(GlobalServiceCase.PROVIDERS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void onProvidersRequest(ProvidersRequest request) {

        providersView.showProgress(GlobalServiceCase.PROVIDERS);

        OkHttpClient baseOkHttpClient = new BaseOkHttpBuilder().build();

        Retrofit retrofit = new BaseRetrofitBuilder().build(baseOkHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);

        call = apiService.providers(request.getAppaccesstoken());
        call.enqueue(this);

    }

    @Override
    public void stopRequest() {
        providersView.dismissProgress(GlobalServiceCase.PROVIDERS);

        if (call != null) {
            call.cancel();
        }
    }
}
