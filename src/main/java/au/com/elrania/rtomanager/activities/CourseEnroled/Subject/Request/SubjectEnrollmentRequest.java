/*
 * Request body whose three string fields Gson writes under the JSON keys cid, cattempt and token.
 * The token is sent exactly as the caller passes it in.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Request;

import com.google.gson.annotations.SerializedName;

public class SubjectEnrollmentRequest {

    @SerializedName("cid")
    private String cid;
    @SerializedName("cattempt")
    private String cattempt;
    @SerializedName("token")
    private String token;

    public SubjectEnrollmentRequest(String cid, String cattempt, String token) {
        this.cid = cid;
        this.cattempt = cattempt;
        this.token = token;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
