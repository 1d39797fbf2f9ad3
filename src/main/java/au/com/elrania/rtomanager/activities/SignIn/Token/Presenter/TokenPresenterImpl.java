/*
 * Requests a token with a grant type, username and password and reports the outcome to a
 * TokenView. request shows progress, builds a new OkHttp client and Retrofit instance, and
 * enqueues the call with this object as callback. A 2xx response hands the converted TokenResponse
 * to the view. Other statuses have their error body parsed as MessageAndStatus and sent as an
 * invalid response, while a transport failure sends the exception's message as a network issue.
 * stopRequest dismisses progress and cancels the stored call, whose failure is then ignored.
 */
package au.com.elrania.rtomanager.activities.SignIn.Token.Presenter;

import au.com.elrania.rtomanager.activities.SignIn.Token.Request.TokenRequest;
import au.com.elrania.rtomanager.activities.SignIn.Token.Response.TokenResponse;
import au.com.elrania.rtomanager.activities.SignIn.Token.View.TokenView;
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
import retrofit2.Retrofit;

public class TokenPresenterImpl implements TokenPresenter, Callback<TokenResponse> {

    /**
     * Holds only the latest call, so stopRequest cancels only the most recent request.
     */
    private Call<TokenResponse> call;
    private TokenView tokenView;

    public TokenPresenterImpl(TokenView tokenView) {
        this.tokenView = tokenView;
    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {

        tokenView.dismissProgress(GlobalServiceCase.TOKEN);

        if (response.isSuccessful()) {
            // The body arrives already converted to TokenResponse and is passed on unchecked.
            tokenView.onTokenSuccess(response.body());
        }
        else {

            tokenView.dismissProgress(GlobalServiceCase.TOKEN);
            
            Gson gson = new GsonBuilder().create();
            MessageAndStatus messageAndStatus;
            // If the error body cannot be read, or is not JSON (such as a gateway's error page),
            // the view gets no error callback, only the dismissed progress.
            try {
                // string() consumes the error body, so it can be read only once.
                messageAndStatus = gson.fromJson(response.errorBody().string(),MessageAndStatus.class);
                tokenView.onInvalidResponse(GlobalServiceCase.TOKEN, messageAndStatus);
            } catch (IOException | JsonSyntaxException e) {
                // handle failure to read error
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable throwable) {

        // A call cancelled by stopRequest reports nothing.
        if (call.isCanceled()) {
            return;
        }
        // getMessage() can be null, in which case both fields of MessageAndStatus receive null.
        String message = throwable.getMessage();

        tokenView.dismissProgress(GlobalServiceCase.TOKEN);
        tokenView.serverNetworkIssues(GlobalServiceCase.TOKEN, new MessageAndStatus(message, message));
    }

    @Override
    public void request(TokenRequest request) {

        tokenView.showProgress(GlobalServiceCase.TOKEN);

        OkHttpClient baseOkHttpClient = new BaseOkHttpBuilder().build();

        Retrofit retrofit = new BaseRetrofitBuilder().build(baseOkHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);

        call = apiService.token(request.getGrant_type(),
                request.getUsername(),
                request.getPassword());

        call.enqueue(this);
    }

    @Override
    public void stopRequest() {

        tokenView.dismissProgress(GlobalServiceCase.TOKEN);

        if (call != null) {
            call.cancel();
        }
    }
}
