/*
 * Fetches the list of notices over Retrofit and reports the outcome to the NewsRemindersView given
 * at construction. request shows progress, builds a fresh client and service, and enqueues the
 * call with this object as its callback. onResponse or onFailure then hides progress and either
 * hands over the parsed list or reports a server or network problem. The pending call is kept in a
 * field so stopRequest can cancel it, and a cancelled call reports nothing.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices.Presenter;

import au.com.elrania.rtomanager.activities.GeneralNotices.Model.Notice;
import au.com.elrania.rtomanager.activities.GeneralNotices.Request.NoticeRequest;
import au.com.elrania.rtomanager.activities.GeneralNotices.View.NewsRemindersView;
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

public class NewsRemindersPresenterImpl implements NewsRemindersPresenter, Callback<ResponseBody> {

    private NewsRemindersView newsRemindersView;
    /**
     * Holds only the most recent call; a new request replaces it, so stopRequest cancels only that
     * one.
     */
    private Call<ResponseBody> call;

    public NewsRemindersPresenterImpl(NewsRemindersView newsRemindersView) {
        this.newsRemindersView = newsRemindersView;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        newsRemindersView.dismissProgress(GlobalServiceCase.NEWS_REMINDERS);
        if (response.isSuccessful()) {
            // Stays null if reading or parsing fails, for example on a null body or malformed
            // JSON, because the catch swallows the exception.
            List<Notice> notices = null;
            try {
                String json = response.body().string();
                Gson gson = new Gson();
                // The TypeToken subclass keeps List<Notice> at runtime, so Gson builds Notice
                // elements instead of generic maps.
                Type type = new TypeToken<List<Notice>>() {
                }.getType();
                notices = gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A successful HTTP status with an unreadable body is reported as an invalid response,
            // which is kept apart from the non-2xx path below.
            if (notices == null) {
                newsRemindersView.onInvalidResponse(GlobalServiceCase.NEWS_REMINDERS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
            } else {
                newsRemindersView.onNoticeSuccess(notices);
            }
        } else {
            newsRemindersView.serverNetworkIssues(GlobalServiceCase.NEWS_REMINDERS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A cancelled call was stopped on purpose: its screen has closed or a retry replaced it.
        if (call.isCanceled()) return;
        newsRemindersView.dismissProgress(GlobalServiceCase.NEWS_REMINDERS);
        newsRemindersView.serverNetworkIssues(GlobalServiceCase.NEWS_REMINDERS, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void stopRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void request(NoticeRequest newsRequest) {
        newsRemindersView.showProgress(GlobalServiceCase.NEWS_REMINDERS);
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();
        Retrofit retrofit = new BaseRetrofitBuilder().build(okHttpClient);
        ApiService service = retrofit.create(ApiService.class);
        call = service.newsReminders(newsRequest.getAuthorization());
        call.enqueue(this);
    }
}
