/*
 * Fetches the message list from the server with Retrofit and reports the outcome to a
 * MessagesView. request builds a fresh client and call, keeps the call in a field and enqueues it
 * with this object as the callback. onResponse parses the body with Gson into Message objects, and
 * onFailure handles transport errors. stopRequest cancels the stored call, and a cancelled call
 * that reaches onFailure is not reported. Every other outcome calls dismissProgress on the view
 * before the result or error callback.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated.Presenter;

import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.activities.Communication.Updated.Request.MessagesRequest;
import au.com.elrania.rtomanager.activities.Communication.Updated.View.MessagesView;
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

public class MessagesPresenterImpl implements MessagesPresenter, Callback<ResponseBody> {

    private MessagesView messagesView;
    /**
     * Only the latest call is kept. A second request overwrites it, so stopRequest cancels that
     * one alone.
     */
    Call<ResponseBody> call;

    public MessagesPresenterImpl(MessagesView messagesView) {
        this.messagesView = messagesView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        messagesView.dismissProgress(GlobalServiceCase.MESSAGES);
        if (response.isSuccessful()) {
            List<Message> messages;
            try {
                // string() reads the whole body. A null body on a successful response throws here,
                // and the catch turns that into the invalid-response path.
                String rawjson = response.body().string();
                // The anonymous TypeToken carries the generic List<Message> type to Gson.
                // Malformed JSON throws and is caught, and a JSON null yields null; both end in
                // onInvalidResponse.
                messages = new Gson().fromJson(rawjson, new TypeToken<List<Message>>() {
                }.getType());

            } catch (Exception e) {
                e.printStackTrace();
                messages = null;
            }
            if (messages != null) {
                messagesView.onMessagesSuccess(messages);
            } else {
                messagesView.onInvalidResponse(GlobalServiceCase.MESSAGES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            }
        } else {
            // A non-2xx status goes to serverNetworkIssues, while a successful status with an
            // unreadable body goes to onInvalidResponse.
            messagesView.serverNetworkIssues(GlobalServiceCase.MESSAGES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Retrofit also lands here when the call is cancelled. stopRequest is called on purpose,
        // when the screen closes or a new request replaces this one, so nothing is reported then.
        if (call.isCanceled()) return;
        messagesView.dismissProgress(GlobalServiceCase.MESSAGES);
        messagesView.serverNetworkIssues(GlobalServiceCase.MESSAGES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));

    }


    /**
     * Requests messages
     */
    @Override
    public void request(MessagesRequest messageRequest) {

        // A new client and service are built on every request, so nothing is shared between calls.
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();

        final ApiService apiService = new BaseRetrofitBuilder().build(okHttpClient).create(ApiService.class);
        // The only input used is the authorization value from the request object.
        call = apiService.messages(messageRequest.getAuthorization());
        call.enqueue(this);
    }

    @Override
    public void stopRequest() {
        if (call != null) {
            call.cancel();
        }
    }

}
