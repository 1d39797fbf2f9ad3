/*
 * Sends a change-password request through Retrofit and routes the result back to the view it was
 * built with. request shows progress, builds a new OkHttp client and Retrofit instance, and
 * enqueues the call with this object as its callback. It keeps the call in a field so stopRequest
 * can cancel it later. onResponse handles both 2xx and error statuses, and onFailure handles
 * transport errors. Every path that reports to the view dismisses progress first, and a cancelled
 * call needs no dismiss because stopRequest has already done it.
 */
package au.com.elrania.rtomanager.activities.ChangePassword.Presenter;

import au.com.elrania.rtomanager.activities.ChangePassword.Model.ChangePassword;
import au.com.elrania.rtomanager.activities.ChangePassword.Request.ChangePasswordRequest;
import au.com.elrania.rtomanager.activities.ChangePassword.Response.ChangePasswordResponse;
import au.com.elrania.rtomanager.activities.ChangePassword.View.ChangePasswordView;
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

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter, Callback<ChangePasswordResponse> {

    private ChangePasswordView changePasswordView;
    /**
     * Holds only the most recent call, so a second request replaces it and stopRequest cancels
     * just that latest one.
     */
    private Call<ChangePasswordResponse> call;

    public ChangePasswordPresenterImpl(ChangePasswordView changePasswordView) {
        this.changePasswordView = changePasswordView;
    }

    @Override
    public void request(ChangePasswordRequest changePasswordRequest) {
        changePasswordView.showProgress(GlobalServiceCase.CHANGE_PASSWORD);

        // A new client and Retrofit instance are built for every request; nothing is reused
        // between calls.
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();

        Retrofit retrofit = new BaseRetrofitBuilder().build(okHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);

        call = apiService.changePassword(changePasswordRequest.getAuthorization(), changePasswordRequest.getOldPassword(), changePasswordRequest.getNewPassword(), changePasswordRequest.getConfirmPassword());
        // enqueue runs the call asynchronously, and on Android Retrofit delivers the callbacks on
        // the main thread, so the view methods can touch UI directly.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
        // isSuccessful is true only for HTTP status codes 200 through 299; any other status takes
        // the error branch.
        if(response.isSuccessful()) {
            changePasswordView.dismissProgress(GlobalServiceCase.CHANGE_PASSWORD);
            changePasswordView.onChangePasswordSuccess(response.body());
        } else {
            changePasswordView.dismissProgress(GlobalServiceCase.CREATE);
            // For a non-2xx status, the error body is parsed as ChangePassword to get its message.
            // If reading the body throws IOException, or it is not JSON (such as a gateway's error
            // page), the error is only logged and the view gets no failure callback.
            Gson gson = new GsonBuilder().create();
            ChangePassword changePassword = null;
            try {
                // errorBody().string() reads the stream once, so the body cannot be read again
                // after this.
                changePassword = gson.fromJson(response.errorBody().string(), ChangePassword.class);
                changePasswordView.onChangePasswordFailure(changePassword);
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
        // A call cancelled by stopRequest reports nothing; every other transport failure reports
        // the same fixed message.
        if (call.isCanceled()) {
            return;
        }
        // The message and the status are both set to the same fixed text, whatever the cause in t.
        MessageAndStatus networkIssues = new MessageAndStatus("Server Network Issues", "Server Network Issues");
        changePasswordView.dismissProgress(GlobalServiceCase.CHANGE_PASSWORD);
        changePasswordView.serverNetworkIssues(GlobalServiceCase.CHANGE_PASSWORD, networkIssues);
    }

    @Override
    public void stopRequest() {
        // Progress is dismissed here before the cancel, so it closes even if no call was ever made
        // or the call had already finished.
        changePasswordView.dismissProgress(GlobalServiceCase.CHANGE_PASSWORD);
        if(call != null) {
            call.cancel();
        }
    }
}
