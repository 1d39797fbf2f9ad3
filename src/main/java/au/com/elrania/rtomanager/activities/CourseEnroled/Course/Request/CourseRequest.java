package au.com.elrania.rtomanager.activities.CourseEnroled.Course.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the authorization header value for ApiService.course. The token is the full
 * "token_type access_token" string.
 */
public class CourseRequest {
    @SerializedName("authorization")
    private String token;

    public CourseRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
