/*
 * Builds the Retrofit that implements the API interfaces over the given client: Gson parses typed
 * responses, and Observable-returning methods subscribe on the io scheduler, while Call-returning
 * ones use Retrofit's built-in adapter.
 */
package au.com.elrania.rtomanager.wiring;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class BaseRetrofitBuilder {
    public Retrofit build(OkHttpClient okhttpClient) {

        final RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        return new Retrofit.Builder()
                .baseUrl(Resources.BASE_URL)
                .addCallAdapterFactory(rxAdapter)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okhttpClient)
                .build();
    }
}
