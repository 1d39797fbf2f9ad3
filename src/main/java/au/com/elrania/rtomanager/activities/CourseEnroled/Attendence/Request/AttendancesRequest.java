package au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the values for ApiService.attendances. The constructor takes cattempt before cid, the
 * reverse of SubjectEnrollmentRequest.
 */
public class AttendancesRequest {
    @SerializedName("cattempt")
    private String cattempt;
    @SerializedName("cid")
    private String cid;
    @SerializedName("token")
    private String token;

    public AttendancesRequest(String cattempt, String cid, String token) {
        this.cattempt = cattempt;
        this.cid = cid;
        this.token = token;
    }

    public String getCattempt() {
        return cattempt;
    }

    public String getCid() {
        return cid;
    }

    public String getToken() {
        return token;
    }
}
