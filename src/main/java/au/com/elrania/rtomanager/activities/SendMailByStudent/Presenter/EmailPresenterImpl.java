/*
 * Sends the student email request through a Retrofit service and turns the outcome into calls on
 * the view. request shows progress, builds a new HTTP client and Retrofit instance, and enqueues
 * the call with this object as its callback. onResponse passes a 2xx body to the success callback
 * and parses other bodies into an ErrorMessage, while onFailure and unusable error bodies end in a
 * generic server message. stopRequest hides progress and cancels the stored call if one was made.
 */
package au.com.elrania.rtomanager.activities.SendMailByStudent.Presenter;

import au.com.elrania.rtomanager.activities.SendMailByStudent.Request.EmailRequest;
import au.com.elrania.rtomanager.activities.SendMailByStudent.Response.EmailResponse;
import au.com.elrania.rtomanager.activities.SendMailByStudent.View.EmailView;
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
import retrofit2.Retrofit;

public class EmailPresenterImpl implements EmailPresenter, Callback<EmailResponse> {

    /**
     * Holds the latest call so stopRequest can cancel it; each request call replaces it.
     */
    private Call<EmailResponse> emailCall;
    private EmailView emailView;

    public EmailPresenterImpl(EmailView emailView) {
        this.emailView = emailView;
    }

    @Override
    public void request(EmailRequest params) {

        emailView.showProgress(GlobalServiceCase.EMAIL);
        // The client and Retrofit instance are built anew for every request.
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();
        Retrofit retrofit = new BaseRetrofitBuilder().build(okHttpClient);
        ApiService service = retrofit.create(ApiService.class);

        // Each request field is passed to the service as its own argument.
        emailCall = service.emailSendByStudent
                (
                        params.getAuthorization(),
                        params.getStudentID(),
                        params.getStatus(),
                        params.getComments(),
                        params.getWarning(),
                        params.getRecipient(),
                        params.getSender(),
                        params.getTopic()
                );

        // Asynchronous: onResponse or onFailure runs later, with this presenter as the callback.
        emailCall.enqueue(this);
    }

    @Override
    public void stopRequest() {
        emailView.dismissProgress(GlobalServiceCase.EMAIL);
        if (emailCall != null) {
            // Retrofit reports a cancelled enqueued call through onFailure, so the view can still
            // get the generic server message after this.
            emailCall.cancel();
        }
    }

    @Override
    public void onResponse(Call<EmailResponse> call, Response<EmailResponse> response) {
        // Progress is hidden before any outcome is passed on.
        emailView.dismissProgress(GlobalServiceCase.EMAIL);
        // Only 2xx responses count as success. Any other status is parsed from the error body into
        // an ErrorMessage. A body that cannot be read, is empty or is not JSON (such as a
        // gateway's HTML page) is reported like a failed call.
        if (response.isSuccessful()) {
            emailView.onEmailSentSuccess(response.body());
        } else {
            emailView.dismissProgress(GlobalServiceCase.EMAIL);
            Gson gson = new GsonBuilder().create();
            ErrorMessage errorMessage = null;
            try {
                // The error body can only be read once
                String errorBody = response.errorBody().string();
                if (errorBody.equals("")) {
                    errorMessage = gson.fromJson("", ErrorMessage.class);
                } else {
                    errorMessage = gson.fromJson(errorBody, ErrorMessage.class);
                }
            } catch (IOException | JsonSyntaxException e) {
                // Read and parse errors are only logged; errorMessage stays null and the generic
                // server message follows.
                e.printStackTrace();
            }
            if (errorMessage != null) {
                emailView.onEmailSentFailure(errorMessage);
            } else {
                emailView.serverNetworkIssues(GlobalServiceCase.EMAIL, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            }
        }
    }

    @Override
    public void onFailure(Call<EmailResponse> call, Throwable t) {
        emailView.dismissProgress(GlobalServiceCase.EMAIL);
        // Timeouts, lost connections and cancellations all land here and get the same fixed
        // message and status.
        emailView.serverNetworkIssues(GlobalServiceCase.EMAIL, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }
}
