/*
 * Carries the authorization value, cid and cattempt for one payment dues call. The presenter reads
 * them through the getters and passes them to ApiService.paymentDues as separate arguments.
 */
package au.com.elrania.rtomanager.activities.PaymentDues.Request;

import com.google.gson.annotations.SerializedName;

public class PaymentDuesRequest {
    @SerializedName("authorization")
    private String authorization;
    @SerializedName("cid")
    private String cid;
    @SerializedName("cattempt")
    private String cattempt;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * No value is checked here; nulls pass straight through to the API call.
     */
    public PaymentDuesRequest(String authorization, String cid, String cattempt) {
        this.authorization = authorization;
        this.cid = cid;
        this.cattempt = cattempt;
    }


    public String getCattempt() {
        return cattempt;
    }

    public void setCattempt(String cattempt) {
        this.cattempt = cattempt;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
