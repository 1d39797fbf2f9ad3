package au.com.elrania.rtomanager.teacher_portal.network;

import au.com.elrania.rtomanager.wiring.BaseOkHttpBuilder;
import au.com.elrania.rtomanager.wiring.BaseRetrofitBuilder;

import retrofit2.Retrofit;

/**
 * One Retrofit for the teacher portal, built on first use with the student side's builders, so
 * both portals use the same base URL and converter.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new BaseRetrofitBuilder().build(new BaseOkHttpBuilder().build());
        }
        return retrofit;
    }
}
