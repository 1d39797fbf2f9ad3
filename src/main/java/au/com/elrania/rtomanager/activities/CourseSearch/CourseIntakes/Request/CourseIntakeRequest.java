/*
 * Wraps a single string that the constructor stores as given, null included, and that
 * getAuthorization returns without any change.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the authorization header value for ApiService.courseIntakes.
 */
public class CourseIntakeRequest {
    /**
     * The key matters only when Gson reads or writes this object.
     */
    @SerializedName("authorization")
    private String authorization;

    public CourseIntakeRequest(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorization() {
        return authorization;
    }
}
