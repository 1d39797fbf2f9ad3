/*
 * Sends the registration form to the server and turns the result into view callbacks. request
 * shows the CREATE progress, builds a fresh HTTP client and Retrofit service, stores the call and
 * enqueues it with this object as the callback, so Retrofit later calls onResponse or onFailure.
 * stopRequest uses that same stored call, so it can cancel only the most recent request, and the
 * cancelled call's onFailure then returns without touching the view.
 */
package au.com.elrania.rtomanager.activities.Register.Presenter;

import au.com.elrania.rtomanager.activities.Register.Request.RegisterRequest;
import au.com.elrania.rtomanager.activities.Register.Response.RegisterResponse;
import au.com.elrania.rtomanager.activities.Register.View.RegisterView;
import au.com.elrania.rtomanager.pojo.ErrorMessage;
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

public class RegisterPresenterImpl implements RegisterPresenter, Callback<RegisterResponse> {

    //Attributes
    private RegisterView registerView;
    /**
     * Set by each request and overwritten by the next; it stays null until the first request,
     * which is why stopRequest checks it.
     */
    private Call<RegisterResponse> call;

    //Constructor
    public RegisterPresenterImpl(RegisterView registerView) {

        this.registerView = registerView;
    }

    @Override
    public void request(RegisterRequest request) {

        registerView.showProgress(GlobalServiceCase.CREATE);

        OkHttpClient client = new BaseOkHttpBuilder().build();

        // A new client and service are built on every request; this class keeps neither between
        // calls.
        ApiService mApiService = new BaseRetrofitBuilder().build(client).create(ApiService.class);

        // All six arguments are strings, so the compiler cannot catch a swapped pair; the order
        // has to follow ApiService.register by hand.
        call = mApiService.register(request.getUserName(), request.getUrl(),

                request.getAppAccessToken(), request.getEmail(), request.getPassword(), request.getConfirmPassword());

        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

        registerView.dismissProgress(GlobalServiceCase.CREATE);

        // isSuccessful covers HTTP codes 200 to 299; anything else, such as 400 or 500, goes to
        // the error branch and its body is read from errorBody.
        if (response.isSuccessful()) {

            registerView.onRegisterSuccess(response.body());
        } else {

            registerView.dismissProgress(GlobalServiceCase.CREATE);

            Gson gson = new GsonBuilder().create();
            ErrorMessage message;

            try {

               // Reads the error body as ErrorMessage. A body that cannot be read, or is not JSON
               // (such as a gateway's error page), is reported as a server network issue.
               message = gson.fromJson(response.errorBody().string(),ErrorMessage.class);

                registerView.onRegisterFailure(message);
            } catch (IOException | JsonSyntaxException e) {

                e.printStackTrace();

                registerView.serverNetworkIssues(GlobalServiceCase.CREATE,

                        new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            }
        }
    }

    @Override
    public void onFailure(Call<RegisterResponse> call, Throwable e) {

        // Retrofit also calls this for a cancelled call, so stopRequest ends up here as well; a
        // cancelled call reports nothing.
        if (call.isCanceled()) {
            return;
        }
        registerView.dismissProgress(GlobalServiceCase.CREATE);

        registerView.serverNetworkIssues(GlobalServiceCase.CREATE,

                new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void stopRequest() {

        // Progress is dismissed here because the cancelled call's onFailure returns before
        // reaching the view.
        registerView.dismissProgress(GlobalServiceCase.CREATE);

        if (call != null) {

            call.cancel();
        }
    }
}
