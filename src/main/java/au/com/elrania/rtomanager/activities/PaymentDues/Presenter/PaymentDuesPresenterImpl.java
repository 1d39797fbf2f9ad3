/*
 * Fetches a student's payment dues and reports the outcome to a PaymentDuesView. request shows
 * progress, builds the API service and enqueues the call with this object as its callback.
 * onResponse or onFailure then dismisses progress and either hands the parsed payments to the view
 * or reports a server issue. The call field is shared between request and stopRequest so that an
 * in-flight request can be cancelled.
 */
package au.com.elrania.rtomanager.activities.PaymentDues.Presenter;

import au.com.elrania.rtomanager.activities.PaymentDues.Model.Payment;
import au.com.elrania.rtomanager.activities.PaymentDues.Request.PaymentDuesRequest;
import au.com.elrania.rtomanager.activities.PaymentDues.View.PaymentDuesView;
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

public class PaymentDuesPresenterImpl implements PaymentDuesPresenter, Callback<ResponseBody> {

    private PaymentDuesView paymentDuesView;

    public PaymentDuesPresenterImpl(PaymentDuesView paymentDuesView) {
        this.paymentDuesView = paymentDuesView;
    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Progress is dismissed before either outcome is decided, so success and both error paths
        // leave no spinner.
        paymentDuesView.dismissProgress(GlobalServiceCase.PAYMENT_DUES);
        List<Payment> paymentList = null;
        if (response.isSuccessful()) {

            try {
                // The body can be read only once. A null body on a successful response throws here
                // and ends up in the catch below.
                String json = response.body().string();
                // The anonymous TypeToken subclass keeps the generic type so Gson builds Payment
                // objects rather than maps. A JSON null or empty body yields a null list, which
                // still goes to onPaymentDuesSuccess.
                paymentList = new Gson().fromJson(json, new TypeToken<List<Payment>>() {
                }.getType());
            } catch (Exception e) {
                // A body that cannot be read or is not a list of payments is a server issue.
                e.printStackTrace();
                paymentDuesView.serverNetworkIssues(GlobalServiceCase.PAYMENT_DUES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
                return;
            }
            paymentDuesView.onPaymentDuesSuccess(paymentList);

        } else {
            // Any non-2xx status gets the same message as an unreadable body.
            paymentDuesView.serverNetworkIssues(GlobalServiceCase.PAYMENT_DUES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A call cancelled by stopRequest reports nothing.
        if (call.isCanceled()) {
            return;
        }
        // Other failures, such as no connection or a timeout, dismiss progress before reporting.
        paymentDuesView.dismissProgress(GlobalServiceCase.PAYMENT_DUES);
        paymentDuesView.serverNetworkIssues(GlobalServiceCase.PAYMENT_DUES, new MessageAndStatus("Server Network Issues", "Server Network Issues"));
    }

    @Override
    public void request(PaymentDuesRequest paymentDuesRequest) {
        paymentDuesView.showProgress(GlobalServiceCase.PAYMENT_DUES);
        // A new client and Retrofit instance are built for each request.
        OkHttpClient okHttpClient = new BaseOkHttpBuilder().build();
        Retrofit retrofit = new BaseRetrofitBuilder().build(okHttpClient);
        ApiService apiService = retrofit.create(ApiService.class);
        // Kept so stopRequest can cancel it; a second request replaces it, leaving only the latest
        // call cancellable.
        call = apiService.paymentDues(paymentDuesRequest.getAuthorization(), paymentDuesRequest.getCid(), paymentDuesRequest.getCattempt());
        call.enqueue(this);
    }


    private Call<ResponseBody> call;

    @Override
    public void stopRequest() {
        // Null until the first request.
        if (call != null) {
            // Cancelling makes onFailure return early, so neither dismissProgress nor an error
            // message reaches the view.
            call.cancel();
        }
    }
}
