/*
 * Fetches a timetable over Retrofit and reports the outcome to a TimeTableView. request shows
 * progress, builds a fresh client and call, and enqueues the call with this object as its
 * callback. onResponse or onFailure then dismiss progress and route to the success,
 * invalid-response or network-issue callback. The last enqueued call is kept in a field so that
 * stopRequest can cancel it.
 */
package au.com.elrania.rtomanager.activities.TimeTable.Presenter;

import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTable;
import au.com.elrania.rtomanager.activities.TimeTable.Request.TimeTableRequest;
import au.com.elrania.rtomanager.activities.TimeTable.View.TimeTableView;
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

public class TimeTablePresenterImpl implements TimeTablePresenter, Callback<ResponseBody> {
    private TimeTableView timeTableView;
    /**
     * Holds only the most recent call. Each request overwrites it, so stopRequest cancels that
     * call alone, and does nothing before the first request.
     */
    private Call<ResponseBody> call;

    public TimeTablePresenterImpl(TimeTableView timeTableView) {
        this.timeTableView = timeTableView;
    }


    @Override
    public void stopRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void request(TimeTableRequest timeTableRequest) {
        timeTableView.showProgress(GlobalServiceCase.TIME_TABLE);
        OkHttpClient client = new BaseOkHttpBuilder().build();
        // The arguments go in token, wkdates, classdate order, which differs from the
        // TimeTableRequest constructor's order.
        call = new BaseRetrofitBuilder().build(client).create(ApiService.class)
                .timeTable(timeTableRequest.getToken(),
                        timeTableRequest.getWkdates(), timeTableRequest.getClassdate());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        timeTableView.dismissProgress(GlobalServiceCase.TIME_TABLE);
        if (response.isSuccessful()) {
            List<TimeTable> timeTableList = null;
            // Reading or parsing the body can throw, including a NullPointerException if body()
            // returns null. Any such exception leaves the list null, and it is then reported as an
            // invalid response.
            try {
                String jsonString = response.body().string();
                // The anonymous TypeToken subclass keeps the generic List<TimeTable> type that
                // Gson needs, because List.class alone would lose the element type.
                Type listType = new TypeToken<List<TimeTable>>() {
                }.getType();
                timeTableList = new Gson().fromJson(jsonString, listType);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (timeTableList == null) {
                timeTableView.onInvalidResponse(GlobalServiceCase.TIME_TABLE, new MessageAndStatus("Server Network Issues", "Server Network Issues"));

            } else {
                timeTableView.onTimeTableSuccess(timeTableList);
            }

        } else {
            // A non-2xx status is reported as a network issue, not as an invalid response.
            timeTableView.serverNetworkIssues(GlobalServiceCase.TIME_TABLE,new MessageAndStatus("Server Network Issues","Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Transport errors and cancelled calls both end up here; a cancelled call reports nothing.
        if (call.isCanceled()) {
            return;
        }
        t.printStackTrace();
        timeTableView.dismissProgress(GlobalServiceCase.TIME_TABLE);
        timeTableView.serverNetworkIssues(GlobalServiceCase.TIME_TABLE, new MessageAndStatus("Server Network Issues","Server Network Issues"));
    }
}
