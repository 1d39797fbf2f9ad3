/*
 * Wraps one string, stored as given by the constructor, null included, and returned unchanged by
 * getAuthorization.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the authorization header value for ApiService.courseSearchList.
 */
public class CourseRequest {
    /**
     * The key is used only by Gson serialization.
     */
    @SerializedName("authorization")
    private String authorization;

    public CourseRequest(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorization() {
        return authorization;
    }
}
