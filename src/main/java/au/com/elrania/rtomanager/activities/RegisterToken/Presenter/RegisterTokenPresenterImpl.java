/*
 * Sends a device token registration to the server and reports the outcome to the view. request
 * shows the REGISTER_TOKEN progress, builds a fresh client and Retrofit service, stores the call
 * and enqueues it with this object as the callback. onResponse dismisses progress and passes on
 * either the success body or the parsed error body. onFailure reports a network issue unless the
 * call was cancelled. stopRequest dismisses progress and cancels the stored call, which is only
 * the latest one if request ran more than once.
 */
package au.com.elrania.rtomanager.activities.RegisterToken.Presenter;

import au.com.elrania.rtomanager.activities.RegisterToken.Request.RegisterTokenRequest;
import au.com.elrania.rtomanager.activities.RegisterToken.Response.RegisterTokenResponse;
import au.com.elrania.rtomanager.activities.RegisterToken.View.RegisterTokenView;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.ApiService;
import au.com.elrania.rtomanager.wiring.BaseOkHttpBuilder;
import au.com.elrania.rtomanager.wiring.BaseRetrofitBuilder;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterTokenPresenterImpl implements RegisterTokenPresenter, Callback<RegisterTokenResponse> {

    //Attributes
    private RegisterTokenView registerTokenView;
    /**
     * Null before the first request, hence the check in stopRequest; each new request overwrites
     * it.
     */
    private Call<RegisterTokenResponse> call;

    //Constructor
    public RegisterTokenPresenterImpl(RegisterTokenView registerTokenView) {

        this.registerTokenView = registerTokenView;
    }

    @Override
    public void request(RegisterTokenRequest request) {

        registerTokenView.showProgress(GlobalServiceCase.REGISTER_TOKEN);

        OkHttpClient client = new BaseOkHttpBuilder().build();

        ApiService mApiService = new BaseRetrofitBuilder().build(client).create(ApiService.class);

        // Authorization goes first here, though it is the last constructor argument of
        // RegisterTokenRequest; all values are strings, so a wrong order would still compile.
        call = mApiService.registerToken(request.getAuthorization(), request.getUserName(),

                request.getDeviceToken(), request.getDeviceType(), request.getRegistrationAction(), request.getApplicationUrl());

        call.enqueue(this);
    }

    @Override
    public void stopRequest() {

        registerTokenView.dismissProgress(GlobalServiceCase.REGISTER_TOKEN);

        if (call != null) {

            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<RegisterTokenResponse> call, Response<RegisterTokenResponse> response) {

        // Progress is dismissed in both branches, so the spinner ends whatever the HTTP code.
        if (response.isSuccessful()) {

            registerTokenView.dismissProgress(GlobalServiceCase.REGISTER_TOKEN);

            registerTokenView.onRegisterTokenSuccess(response.body());
        } else {

            registerTokenView.dismissProgress(GlobalServiceCase.REGISTER_TOKEN);

            Gson gson = new GsonBuilder().create();
            // Failure gets the same type as success, so the view must tell them apart by which
            // callback it receives, not by the object.
            RegisterTokenResponse errorResponse;

            try {

                // Error bodies are parsed into the same RegisterTokenResponse type as success
                // bodies. If reading throws IOException, or the body is not JSON (such as a
                // gateway's error page), the view gets no failure callback.
                errorResponse = gson.fromJson(response.errorBody().string(),RegisterTokenResponse.class);

                registerTokenView.onRegisterTokenFailure(errorResponse);
            } catch (IOException | JsonSyntaxException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<RegisterTokenResponse> call, Throwable e) {

        // Retrofit also routes cancelled calls here, so stopRequest leads to this path too; a
        // cancelled call reports nothing.
        if (call.isCanceled()) {
            return;
        }
        // Reached for transport errors, or when Retrofit could not build the request or convert
        // the response.
        registerTokenView.dismissProgress(GlobalServiceCase.REGISTER_TOKEN);

        registerTokenView.serverNetworkIssues(GlobalServiceCase.REGISTER_TOKEN,

                           new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }
}
