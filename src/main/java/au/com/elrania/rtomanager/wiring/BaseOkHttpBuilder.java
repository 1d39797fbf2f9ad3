/*
 * Builds a plain OkHttpClient with OkHttp's default timeouts and connection pool, and no
 * interceptors.
 */
package au.com.elrania.rtomanager.wiring;

import okhttp3.OkHttpClient;

public class BaseOkHttpBuilder {
    public OkHttpClient build() {
        return new OkHttpClient()
                .newBuilder()
                .build();
    }
}
