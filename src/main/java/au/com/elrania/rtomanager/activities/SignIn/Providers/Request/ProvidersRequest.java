/*
 * Carries the app access token for the providers request; ProvidersPresenterImpl passes only
 * getAppaccesstoken() to the API call.
 */
package au.com.elrania.rtomanager.activities.SignIn.Providers.Request;

import com.google.gson.annotations.SerializedName;

public class ProvidersRequest {

    @SerializedName("appaccesstoken")
    private String appaccesstoken;

    public ProvidersRequest(String appaccesstoken) {
        this.appaccesstoken = appaccesstoken;
    }

    public String getAppaccesstoken() {
        return appaccesstoken;
    }

    public void setAppaccesstoken(String appaccesstoken) {
        this.appaccesstoken = appaccesstoken;
    }
}
