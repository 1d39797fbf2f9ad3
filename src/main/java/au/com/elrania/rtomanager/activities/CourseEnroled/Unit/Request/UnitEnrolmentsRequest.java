/*
 * Holds five string values that Gson writes under the keys named in each @SerializedName, so a
 * Java field can be renamed without changing the sent key. The constructor sets all five at once,
 * and each setter replaces one value afterwards.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Request;

import com.google.gson.annotations.SerializedName;

public class UnitEnrolmentsRequest {

    /**
     * The caller supplies this value whole; elsewhere in this document such values are built as
     * the token type, a space, then the access token.
     */
    @SerializedName("authorization")
    private String authorization;

    @SerializedName("cid")
    private String cid;

    @SerializedName("cattempt")
    private String cattempt;

    @SerializedName("subid")
    private String subid;

    @SerializedName("subattempt")
    private String subattempt;

    public UnitEnrolmentsRequest(String authorization, String cid, String cattempt, String subid,
                                 String subattempt) {
        this.authorization = authorization;
        this.cid = cid;
        this.cattempt = cattempt;
        this.subid = subid;
        this.subattempt = subattempt;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCattempt() {
        return cattempt;
    }

    public void setCattempt(String cattempt) {
        this.cattempt = cattempt;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getSubattempt() {
        return subattempt;
    }

    public void setSubattempt(String subattempt) {
        this.subattempt = subattempt;
    }

}
