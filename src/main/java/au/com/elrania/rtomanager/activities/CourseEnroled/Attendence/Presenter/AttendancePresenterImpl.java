/*
 * Loads attendance records for one course attempt and reports them to an AttendanceView. request
 * shows progress, builds a fresh OkHttp client and Retrofit service, keeps the Call in a field and
 * enqueues it with the presenter itself as callback. onResponse hides progress and either parses
 * the body into a list of Attendance with Gson or reports a server issue. onFailure does the same
 * reporting unless the call was cancelled through stopRequest. Every view call passes
 * GlobalServiceCase.ATTENDANCE.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Model.Attendance;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Request.AttendancesRequest;
import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.View.AttendanceView;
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

public class AttendancePresenterImpl implements AttendancesPresenter, Callback<ResponseBody> {
    /**
     * Latest call only; each request replaces it, so stopRequest cancels just the most recent one.
     */
    private Call<ResponseBody> call;
    private AttendanceView attendanceView;

    public AttendancePresenterImpl(AttendanceView attendanceView) {
        this.attendanceView = attendanceView;
    }

    @Override
    public void request(AttendancesRequest request) {
        attendanceView.showProgress(GlobalServiceCase.ATTENDANCE);
        OkHttpClient client = new BaseOkHttpBuilder().build();
        // The token, course id and attempt from the request become the call's arguments.
        call = new BaseRetrofitBuilder().build(client).create(ApiService.class)
                .attendances(request.getToken(), request.getCid(), request.getCattempt());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        attendanceView.dismissProgress(GlobalServiceCase.ATTENDANCE);
        // Statuses outside the 2xx range skip parsing and go straight to the server issue report.
        if(response.isSuccessful()){
            String responseData = null;
            List<Attendance> attendances = null;
            try {
                responseData = response.body().string();
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<Attendance> type, so Gson builds Attendance
                // objects and not maps.
                attendances = gson.fromJson(responseData, new TypeToken<List<Attendance>>(){}.getType());
            } catch (Exception e) {
                // A body that cannot be read or is not a list of attendances is a server issue.
                e.printStackTrace();
                attendanceView.serverNetworkIssues(GlobalServiceCase.ATTENDANCE, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
                return;
            }
            // Reached only when reading and parsing threw nothing.
            attendanceView.onAttendanceSuccess(attendances);
        }else{
            attendanceView.serverNetworkIssues(GlobalServiceCase.ATTENDANCE, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A call cancelled by stopRequest reports nothing.
        if (call.isCanceled()) {
            return;
        }
        // Progress is hidden here only for failures that were not cancellations.
        attendanceView.dismissProgress(GlobalServiceCase.ATTENDANCE);
        attendanceView.serverNetworkIssues(GlobalServiceCase.ATTENDANCE, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void stopRequest() {
        // Null before the first request, so stopping early does nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
